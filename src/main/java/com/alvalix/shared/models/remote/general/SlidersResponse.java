/*
 * Gson target for a sliders reply; it reads the Slider entries from the JSON key results.
 */
package com.alvalix.shared.models.remote.general;

import com.alvalix.shared.models.local.general.Slider;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SlidersResponse {

    @SerializedName("results")
    public List<Slider> sliderList;
}
