/*
 * Gson target for a map businesses reply; it reads the MapBusiness entries from the JSON key
 * results.
 */
package com.alvalix.shared.models.remote.map;

import com.alvalix.shared.models.local.map.MapBusiness;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MapBusinessResponse {

    @SerializedName("results")
    public List<MapBusiness> mapBusinessList;
}
