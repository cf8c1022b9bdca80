/*
 * Builds the timeline call from the CSAApiClient returned by getInstance; getTimeLines takes page
 * first and category id second, the reverse of getTimeLineCall's parameter order.
 */
package com.alvalix.shared.operations.find;

import android.support.annotation.NonNull;

import com.alvalix.shared.api.csa.CSAApiClient;
import com.alvalix.shared.models.remote.search.TimeLineResponse;

import retrofit2.Call;

public class OperationFindTimeLine extends BaseOperationFindTimeLine {

    @Override
    protected Call<TimeLineResponse> getTimeLineCall(@NonNull String categoryId, int page) {
        return CSAApiClient.getInstance().getTimeLines(page, categoryId);
    }

}
