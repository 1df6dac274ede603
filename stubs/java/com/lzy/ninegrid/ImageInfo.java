/*
 * Stand-in for NineGridView (com.lzy.ninegrid), which no registry serves: an image of the grid, its
 * thumbnail address (a) and its full-size one (b), under the names the app calls.
 */
package com.lzy.ninegrid;

public class ImageInfo {
    private String thumbnailUrl;
    private String bigImageUrl;

    public void a(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void b(String bigImageUrl) {
        this.bigImageUrl = bigImageUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getBigImageUrl() {
        return bigImageUrl;
    }
}
