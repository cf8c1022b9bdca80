/*
 * Runs a search for a term asynchronously and passes the matching Detail list to the BaseOperation
 * callback. execute keeps one request in mCall and cancels the previous one, so results for an
 * older term are not reported, and cancel stops the current request. Subclasses build the request
 * in getSearchCall. The success flag here follows whether a body arrived, not the status code.
 */
package com.alvalix.shared.operations.search;

import android.support.annotation.NonNull;

import com.alvalix.shared.models.local.search.Detail;
import com.alvalix.shared.models.remote.search.SearchResponse;
import com.alvalix.shared.operations.BaseOperation;
import com.alvalix.shared.utils.RemoteLog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public abstract class BaseOperationSearch extends BaseOperation<List<Detail>> {

    private static final String TAG = BaseOperationSearch.class.getSimpleName();

    protected Call<SearchResponse> mCall;

    public void execute(String searchTerm) {
        // A new search cancels the one in flight. That cancellation arrives in onFailure, which
        // then stays silent for the stale term.
        if (mCall != null) {
            mCall.cancel();
        }
        mCall = getSearchCall(searchTerm);
        mCall.enqueue(new retrofit2.Callback<SearchResponse>() {
            @Override
            public void onResponse(Call<SearchResponse> call, Response<SearchResponse> response) {
                RemoteLog.d("search - status =", String.valueOf(response.code()));
                // Null for non-2xx statuses, so those reach onSuccess as an empty list with a false
                // status.
                SearchResponse searchResponse = response.body();
                List<Detail> detailList;
                if (searchResponse == null) {
                    detailList = new ArrayList<>();
                } else {
                    // The body's detail list is passed on without a null check.
                    detailList = searchResponse.detailList;
                }
                Callback<List<Detail>> callback = getCallback();
                if (callback != null) {
                    // A 2xx reply without a body also gets false, since only the presence of the
                    // body decides the flag.
                    callback.onSuccess(searchResponse != null, detailList);
                }
            }

            @Override
            public void onFailure(Call<SearchResponse> call, Throwable t) {
                RemoteLog.d(TAG, t.getMessage());
                Callback<List<Detail>> callback = getCallback();
                // isCanceled filters out both superseded searches and calls stopped through
                // cancel.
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

    protected abstract Call<SearchResponse> getSearchCall(@NonNull String searchTerm);
}
