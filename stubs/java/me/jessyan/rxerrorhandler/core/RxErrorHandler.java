/*
 * Stand-in for RxErrorHandler (me.jessyan.rxerrorhandler), which no registry serves. The presenters only
 * receive and hold it; each handles its own errors in its subscribers.
 */
package me.jessyan.rxerrorhandler.core;

public class RxErrorHandler {
}
