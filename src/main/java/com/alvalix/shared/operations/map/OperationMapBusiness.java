/*
 * Supplies the map business request from the CSA API client's getInstance, sending the box in the
 * order minLat, maxLat, minLon, maxLon, plus a fixed center point on every request.
 */
package com.alvalix.shared.operations.map;

import com.alvalix.shared.api.csa.CSAApiClient;
import com.alvalix.shared.models.remote.map.MapBusinessResponse;

import retrofit2.Call;

public class OperationMapBusiness extends BaseOperationMapBusiness {

    private static final double DEFAULT_CENTER_LAT = 53.637293;
    private static final double DEFAULT_CENTER_LON = -113.624686;

    @Override
    protected Call<MapBusinessResponse> getMapBusinessCall(double minLat, double minLon, double maxLat, double maxLon) {
        return CSAApiClient.getInstance().getMapBusiness(minLat, maxLat, minLon, maxLon, DEFAULT_CENTER_LAT, DEFAULT_CENTER_LON);
    }
}
