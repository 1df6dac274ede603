/*
 * An empty class with no fields or methods, so an instance carries only its type.
 */
package com.dalsalor.guardian.mvp.model;

public class GameGiftEvent {
}
