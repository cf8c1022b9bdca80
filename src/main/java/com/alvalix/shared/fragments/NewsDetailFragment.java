/*
 * Shows a news article with a ticker strip on top. The ticker category comes from the arguments
 * or, if absent, from the shared TickerCategoryManager. The strip stays hidden until updateUI
 * receives the article. Tapping it leaves this screen and posts an OpenTickerCategoryEvent for
 * that category.
 */
package com.alvalix.shared.fragments;

import android.os.Bundle;
import android.view.View;

import com.alvalix.shared.R;
import com.alvalix.shared.events.OpenTickerCategoryEvent;
import com.alvalix.shared.models.local.find.Category;
import com.alvalix.shared.models.local.news.NewsDetail;
import com.alvalix.shared.utils.TickerCategoryManager;
import com.alvalix.shared.views.TickerView;

import org.greenrobot.eventbus.EventBus;

public class NewsDetailFragment extends BaseNewsDetailFragment {

    /**
     * Argument key for the ticker Category; it differs from the page and teaser fragments' keys,
     * which are separate bundles.
     */
    protected static final String ARG_TICKER_CAT = "ticker_cat";

    private TickerView tickerView;
    private View tickerDivider;

    private Category tickerCategory;


    /**
     * The url goes under the base class key ARG_ARTICLE_URL; dto may be null, in which case
     * onCreate falls back to the manager's category.
     */
    public static NewsDetailFragment newInstance(String url, Category dto) {
        NewsDetailFragment fragment = new NewsDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ARTICLE_URL, url);
        args.putSerializable(ARG_TICKER_CAT, dto);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tickerCategory = (Category) getArguments().getSerializable(ARG_TICKER_CAT);
        }

        // Fallback covers both a missing arguments bundle and a null category argument; it can
        // still be null if the manager has none loaded.
        if (tickerCategory == null) {
            tickerCategory = TickerCategoryManager.getInstance().getTickerCategory();
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_news_detail_with_ticker;
    }

    @Override
    protected void fillViews(View rootView) {
        // The base class binds its own views first; the ticker views are then looked up in the
        // layout returned by getLayoutRes.
        super.fillViews(rootView);

        tickerView = (TickerView) rootView.findViewById(R.id.ticker_view);
        tickerDivider = rootView.findViewById(R.id.ticker_divider);

        // Hidden until updateUI runs, so the strip does not appear before the article content.
        tickerView.setVisibility(View.GONE);
        tickerDivider.setVisibility(View.GONE);

        tickerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tickerCategory != null) {
                    // Goes back first and then posts the event, so the detail screen is dismissed
                    // and the category is opened by whichever subscriber handles the event.
                    getActivity().onBackPressed();
                    EventBus.getDefault().post(new OpenTickerCategoryEvent(tickerCategory));
                }

            }
        });
    }

    @Override
    public void updateUI(NewsDetail dto) {
        super.updateUI(dto);
        // The strip is shown even when tickerCategory is null; in that case setTickerCategory is
        // skipped and the view keeps whatever it already displays.
        tickerView.setVisibility(View.VISIBLE);
        tickerDivider.setVisibility(View.VISIBLE);
        if (tickerCategory != null) {
            tickerView.setTickerCategory(tickerCategory);
        }
    }
}
