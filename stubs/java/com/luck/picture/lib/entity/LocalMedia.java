/*
 * Stand-in for PictureSelector (com.luck.picture.lib), see PictureSelector: one picked image.
 */
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String mCompressPath;

    public LocalMedia(String compressPath) {
        mCompressPath = compressPath;
    }

    /** The file the picked image was copied (and, with compress on, re-encoded) to. */
    public String getCompressPath() {
        return mCompressPath;
    }
}
