/*
 * A news teaser that opens its article by posting an OpenNewsDetailEvent carrying the article url
 * and the ticker Category. The category is received through arguments or setTickerCategory. A null
 * category is passed through as is, and NewsDetailFragment then falls back to the shared manager's
 * category.
 */
package com.alvalix.shared.fragments;

import android.os.Bundle;

import com.alvalix.shared.events.OpenNewsDetailEvent;
import com.alvalix.shared.models.local.find.Category;
import com.alvalix.shared.models.local.teaser.NewsTeaser;

import org.greenrobot.eventbus.EventBus;

public class NewsTeaserFragment extends BaseNewsTeaserFragment {

    protected static final String ARG_TICKER_DTO = "ticker_dto";

    private Category tickerCategory;

    public static NewsTeaserFragment newInstance(NewsTeaser dto, Category tickerDto) {
        NewsTeaserFragment fragment = new NewsTeaserFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_TEASERDTO, dto);
        args.putSerializable(ARG_TICKER_DTO, tickerDto);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tickerCategory = (Category) getArguments().getSerializable(ARG_TICKER_DTO);
        }
    }


    @Override
    protected void openDetailsScreen(String url) {
        // Called by the base class with the teaser's article url; navigation is left to whatever
        // subscribes to the event.
        EventBus.getDefault().post(new OpenNewsDetailEvent(tickerCategory, url));
    }

    public void setTickerCategory(Category tickerCategory) {
        this.tickerCategory = tickerCategory;
    }
}
