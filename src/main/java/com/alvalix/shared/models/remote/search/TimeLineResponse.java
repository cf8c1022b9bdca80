/*
 * Gson target for a paged search reply: the Detail entries under results, plus the total page
 * count and the page size.
 */
package com.alvalix.shared.models.remote.search;

import com.alvalix.shared.models.local.search.Detail;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TimeLineResponse {

    @SerializedName("results")
    public List<Detail> detailList;

    /**
     * If the paging keys are missing, these stay at 0.
     */
    @SerializedName("total_pages")
    public int totalPages;

    @SerializedName("results_per_page")
    public int resultPerPages;
}
