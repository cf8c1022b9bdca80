/*
 * Gson-mapped image metadata of a news article: link, alt text, orientation, original size and a
 * main-picture value. NewsDetail reads only imgLink.
 */
package com.alvalix.shared.models.local.news;

import com.google.gson.annotations.SerializedName;

public class NewsImage {

    @SerializedName("imgLink")
    private String imgLink;

    @SerializedName("altText")
    private String altText;

    @SerializedName("orientation")
    private String orientation;

    /**
     * Height and width are ints, so they stay 0 when their keys are absent.
     */
    @SerializedName("origHeight")
    private int origHeight;

    @SerializedName("origWidth")
    private int origWidth;

    @SerializedName("mainPicture")
    private String mainPicture;


    public String getAltText() {
        return altText;
    }

    public int getOrigHeight() {
        return origHeight;
    }

    public int getOrigWidth() {
        return origWidth;
    }

    public String getImgLink() {
        return imgLink;
    }

    public String getMainPicture() {
        return mainPicture;
    }

    public String getOrientation() {
        return orientation;
    }
}
