package com.alvalix.shared.models.local.find;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one entry of a Business's multiple_locations. A missing key leaves its text empty
 * rather than null, because LocationView reads the coordinates' lengths.
 */
public class BusinessLocation {

    @SerializedName("title")
    private String title = "";

    @SerializedName("address")
    private String address = "";

    @SerializedName("zipcode")
    private String zipcode = "";

    @SerializedName("phone")
    private String phone = "";

    @SerializedName("latitude")
    private String latitude = "";

    @SerializedName("longitude")
    private String longitude = "";

    /**
     * Whether a user position is known, set by OverviewFragment before the row is built. It is
     * not part of the JSON.
     */
    private transient boolean location;

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }

    public String getZipcode() {
        return zipcode;
    }

    public String getPhone() {
        return phone;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public boolean getLocation() {
        return location;
    }

    public void setLocation(boolean location) {
        this.location = location;
    }
}
