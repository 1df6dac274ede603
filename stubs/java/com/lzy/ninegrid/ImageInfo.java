/*
 * Stand-in for NineGridView (com.lzy.ninegrid), which no registry serves: an image of the grid, its
 * thumbnail address and its full-size one.
 */
package com.lzy.ninegrid;

public class ImageInfo {
    private String thumbnailUrl;
    private String bigImageUrl;

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setBigImageUrl(String bigImageUrl) {
        this.bigImageUrl = bigImageUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getBigImageUrl() {
        return bigImageUrl;
    }
}
