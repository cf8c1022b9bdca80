/*
 * Times a single Glide bitmap load and logs the result both to logcat and to RemoteLog. start()
 * records the current time. Whichever callback fires then computes the elapsed milliseconds, logs
 * them and resets the start time to zero. Each instance holds only one start time, so it times one
 * load at a time.
 */
package com.alvalix.shared.utils.imageprocessing;

import android.graphics.Bitmap;
import android.util.Log;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.alvalix.shared.utils.RemoteLog;

public class ImageLoadTimer implements RequestListener<String, Bitmap>
{
    private long startTime;
    private String logTag;

    public String getLogTag()
    {
        return logTag;
    }

    public void setLogTag(String logTag)
    {
        this.logTag = logTag;
    }

    public ImageLoadTimer(String logTag)
    {
        this.logTag = logTag;
    }

    /**
     * Returns this so that creating and starting the timer fit into one expression.
     */
    public ImageLoadTimer start()
    {
        startTime = System.currentTimeMillis();

        String message = "Image load started";
        Log.v(logTag, message);
        RemoteLog.d(logTag, message);

        return this;
    }

    private long stopTime()
    {
        long stopTime = System.currentTimeMillis();
        long result = stopTime - startTime;
        // After this reset, a callback that arrives without a fresh start() reports the whole
        // epoch time in milliseconds as its elapsed time.
        startTime = 0;

        return result;
    }

    @Override
    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource)
    {
        long elapsedTime = stopTime();

        String message = "Image load failed. Elapsed time: " + elapsedTime;

        Log.e(logTag, message);
        RemoteLog.e(logTag, e);

        // Returning false tells Glide the event was not handled, so Glide goes on with its default
        // handling.
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource)
    {
        long elapsedTime = stopTime();
        String message = "Image loaded successfully in " + elapsedTime + " milliseconds";

        Log.v(logTag, message);
        RemoteLog.d(logTag, message);

        return false;
    }
}
