/*
 * Gson target for a news categories reply; unlike most replies here, its list sits under the key
 * navList.
 */
package com.alvalix.shared.models.remote.news;

import com.alvalix.shared.models.local.news.NewsCategory;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewsCategoriesResponse {

    @SerializedName("navList")
    public List<NewsCategory> categoriesList;
}
