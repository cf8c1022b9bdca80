/*
 * Gson target for a search reply; it reads the Detail entries from the JSON key results.
 */
package com.alvalix.shared.models.remote.search;

import com.alvalix.shared.models.local.search.Detail;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchResponse {

    @SerializedName("results")
    public List<Detail> detailList;
}
