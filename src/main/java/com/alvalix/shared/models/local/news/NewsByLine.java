/*
 * Gson-mapped staff byline of an article, holding name parts, an image, information text and a
 * staff id. NewsDetail.getByLine reads only the first and last names.
 */
package com.alvalix.shared.models.local.news;

import com.google.gson.annotations.SerializedName;

public class NewsByLine {
    @SerializedName("information")
    private String information;

    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("firstname")
    private String firstName;

    /**
     * The key is mixed case, staffID.
     */
    @SerializedName("staffID")
    private String staffId;

    @SerializedName("lastname")
    private String lastName;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getInformation() {
        return information;
    }

    public String getStaffId() {
        return staffId;
    }
}
