/*
 * Stand-in for AndroidEventBus (org.simple.eventbus), which no registry serves.
 */
package org.simple.eventbus;

/**
 * This stub has no ASYNC mode, which AndroidEventBus offers alongside MAIN and POST.
 */
public enum ThreadMode {
    /** On the main thread. */
    MAIN,
    /** On the thread that posts. */
    POST
}
