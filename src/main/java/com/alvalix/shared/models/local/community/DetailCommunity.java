/*
 * Gson-mapped holder for one community detail entry. Each field is filled from the JSON key in its
 * SerializedName, and the getters only read it; note that link_url lands in listingUrl. Nothing
 * can change the fields after parsing.
 */
package com.alvalix.shared.models.local.community;

import com.google.gson.annotations.SerializedName;

public class DetailCommunity {
    @SerializedName("imageurl")
    private String imageUrl;

    @SerializedName("title")
    private String title;

    @SerializedName("long_description")
    private String longDescription;

    @SerializedName("listing_id")
    private String listingId;

    @SerializedName("link_url")
    private String listingUrl;

    @SerializedName("listing_name")
    private String listingName;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public String getListingId() {
        return listingId;
    }

    public String getListingUrl() {
        return listingUrl;
    }

    public String getListingName() {
        return listingName;
    }
}
