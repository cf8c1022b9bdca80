/*
 * Gson-mapped slider entry. It pairs a listing id with two image URLs, one from imageurl and one
 * from portrait_imageurl. All fields are read-only after parsing.
 */
package com.alvalix.shared.models.local.general;

import com.google.gson.annotations.SerializedName;

public class Slider {

    @SerializedName("listing_id")
    private String listingId;

    @SerializedName("imageurl")
    private String imageUrl;

    @SerializedName("portrait_imageurl")
    private String portraitImageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getListingId() {
        return listingId;
    }

    public String getPortraitImageUrl() {
        return portraitImageUrl;
    }
}
