/*
 * Gson target for a categories reply; it reads the Category entries from the JSON key results.
 */
package com.alvalix.shared.models.remote.find;

import com.alvalix.shared.models.local.find.Category;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FindCategoriesResponse {

    @SerializedName("results")
    public List<Category> categoriesList;
}
