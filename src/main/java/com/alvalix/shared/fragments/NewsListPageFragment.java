/*
 * A page of the news list holding two teasers. It keeps the ticker Category received in its
 * arguments or through setTickerCategory. It hands that category to each NewsTeaserFragment, both
 * when creating one and when the base class updates an existing one.
 */
package com.alvalix.shared.fragments;

import android.os.Bundle;

import com.alvalix.shared.models.local.find.Category;
import com.alvalix.shared.models.local.teaser.NewsTeaser;
import com.alvalix.shared.models.local.teaser.Teaser;

public class NewsListPageFragment extends BaseNewsListPageFragment {

    protected static final String ARG_TICKER_CAT = "tickerCat";

    private Category tickerCategory;

    /**
     * The teaser keys come from the base class; tickerCat may be null if the parent list has not
     * loaded a ticker yet.
     */
    public static NewsListPageFragment newInstance(Teaser dto1, Teaser dto2, Category tickerCat) {
        NewsListPageFragment fragment = new NewsListPageFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_DTO1, dto1);
        args.putSerializable(ARG_DTO2, dto2);
        args.putSerializable(ARG_TICKER_CAT, tickerCat);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tickerCategory = (Category) getArguments().getSerializable(ARG_TICKER_CAT);
        }
    }

    @Override
    protected NewsTeaserFragment getFragment(NewsTeaser dto) {
        return NewsTeaserFragment.newInstance(dto, tickerCategory);
    }

    /**
     * Affects only teaser fragments created or updated after this call.
     */
    public void setTickerCategory(Category tickerCategory) {
        this.tickerCategory = tickerCategory;
    }

    @Override
    protected void updateFragmentData(NewsTeaserFragment fragment) {
        // Set on the teaser before the base update runs, so the refreshed teaser opens details
        // with the current category.
        fragment.setTickerCategory(tickerCategory);
        super.updateFragmentData(fragment);
    }
}
