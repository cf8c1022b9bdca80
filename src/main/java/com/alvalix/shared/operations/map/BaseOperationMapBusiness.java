/*
 * Fetches the map businesses inside a latitude/longitude box asynchronously and hands them to the
 * callback from BaseOperation. execute keeps at most one request in mCall and replaces it on every
 * call, and cancel stops whichever request mCall holds. Subclasses only build the Retrofit call in
 * getMapBusinessCall, so this class decides how responses and failures reach the callback.
 */
package com.alvalix.shared.operations.map;

import android.support.annotation.NonNull;

import com.alvalix.shared.models.local.map.MapBusiness;
import com.alvalix.shared.models.remote.map.MapBusinessResponse;
import com.alvalix.shared.operations.BaseOperation;
import com.alvalix.shared.utils.RemoteLog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public abstract class BaseOperationMapBusiness extends BaseOperation<List<MapBusiness>> {

    private static final String TAG = BaseOperationMapBusiness.class.getSimpleName();

    /**
     * Holds only the latest request and is shared by execute and cancel. It is null until the
     * first execute, so cancel does nothing before then.
     */
    protected Call<MapBusinessResponse> mCall;

    /**
     * Only the latest request is kept. The earlier call is cancelled, and Retrofit reports that
     * through onFailure, which then stays silent for the superseded box.
     */
    public void execute(double minLat, double minLon, double maxLat, double maxLon) {
        if (mCall != null) {
            mCall.cancel();
        }
        mCall = getMapBusinessCall(minLat, minLon, maxLat, maxLon);
        mCall.enqueue(new retrofit2.Callback<MapBusinessResponse>() {
            @Override
            public void onResponse(Call<MapBusinessResponse> call, Response<MapBusinessResponse> response) {
                RemoteLog.d("map business - status =", String.valueOf(response.code()));
                MapBusinessResponse mapBusinessResponse = response.body();
                List<MapBusiness> mapBusinessList;
                // A missing body becomes an empty list, but onSuccess below is still given true,
                // so the caller sees an empty result rather than a failure.
                if (mapBusinessResponse == null) {
                    mapBusinessList = new ArrayList<>();
                } else {
                    mapBusinessList = mapBusinessResponse.mapBusinessList;
                }
                // The callback is read when the response arrives, not when the request starts, so
                // whatever callback is set at that moment gets the result.
                Callback<List<MapBusiness>> callback = getCallback();
                if (callback != null) {
                    callback.onSuccess(true, mapBusinessList);
                }
            }

            @Override
            public void onFailure(Call<MapBusinessResponse> call, Throwable t) {
                RemoteLog.d(TAG, t.getMessage());
                Callback<List<MapBusiness>> callback = getCallback();
                // A call stopped through cancel() also arrives here with isCanceled true and is
                // likewise not reported. Other failures, such as network errors, reach onError.
                if (callback != null && !call.isCanceled()) {
                    callback.onError(t);
                }
            }
        });
    }

    @Override
    public void cancel() {
        if (mCall != null) {
            mCall.cancel();
        }
    }

    @Override
    @NonNull
    protected String getTag() {
        return TAG;
    }

    protected abstract Call<MapBusinessResponse> getMapBusinessCall(double minLat, double minLon, double maxLat, double maxLon);
}
