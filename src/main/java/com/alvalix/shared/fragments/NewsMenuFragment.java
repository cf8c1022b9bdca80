package com.alvalix.shared.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvalix.shared.R;

/**
 * News screen of one category. It holds NewsListFragment in its container, the view that
 * BaseNewsListFragment also puts its failure message into.
 */
public class NewsMenuFragment extends Fragment {

    private static final String ARG_CATEGORYID = "categoryId";

    public static NewsMenuFragment newInstance(String categoryId) {
        NewsMenuFragment fragment = new NewsMenuFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CATEGORYID, categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news_menu, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On recreation the child fragment manager restores the list itself.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.container, NewsListFragment.newInstance(getArguments().getString(ARG_CATEGORYID)), "newsListFragment")
                    .commit();
        }
    }
}
