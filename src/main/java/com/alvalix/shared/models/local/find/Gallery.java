/*
 * Gson-mapped single image URL read from the imageurl key; Business holds a list of these.
 */
package com.alvalix.shared.models.local.find;

import com.google.gson.annotations.SerializedName;

public class Gallery {

    @SerializedName("imageurl")
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }
}
