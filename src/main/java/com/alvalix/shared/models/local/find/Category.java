/*
 * Gson-mapped category node with counts of active listings and subcategories. It is Serializable.
 * SubFindItFragment reads categoryId and activeListings to decide whether a tap opens details.
 */
package com.alvalix.shared.models.local.find;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Category implements Serializable {

    @SerializedName("category_id")
    private int categoryId;

    @SerializedName("name")
    private String name;

    @SerializedName("active_listings")
    private int activeListings;

    @SerializedName("image")
    private String image;

    @SerializedName("total_sub")
    private int totalSub;

    @SerializedName("father_id")
    private int fatherId;

    @SerializedName("ticker_text")
    private String tickerText;

    public int getCategoryId() {
        return categoryId;
    }

    public String getName() {
        return name;
    }

    public int getActiveListings() {
        return activeListings;
    }

    public String getImage() {
        return image;
    }

    public int getTotalSub() {
        return totalSub;
    }

    public int getFatherId() {
        return fatherId;
    }

    public String getTickerText() {
        return tickerText;
    }

    /**
     * True only when the subcategory count is positive. For example, totalSub 3 gives true, and 0,
     * or a missing key, gives false.
     */
    public boolean validateCategory() {
        return getTotalSub() > 0;
    }
}
