package com.alvalix.shared.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggestion list for an AutoCompleteTextView. Its filter asks findSuggestions on the filter's
 * worker thread, so subclasses may block there, and shows the strings it returns.
 */
public abstract class AutoCompleteAdapter extends ArrayAdapter<String> implements Filterable {

    private final Filter mFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null constraint, as when the text gets too short, gives no suggestions.
            List<String> suggestions = constraint == null
                    ? new ArrayList<String>() : findSuggestions(getContext(), constraint.toString());
            results.values = suggestions;
            results.count = suggestions.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            setNotifyOnChange(false);
            clear();
            addAll((List<String>) results.values);
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    };

    public AutoCompleteAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    /**
     * Runs on the filter's worker thread, never on the main thread.
     */
    protected abstract List<String> findSuggestions(Context context, String search);
}
