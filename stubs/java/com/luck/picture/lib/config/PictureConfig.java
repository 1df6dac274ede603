/*
 * Stand-in for PictureSelector (com.luck.picture.lib), see PictureSelector.
 */
package com.luck.picture.lib.config;

public final class PictureConfig {
    /** The request code callers give forResult. */
    public static final int CHOOSE_REQUEST = 188;
    /** selectionMode: several images at once. */
    public static final int MULTIPLE = 2;

    private PictureConfig() {
    }
}
