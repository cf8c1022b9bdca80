/*
 * Gson target for a community detail reply; the results key holds a list, though the shown
 * operation keeps only its first entry.
 */
package com.alvalix.shared.models.remote.community;

import com.alvalix.shared.models.local.community.DetailCommunity;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DetailCommunityResponse {

    @SerializedName("results")
    public List<DetailCommunity> communityList;
}
