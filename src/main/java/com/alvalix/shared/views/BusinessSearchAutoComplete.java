/*
 * Provides a search field that suggests business names once three characters are typed. It uses an
 * adapter that cancels any previous suggestion request before it starts a new one. Item clicks are
 * routed through CompositeListener, because setOnItemClickListener is overridden to append to that
 * composite instead of replacing it. That way the built-in listener, which copies the chosen text,
 * runs alongside any listener added by other code. An optional progress indicator is found by id
 * once the view is attached.
 */
package com.alvalix.shared.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.alvalix.shared.R;
import com.alvalix.shared.adapters.AutoCompleteAdapter;
import com.alvalix.shared.operations.search.OperationSearchSuggestion;

import java.util.ArrayList;
import java.util.List;

public class BusinessSearchAutoComplete extends DelayAutoCompleteTextView
{
    /**
     * This is the minimum number of typed characters before suggestions are requested.
     */
    public static final int AUTOCOMPLETE_SEARCH_THRESHHOLD = 3;

    private final int progressIndicatorId;
    private CompositeListener clickListener = new CompositeListener();

    public BusinessSearchAutoComplete(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // link the composite listener
        super.setOnItemClickListener(clickListener);

        // Load styled attributes.
        final TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.BusinessSearchAutoComplete, 0, 0);

        try
        {
            // Retrieve the id of the progress indicator view.
            progressIndicatorId = a.getResourceId(R.styleable.BusinessSearchAutoComplete_progressIndicator, 0);
        }
        finally
        {
            // Make sure recycle() is called.
            a.recycle();
        }

    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        // Each attach installs a new adapter and appends one more click listener. A view attached
        // twice therefore runs the text-setting listener twice on each click.
        this.setThreshold(AUTOCOMPLETE_SEARCH_THRESHHOLD);
        this.setAdapter(new SearchAutoCompleteAdapter(getContext(), android.R.layout.simple_list_item_1));

        if (progressIndicatorId != 0)
        {
            // The lookup goes through the root view, so the indicator can sit anywhere in the
            // attached hierarchy. The view with that id must be a ProgressBar, or the cast fails.
            this.setLoadingIndicator((ProgressBar) this.getRootView().findViewById(progressIndicatorId));
        }

        this.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // This cast assumes the adapter's items are Strings, which matches findSuggestions
                // returning List<String>.
                String selectedText = (String) parent.getItemAtPosition(position);

                setText(selectedText);
                dismissDropDown();
            }
        });
    }

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener)
    {
        // Listeners are appended and never removed, and they run in the order they were
        // registered.
        this.clickListener.registerListener(listener);
    }

    public class SearchAutoCompleteAdapter extends AutoCompleteAdapter
    {
        private OperationSearchSuggestion mOperationSearchSuggestion;

        public SearchAutoCompleteAdapter(Context context, int textViewResourceId)
        {
            super(context, textViewResourceId);
        }

        @Override
        protected List<String> findSuggestions(Context context, String search)
        {
            // Any earlier suggestion request is cancelled before the new one starts. Only the
            // latest typed text then keeps a request open.
            if (mOperationSearchSuggestion != null)
            {
                mOperationSearchSuggestion.cancel();
            }

            mOperationSearchSuggestion = new OperationSearchSuggestion();

            return mOperationSearchSuggestion.execute(search);
        }
    }

    /**
     * Fans each click out to every registered listener, so one AdapterView slot can serve many
     * receivers.
     */
    class CompositeListener implements AdapterView.OnItemClickListener
    {
        private List<AdapterView.OnItemClickListener> registeredListeners;

        public CompositeListener()
        {
            this.registeredListeners = new ArrayList<>();
        }

        public void registerListener(AdapterView.OnItemClickListener listener)
        {
            this.registeredListeners.add(listener);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view,int position, long id)
        {
            for(AdapterView.OnItemClickListener listener : registeredListeners)
            {
                // execute the receiver
                listener.onItemClick(parent, view, position, id);
            }
        }
    }
}
