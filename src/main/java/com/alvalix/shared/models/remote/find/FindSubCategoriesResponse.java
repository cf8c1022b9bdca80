/*
 * Gson target for a subcategories reply, with the same shape as the categories reply: Category
 * entries under results.
 */
package com.alvalix.shared.models.remote.find;

import com.alvalix.shared.models.local.find.Category;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FindSubCategoriesResponse {

    @SerializedName("results")
    public List<Category> categoriesList;
}
