/*
 * Holds one search result listing as Gson reads it from a JSON object under the SerializedName
 * keys, and can be passed between components as Serializable. Most getters return the stored
 * values unchanged. Latitude and longitude arrive as text and are parsed on every getter call.
 * Distance and the location flag have setters, so they can be filled in after parsing.
 */
package com.alvalix.shared.models.local.search;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class  Detail implements Serializable {

    @SerializedName("listing_ID")
    private String listingId;

    @SerializedName("name")
    private String name;

    @SerializedName("address")
    private String address;

    @SerializedName("address2")
    private String address2;

    @SerializedName("location_1_title")
    private String location1title;

    /**
     * Kept as a raw int from the JSON; a missing key leaves it 0.
     */
    @SerializedName("level")
    private int level;

    /**
     * An int rather than a boolean, so callers test it as a number; a missing key gives 0.
     */
    @SerializedName("has_deal")
    private int hasDeal;

    @SerializedName("phonenumber")
    private String phoneNumber;

    @SerializedName("total_reviews")
    private int totalReviews;

    @SerializedName("description")
    private String description;

    @SerializedName("location_information")
    private String locationInformation;

    /**
     * Stored as text and only turned into a number by getLatitude, which maps null or empty to 0.
     */
    @SerializedName("latitude")
    private String latitude;

    @SerializedName("longitude")
    private String longitude;

    @SerializedName("location_3_title")
    private String location3title;

    @SerializedName("location_4_title")
    private String location4title;

    @SerializedName("filter")
    private String filter;

    @SerializedName("imageurl")
    private String imageUrl;

    @SerializedName("rate")
    private double rate;

    /**
     * With no SerializedName, Gson matches this field under its own name; setDistance can also
     * fill it, and containsDistance reports whether it is non-empty.
     */
    private String distance;
    /**
     * Read by getbIsLocation and written by setIsLocation despite the different names in those
     * methods.
     */
    private boolean bIsDistance;

    public String getName() {
        return name;
    }

    public String getListingId() {
        return listingId;
    }

    public int getLevel() {
        return level;
    }

    public String getLocationInformation() {
        return locationInformation;
    }

    public boolean getbIsLocation() {
        return bIsDistance;
    }

    public void setIsLocation(boolean bIsLocation) {
        this.bIsDistance = bIsLocation;
    }

    public String getAddress() {
        return address;
    }

    public int getHasDeal() {
        return hasDeal;
    }

    public String getAddress2() {
        return address2;
    }

    public double getRate() {
        return rate;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getDescription() {
        return description;
    }

    public String getLocation3title() {
        return location3title;
    }

    public int getTotalReviews() {
        return totalReviews;
    }

    public String getFilter() {
        return filter;
    }

    public String getLocation1title() {
        return location1title;
    }

    public String getLocation4title() {
        return location4title;
    }

    /**
     * Null and empty both give 0, so 0 also stands for no coordinate. Any other text goes through
     * Double.valueOf, so "41.5" gives 41.5, and a non-numeric string throws NumberFormatException
     * on each call.
     */
    public double getLatitude() {
        return TextUtils.isEmpty(latitude) ? 0 : Double.valueOf(latitude);
    }

    /**
     * Uses the same rule as getLatitude: null or empty gives 0, and other text is parsed with
     * Double.valueOf.
     */
    public double getLongitude() {
        return TextUtils.isEmpty(longitude) ? 0 : Double.valueOf(longitude);
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    /**
     * True for any non-null, non-empty URL; the URL's format is not checked.
     */
    public boolean containsImage() {
        return !TextUtils.isEmpty(imageUrl);
    }

    public boolean containsDistance() {
        return !TextUtils.isEmpty(distance);
    }
}
