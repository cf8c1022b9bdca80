package com.alvalix.shared.operations;

import android.support.annotation.NonNull;

/**
 * Base of every operation. Subclasses run their request in their own execute method and report
 * the outcome to the callback set here.
 */
public abstract class BaseOperation<T> {

    /**
     * Receives the result of an operation. The subclasses read it only when their response
     * arrives, so setting null drops any result still in flight.
     */
    public interface Callback<T> {

        void onSuccess(boolean status, T response);

        void onError(Throwable throwable);
    }

    private Callback<T> mCallback;

    public void setCallback(Callback<T> callback) {
        this.mCallback = callback;
    }

    public Callback<T> getCallback() {
        return mCallback;
    }

    public abstract void cancel();

    @NonNull
    protected abstract String getTag();
}
