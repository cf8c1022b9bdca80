/*
 * Gson target for a community list reply; it reads the Community entries from the JSON key
 * results.
 */
package com.alvalix.shared.models.remote.community;

import com.alvalix.shared.models.local.community.Community;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommunityResponse {

    @SerializedName("results")
    public List<Community> communityList;
}
