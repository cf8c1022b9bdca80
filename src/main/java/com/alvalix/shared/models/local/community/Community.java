package com.alvalix.shared.models.local.community;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one entry of the community list. The category id is 0 when its key is missing.
 */
public class Community {

    /**
     * The id SubCommunityFragment loads the community detail with.
     */
    @SerializedName("category_id")
    private int categoryId;

    @SerializedName("name")
    private String name;

    public int getCategoryId() {
        return categoryId;
    }

    public String getName() {
        return name;
    }
}
