package com.alvalix.shared.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;

/**
 * AutoCompleteTextView that filters only once typing pauses, so a remote lookup is not started
 * for every key. The loading indicator, when set, shows while a filter runs.
 */
public class DelayAutoCompleteTextView extends AutoCompleteTextView
{
    private static final int MESSAGE_TEXT_CHANGED = 100;
    private static final int AUTOCOMPLETE_DELAY_MS = 500;

    private ProgressBar loadingIndicator;

    private final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback()
    {
        @Override
        public boolean handleMessage(Message msg)
        {
            if (loadingIndicator != null)
            {
                loadingIndicator.setVisibility(View.VISIBLE);
            }
            DelayAutoCompleteTextView.super.performFiltering((CharSequence) msg.obj, msg.arg1);
            return true;
        }
    });

    public DelayAutoCompleteTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setLoadingIndicator(ProgressBar progressBar)
    {
        this.loadingIndicator = progressBar;
    }

    /**
     * Each key restarts the pause, so only the text typed last is filtered.
     */
    @Override
    protected void performFiltering(CharSequence text, int keyCode)
    {
        handler.removeMessages(MESSAGE_TEXT_CHANGED);
        handler.sendMessageDelayed(handler.obtainMessage(MESSAGE_TEXT_CHANGED, keyCode, 0, text), AUTOCOMPLETE_DELAY_MS);
    }

    @Override
    public void onFilterComplete(int count)
    {
        if (loadingIndicator != null)
        {
            loadingIndicator.setVisibility(View.GONE);
        }
        super.onFilterComplete(count);
    }
}
