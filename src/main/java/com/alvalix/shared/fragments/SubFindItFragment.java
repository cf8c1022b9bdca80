/*
 * Loads and lists the subcategories of one category, whose id arrives through the fragment
 * arguments. onCreate reads the id, onCreateView inflates the list, progress bar and banner ad,
 * and onActivityCreated runs an OperationFindSubCategories whose callback hides the progress bar
 * and fills the list. onDestroy detaches that callback and cancels the operation. Tapping a row
 * that has active listings stacks a DetailFragment over this one, on the back stack.
 */
package com.alvalix.shared.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.alvalix.shared.R;
import com.alvalix.shared.adapters.CategoryAdapter;
import com.alvalix.shared.models.local.find.Category;
import com.alvalix.shared.operations.BaseOperation;
import com.alvalix.shared.operations.find.OperationFindSubCategories;
import com.alvalix.shared.utils.AdsUtil;

import java.util.ArrayList;
import java.util.List;

public class SubFindItFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Bundle key that newInstance writes the id under and onCreate reads it back from.
     */
    public static final String CATEGORY_ID = "categoryId";

    /**
     * Overwritten in onCreate, which runs before onActivityCreated starts the operation with it.
     */
    private String categoryId = "";
    private List<Category> categoryList;
    private ListView listFindIt;
    private ProgressBar progressFindit;

    /**
     * Held in a field so onDestroy can detach its callback and cancel it.
     */
    private OperationFindSubCategories mOperationFind;

    // this method is used to create the new instance of current fragment
    public static SubFindItFragment newInstance(String categoryId) {
        // The id goes into the arguments bundle rather than a field, so onCreate can read it again
        // when the fragment is re-created.
        SubFindItFragment subFindItFragment = new SubFindItFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(CATEGORY_ID, categoryId);
        subFindItFragment.setArguments(bundle);
        return subFindItFragment;

    }

    /***
     * Fragment overridden methods
     ***/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //get category id from arguments
        categoryId = (String) getArguments().getSerializable(CATEGORY_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_findit, container, false);

        listFindIt = (ListView) view.findViewById(R.id.listFindit);
        progressFindit = (ProgressBar) view.findViewById(R.id.progressFindit);

        AdsUtil.LoadBannerAd(view, R.id.adView);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // listFindIt was set in onCreateView, which runs before this method, so it is not null
        // here.
        listFindIt.setOnItemClickListener(this);
        categoryList = new ArrayList<>();

        mOperationFind = new OperationFindSubCategories();
        mOperationFind.setCallback(new BaseOperation.Callback<List<Category>>() {
            @Override
            public void onSuccess(boolean status, List<Category> response) {
                // isAdded guards against a result that arrives after the fragment has left its
                // activity, when getActivity and the views are no longer usable. A false status
                // changes nothing, so the progress bar keeps showing.
                if (status && isAdded()) {
                    categoryList = response;
                    // A null response becomes an empty list, so the adapter always gets a list.
                    if (categoryList == null) {
                        categoryList = new ArrayList<>();
                    }

                    progressFindit.setVisibility(View.GONE);
                    listFindIt.setVisibility(View.VISIBLE);
                    listFindIt.setAdapter(new CategoryAdapter(categoryList, getActivity()));
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // On failure an empty list replaces the spinner, so the screen does not stay in
                // its loading state.
                if (isAdded()) {
                    progressFindit.setVisibility(View.GONE);
                    listFindIt.setVisibility(View.VISIBLE);
                    listFindIt.setAdapter(new CategoryAdapter(new ArrayList<Category>(), getActivity()));
                }
            }
        });
        mOperationFind.execute(categoryId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mOperationFind != null) {
            // The callback is cleared before cancelling, so a result that arrives late cannot
            // reach the destroyed fragment.
            mOperationFind.setCallback(null);
            mOperationFind.cancel();
        }
    }

    /***
     * AdapterView.OnItemClickListener method
     ***/

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the row from the adapter, not from categoryList, so it matches what is shown;
        // after an error the adapter holds a separate empty list.
        int categoryId = ((Category) parent.getAdapter().getItem(position)).getCategoryId();
        int activeListings = ((Category) parent.getAdapter().getItem(position)).getActiveListings();

        // Taps on categories with zero active listings are ignored. add keeps this fragment
        // underneath, and the back-stack entry lets Back return to the list.
        if (activeListings > 0) {
            //navigate to "DetailFragment" and pass category id
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.frameContainer, DetailFragment.newInstance(String.valueOf(categoryId)), "DetailFragment")
                    .addToBackStack("DetailFragment")
                    .commit();
        }
    }
}
