/*
 * Describes one sticker group: a thumbnail path, a GIF flag and a list of image paths. Values are
 * set through the full constructor or setThumbPath.
 */
package com.jalmerex.india.model;

import java.util.ArrayList;

public class StickerTypeModel {
    private ArrayList<String> subImgList;
    private String thumbPath;
    private boolean isGif;

    /**
     * Leaves the list and path null and the GIF flag false.
     */
    public StickerTypeModel() {

    }

    public StickerTypeModel(boolean isGif, String thumbPath, ArrayList<String> subImgList) {
        this.thumbPath = thumbPath;
        this.isGif = isGif;
        // Keeps the caller's list rather than a copy, so later changes to that list show through
        // getSubImgList.
        this.subImgList = subImgList;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public ArrayList<String> getSubImgList() {
        return subImgList;
    }

}
