/*
 * Gson-mapped business listing with contact, rating, location text, coordinates, gallery images
 * and extra locations. Only url has a setter; the rest are read-only after parsing. Two instances
 * are equal when their ids match.
 */
package com.alvalix.shared.models.local.find;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Business {

    @SerializedName("url")
    private String url;

    /**
     * An int, so it stays 0 when the key is absent.
     */
    @SerializedName("total_reviews")
    private int totalReviews;

    @SerializedName("rate")
    private double rate;

    @SerializedName("title")
    private String title;

    @SerializedName("phone")
    private String phone;

    @SerializedName("location_information")
    private String locationInformation;

    @SerializedName("long_description")
    private String longDescription;

    @SerializedName("imageurl")
    private String imageUrl;

    @SerializedName("id")
    private String id;

    /**
     * Coordinates stay as raw strings here; unlike MapBusiness, nothing parses them.
     */
    @SerializedName("latitude")
    private String latitude;

    @SerializedName("longitude")
    private String longitude;

    @SerializedName("email")
    private String email;

    /**
     * Starts as an empty list, so it stays empty rather than null when the JSON has no gallery
     * key.
     */
    @SerializedName("gallery")
    private List<Gallery> galleryList = new ArrayList<>();

    @SerializedName("multiple_locations")
    private List<BusinessLocation> locationList = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public int getTotalReviews() {
        return totalReviews;
    }

    public double getRate() {
        return rate;
    }

    public String getPhone() {
        return phone;
    }

    public String getLocationInformation() {
        return locationInformation;
    }

    public String getEmail() {
        return email;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The only setter, so url is the one field that can be replaced after parsing.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public String getId() {
        return id;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public List<Gallery> getGalleryList() {
        return galleryList;
    }

    public List<BusinessLocation> getLocationList() {
        return locationList;
    }

    /**
     * Compares only ids, through TextUtils.equals, so two businesses that both lack an id count as
     * equal; null or a non-Business gives false.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Business)) {
            return false;
        } else {
            Business business = (Business) o;
            return TextUtils.equals(business.getId(), this.getId());
        }
    }
}
