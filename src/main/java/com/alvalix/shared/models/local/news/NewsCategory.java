package com.alvalix.shared.models.local.news;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one entry of navList. The keys are the ones teasers and articles name their
 * category with.
 */
public class NewsCategory {

    /**
     * The code section/jsonnewslist takes as its category.
     */
    @SerializedName("category")
    private String id;

    @SerializedName("categoryName")
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
