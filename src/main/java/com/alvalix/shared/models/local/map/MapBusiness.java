/*
 * Gson-mapped business shown on a map. Coordinates arrive as strings and are parsed to doubles on
 * each getter call. distance has no SerializedName, so Gson matches it by field name, and
 * setDistance lets callers fill it after parsing. The contains methods report whether the optional
 * image and distance strings hold text.
 */
package com.alvalix.shared.models.local.map;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class MapBusiness {

    /**
     * The key is listing_ID, with capitals, unlike the listing_id used by other models.
     */
    @SerializedName("listing_ID")
    private String listingId;

    @SerializedName("name")
    private String name;

    @SerializedName("address")
    private String address;

    @SerializedName("rate")
    private double rate;

    @SerializedName("latitude")
    private String latitude;

    @SerializedName("longitude")
    private String longitude;

    @SerializedName("imageurl")
    private String imageUrl;

    private String distance;

    public String getListingId() {
        return listingId;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public double getRate() {
        return rate;
    }

    public double getLatitude() {
        // Null or empty gives 0; otherwise Double.valueOf parses, so "45.5" gives 45.5 and
        // non-numeric text throws NumberFormatException. A real 0 coordinate cannot be told apart
        // from a missing one.
        return TextUtils.isEmpty(latitude) ? 0 : Double.valueOf(latitude);
    }

    public double getLongitude() {
        return TextUtils.isEmpty(longitude) ? 0 : Double.valueOf(longitude);
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    /**
     * False for both a null and an empty URL.
     */
    public boolean containsImage() {
        return !TextUtils.isEmpty(imageUrl);
    }

    /**
     * False until setDistance stores non-empty text, unless the JSON supplied a distance.
     */
    public boolean containsDistance() {
        return !TextUtils.isEmpty(distance);
    }
}
