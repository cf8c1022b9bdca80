/*
 * Loads a list of sliders through a Retrofit call that each subclass supplies via getSlidersCall,
 * and passes it to the callback from getCallback. execute cancels the call in mCall, then stores
 * and enqueues a new one; any HTTP reply becomes onSuccess, a transport failure becomes onError,
 * and cancel stops whatever mCall holds.
 */
package com.alvalix.shared.operations.general;

import android.support.annotation.NonNull;

import com.alvalix.shared.models.local.general.Slider;
import com.alvalix.shared.models.remote.general.SlidersResponse;
import com.alvalix.shared.operations.BaseOperation;
import com.alvalix.shared.utils.RemoteLog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public abstract class BaseOperationHome extends BaseOperation<List<Slider>> {

    private static final String TAG = BaseOperationHome.class.getSimpleName();

    /**
     * Latest call, shared by execute and cancel; null until the first execute.
     */
    protected Call<SlidersResponse> mCall;

    public void execute() {
        if (this.mCall != null) {
            this.mCall.cancel();
        }

        // A Retrofit Call runs once, so every execute takes a new one from getSlidersCall.
        this.mCall = getSlidersCall();
        this.mCall.enqueue(new retrofit2.Callback<SlidersResponse>() {
            @Override
            public void onResponse(Call<SlidersResponse> call, Response<SlidersResponse> response) {
                RemoteLog.d("find home - status =", String.valueOf(response.code()));

                List<Slider> sliderList;
                SlidersResponse sliderResponse = response.body();
                // A missing body, as on a non-2xx status, is reported as onSuccess with an empty
                // list rather than as an error.
                if (sliderResponse == null) {
                    sliderList = new ArrayList<>();
                } else {
                    sliderList = sliderResponse.sliderList;
                }

                Callback<List<Slider>> callback = getCallback();
                if (callback != null) {
                    callback.onSuccess(true, sliderList);
                }
            }

            @Override
            public void onFailure(Call<SlidersResponse> call, Throwable t) {
                RemoteLog.d(TAG, t.getMessage());

                Callback<List<Slider>> callback = getCallback();
                if (callback != null) {
                    callback.onError(t);
                }
            }
        });
    }

    @Override
    public void cancel() {
        if (this.mCall != null) {
            this.mCall.cancel();
        }
    }

    protected abstract Call<SlidersResponse> getSlidersCall();

    @Override
    @NonNull
    protected String getTag() {
        return TAG;
    }

}
