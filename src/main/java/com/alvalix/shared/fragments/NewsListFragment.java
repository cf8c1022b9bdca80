/*
 * Shows the paged news list with a ticker strip. fillViews binds the strip and calls loadTickers.
 * loadTickers uses the category cached in TickerCategoryManager, or runs one
 * OperationFindTickerCategories whose first result is cached and shown. The chosen category is
 * passed into each NewsListPageFragment when it is created or updated, so teasers and detail
 * screens opened from this list carry the same ticker.
 */
package com.alvalix.shared.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;

import com.alvalix.shared.R;
import com.alvalix.shared.events.OpenTickerCategoryEvent;
import com.alvalix.shared.models.local.find.Category;
import com.alvalix.shared.models.local.teaser.Teaser;
import com.alvalix.shared.operations.BaseOperation;
import com.alvalix.shared.operations.find.OperationFindTickerCategories;
import com.alvalix.shared.utils.TickerCategoryManager;
import com.alvalix.shared.views.TickerView;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;

public class NewsListFragment extends BaseNewsListFragment {

    private TickerView tickerView;
    private View tickerDivider;

    private Category tickerCategory;

    /**
     * compareAndSet on this flag lets at most one ticker load start while it is set, even if
     * fillViews runs again.
     */
    protected AtomicBoolean tickerAreLoading = new AtomicBoolean(false);
    /**
     * Kept so onDestroy can detach and cancel a load still in flight.
     */
    private OperationFindTickerCategories tickerLoadTask;

    public static NewsListFragment newInstance(String id) {
        NewsListFragment fragment = new NewsListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CATEGORYID, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_news_list_with_ticker;
    }

    @Override
    protected void fillViews(View rootView) {
        tickerView = (TickerView) rootView.findViewById(R.id.ticker_view);
        tickerDivider = rootView.findViewById(R.id.ticker_divider);

        tickerView.setVisibility(View.GONE);
        // Both views stay hidden until a category is available, whether from the cache or from the
        // load.
        tickerDivider.setVisibility(View.GONE);

        tickerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tickerCategory != null) {
                    EventBus.getDefault().post(new OpenTickerCategoryEvent(tickerCategory));
                }
            }
        });

        // Called last so tickerView and tickerDivider are bound before a cached category is
        // applied synchronously.
        loadTickers();
    }

    private void loadTickers() {

        final TickerCategoryManager instance = TickerCategoryManager.getInstance();
        Category category = instance.getTickerCategory();

        // A cached category is applied immediately and no network operation is created.
        if (category != null) {
            tickerLoadedResultSuccessful(category);
        } else if (tickerAreLoading.compareAndSet(false, true)) {
            tickerLoadTask = new OperationFindTickerCategories();
            tickerLoadTask.setCallback(new BaseOperation.Callback<List<Category>>() {
                @Override
                public void onSuccess(boolean status, List<Category> categoryDtos) {
                    // A null or empty list leaves the strip hidden; otherwise the whole list is
                    // cached in the manager for other screens, and its first entry becomes this
                    // list's ticker.
                    if (categoryDtos != null && !categoryDtos.isEmpty()) {
                        instance.setCategoryList(categoryDtos);
                        tickerLoadedResultSuccessful(categoryDtos.get(0));
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    // Errors are only logged; the ticker stays hidden.
                    Log.d("Ticker", "Can not load ticker", throwable);
                }
            });
            tickerLoadTask.execute();
        }
    }

    /**
     * Requires fillViews to have bound the views, since both the cached and loaded paths touch
     * them directly.
     */
    private void tickerLoadedResultSuccessful(@NonNull Category category) {
        tickerCategory = category;
        tickerView.setVisibility(View.VISIBLE);
        tickerDivider.setVisibility(View.VISIBLE);
        tickerView.setTickerCategory(tickerCategory);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (tickerLoadTask != null) {
            // The callback is cleared before cancelling, so a result that arrives late does not
            // reach views of a destroyed fragment.
            tickerLoadTask.setCallback(null);
            tickerLoadTask.cancel();
        }
    }

    @Override
    protected NewsListPageFragment createNewsPageFragment(Teaser teaserDto, Teaser teaserDto1) {
        // tickerCategory may still be null here if the load has not finished; pages created then
        // receive null.
        return NewsListPageFragment.newInstance(teaserDto, teaserDto1, tickerCategory);
    }

    @Override
    protected void setDtos(NewsListPageFragment pageFragment, Teaser dto1, Teaser dto2) {
        // Set before the base update so pages reused after a late ticker load pick up the current
        // category.
        pageFragment.setTickerCategory(tickerCategory);
        super.setDtos(pageFragment, dto1, dto2);
    }


}
