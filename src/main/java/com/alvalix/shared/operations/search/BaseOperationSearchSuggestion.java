/*
 * Fetches search suggestions synchronously and returns them directly instead of through the
 * BaseOperation callback. execute blocks the calling thread on mCall.execute, reads the raw body
 * line by line through parseResult and returns one string per line. cancel can stop the request
 * held in mCall from another thread. A missing body and an I/O failure both give an empty list, so
 * callers cannot tell them apart from having no suggestions.
 */
package com.alvalix.shared.operations.search;

import android.support.annotation.NonNull;

import com.alvalix.shared.operations.BaseOperation;
import com.alvalix.shared.utils.RemoteLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public abstract class BaseOperationSearchSuggestion extends BaseOperation<List<String>> {

    private static final String TAG = BaseOperationSearchSuggestion.class.getSimpleName();

    protected Call<ResponseBody> mCall;

    public List<String> execute(@NonNull String search) {
        List<String> resultList;
        // An earlier call is not cancelled here. mCall simply points at the newest one, which is
        // the one cancel will stop.
        mCall = getSearchSuggestionCall(search);
        try {
            Response<ResponseBody> response = mCall.execute();
            ResponseBody body = response.body();
            if (body != null) {
                try {
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(body.byteStream()));
                    resultList = parseResult(bufferedReader);
                } finally {
                    // Closing the body in finally releases the connection even when reading
                    // throws.
                    body.close();
                }
            } else {
                resultList = new ArrayList<>();
            }
        } catch (IOException e) {
            // OkHttp reports a cancelled call as an IOException, so a request stopped by cancel
            // also returns an empty list here.
            RemoteLog.d(TAG, e.getMessage());
            resultList = new ArrayList<>();
        }
        return resultList;
    }

    private List<String> parseResult(BufferedReader response) throws IOException {
        String s;
        List<String> resultList = new ArrayList<>();
        while ((s = response.readLine()) != null) {
            // Removes every pipe character wherever it sits, so a line "ab|cd|" becomes "abcd".
            // Empty lines are kept as empty strings.
            s = s.replace("|", "");
            resultList.add(s);
        }
        return resultList;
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

    protected abstract Call<ResponseBody> getSearchSuggestionCall(@NonNull String search);
}
