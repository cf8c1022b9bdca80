/*
 * Lets the user type a search term and, when the term is not empty, stacks a SearchListFragment
 * for it on top of the container. When its view is built, it logs a screen view to Google
 * Analytics and loads a banner ad. The text field's editor action and a pick from its drop-down
 * both go through the button's click, so onClick is the one place that starts a search. The button
 * listener is attached only in onActivityCreated, after onCreateView has set both view fields.
 */
package com.alvalix.shared.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalix.shared.R;
import com.alvalix.shared.utils.AdsUtil;
import com.alvalix.shared.utils.ViewUtil;
import com.alvalix.shared.views.BusinessSearchAutoComplete;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Fragment to find services and businesses
 */
public class SearchFragment extends Fragment implements View.OnClickListener {

    private Button btnSearch;
    private BusinessSearchAutoComplete txtSearch;

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);

        //Google Analytics
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(view.getContext());
        Tracker tracker = analytics.newTracker("UA-00000000-0");
        tracker.setScreenName("Search Screen");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(false);
        tracker.enableAutoActivityTracking(false);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        //Admob
        AdsUtil.LoadBannerAd(view, R.id.adView);

        txtSearch = (BusinessSearchAutoComplete) view.findViewById(R.id.txtSearch);
        btnSearch = (Button) view.findViewById(R.id.btnSearch);
        // Any editor action, whatever its id, is consumed by returning true and turned into a
        // button click.
        txtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                btnSearch.performClick();
                return true;
            }
        });
        // Picking a suggestion searches right away through the same click path as the button.
        txtSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                btnSearch.performClick();
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        btnSearch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Length is checked on the raw text, so a term of only spaces still passes and is
        // searched.
        if (txtSearch.getText().toString().length() > 0) {
            // Hide virtual keyboard
            ViewUtil.hideSoftKeyboard(getActivity());
            txtSearch.dismissDropDown();
            // add keeps this fragment under the results, and the back stack entry lets Back remove
            // the results and show this screen again.
            getActivity().getSupportFragmentManager().beginTransaction()
                    .add(R.id.frameContainer, SearchListFragment.newInstance(txtSearch.getText().toString()), "SearchListFragment")
                    .addToBackStack("SearchListFragment")
                    .commit();
        } else
            Toast.makeText(getActivity(), getString(R.string.searchTextRequired), Toast.LENGTH_SHORT).show();
    }
}
