/*
 * Stand-in for PictureSelector (com.luck.picture.lib), see PictureSelector.
 */
package com.luck.picture.lib.config;

public final class PictureMimeType {
    private PictureMimeType() {
    }

    /** openGallery: images. */
    public static int ofImage() {
        return 1;
    }
}
