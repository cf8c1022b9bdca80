/*
 * Gson target for a business search reply; it reads the Business entries from the JSON key
 * results.
 */
package com.alvalix.shared.models.remote.find;

import com.alvalix.shared.models.local.find.Business;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FindBusinessResponse {

    @SerializedName("results")
    public List<Business> businessList;
}
