/*
 * Shows news teasers two per page in a flip view, loading them in batches and appending a new
 * batch when the user flips past the last page. startTeasersLoad guards each load with the
 * teasersAreLoading flag. On success it inserts ad teasers into the new batch and appends it to
 * workingSet. It then refreshes the adapter and flips forward one page if the batch was appended.
 * The inner adapter turns page positions into index pairs in workingSet and hosts each page in a
 * child NewsListPageFragment, which subclasses create through createNewsPageFragment. onDestroy
 * detaches and cancels any load still running.
 */
package com.alvalix.shared.fragments;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.alvalix.shared.R;
import com.alvalix.shared.models.local.teaser.AdTeaser;
import com.alvalix.shared.models.local.teaser.NewsTeaser;
import com.alvalix.shared.models.local.teaser.Teaser;
import com.alvalix.shared.operations.BaseOperation;
import com.alvalix.shared.operations.news.OperationNewsTeasers;
import com.alvalix.shared.utils.AnalyticsTracker;
import com.alvalix.shared.utils.RemoteLog;
import com.alvalix.shared.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import se.emilsjolander.flipview.FlipView;
import se.emilsjolander.flipview.OverFlipMode;

public abstract class BaseNewsListFragment extends Fragment {

    protected static final String ARG_CATEGORYID = "categoryId";

    protected String mCategoryId;

    /**
     * All teasers loaded so far, news and ads mixed, in display order; it stays null until the
     * first successful load, and the adapter reads it directly.
     */
    protected List<Teaser> workingSet = null;
    /**
     * Holds only the newest batch while ads are inserted into it, before it is merged into
     * workingSet.
     */
    protected List<Teaser> tempWorkingSet=null;

    protected FlipView viewPager;
    protected NewsListAdapterWithFragments pagerAdapter;
    protected OperationNewsTeasers teasersLoadTask;
    /**
     * Last page reported by the flip listener; the over-flip listener compares it with the last
     * page to decide whether to load more.
     */
    protected int currentPosition;

    /**
     * Set by compareAndSet when a load starts and cleared in both callbacks, so repeated
     * over-flips while a request runs start no second load.
     */
    protected AtomicBoolean teasersAreLoading =  new AtomicBoolean(false);
    /**
     * A single params object shared by every page frame the adapter creates.
     */
    protected AbsListView.LayoutParams frameLayoutParams = new AbsListView.LayoutParams(
            AbsListView.LayoutParams.MATCH_PARENT,
            AbsListView.LayoutParams.MATCH_PARENT
    );

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
            mCategoryId = getArguments().getString(ARG_CATEGORYID);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutRes(), container, false);

        setupViewPager(view);

        ViewUtil.toggleViewVisibility(view, R.id.progressNews, true);

        // The load is started before fillViews so that a subclass's fillViews runs while the
        // request is already in flight.
        startTeasersLoad();

        fillViews(view);

        // The page view is tracked only on a fresh creation, not when the view is rebuilt from
        // saved state.
        if (savedInstanceState == null) {
            AnalyticsTracker.PageView(view.getContext(), "News List Screen");
        }

        return view;
    }

    protected int getLayoutRes() {
        return R.layout.fragment_news_list;
    }

    protected void fillViews(View view) {
        // NOOP
    }

    private void setupViewPager(View view) {
        // VIEW PAGER
        viewPager = (FlipView) view.findViewById(R.id.viewPager);

        pagerAdapter = new NewsListAdapterWithFragments(getActivity());
        viewPager.setAdapter(pagerAdapter);

        viewPager.setOnFlipListener(new FlipView.OnFlipListener() {
            @Override
            public void onFlippedToPage(FlipView v, int position, long id) {
                currentPosition = position;

                Log.v("News\u00a0teaser", "flipped to position " + position);
                RemoteLog.d("News\u00a0teaser", "flipped to position " + position);
            }
        });

        viewPager.setOnOverFlipListener(new FlipView.OnOverFlipListener() {
            @Override
            public void onOverFlip(FlipView v, OverFlipMode mode, boolean overFlippingPrevious, float overFlipDistance, float flipDistancePerPage) {
                // Loads more only when the user pulls forward past the last page, not backward
                // past the first.
                if (!overFlippingPrevious && (pagerAdapter.getCount() - 1) == currentPosition) {
                    ViewUtil.toggleViewVisibility(getView(), R.id.progressNews, true);
                    startTeasersLoad();
                }
            }
        });

        viewPager.setOverFlipMode(OverFlipMode.RUBBER_BAND);
    }
	
	private void startTeasersLoad(){
        if (teasersAreLoading.compareAndSet(false, true) ) {
            // The request offset counts news teasers only: with 22 held items of which 2 are ads,
            // the next start is 22 + 1 - 2 = 21; a first load starts at 1.
            int workingSetStartIndex = 1;

            if (workingSet == null) {
                workingSetStartIndex = 1;
            } else {
                workingSetStartIndex = workingSet.size() + 1;
                workingSetStartIndex -= getAdCount(workingSet);
            }


            teasersLoadTask = new OperationNewsTeasers();
            teasersLoadTask.setCallback(new BaseOperation.Callback<List<NewsTeaser>>() {
                @Override
                public void onSuccess(boolean status, List<NewsTeaser> teasers) {
                    boolean swipeAfterLoad = false;
                    // Results arriving after the fragment was detached are dropped, but the
                    // loading flag below is still cleared.
                    if (status && isAdded()) {
                        tempWorkingSet=new ArrayList<Teaser>(teasers);
                        // Ads go into the new batch before it is merged, so their positions count
                        // from the start of each batch.
                        addAdvertisements(workingSet);
                        if (workingSet == null) {
                            workingSet = tempWorkingSet;
                        } else {
                            workingSet.addAll(tempWorkingSet);
                            // Only an appended batch flips the view forward one page onto the new
                            // content; the first batch leaves the view on its first page.
                            swipeAfterLoad = true;
                        }

                        pagerAdapter.notifyDataSetChanged();

                        if (swipeAfterLoad) {
                            viewPager.smoothFlipBy(1);
                        }

                        ViewUtil.toggleViewVisibility(getView(), R.id.progressNews, false);
                    } else if (!status) {
                        // A load marked failed shows the failure as onError does.
                        onError(null);
                    }

                    // Clearing the task and the flag last lets the next over-flip start a new
                    // load.
                    teasersLoadTask = null;
                    teasersAreLoading.set(false);
                }

                @Override
                public void onError(Throwable throwable) {
                    teasersLoadTask = null;
                    teasersAreLoading.set(false);

                    if (isAdded()) {
                        ViewUtil.toggleViewVisibility(getView(), R.id.progressNews, false);

                        // The failure screen is added through the activity's container in a posted
                        // runnable; commitAllowingStateLoss lets the transaction commit even after
                        // the activity's state has been saved.
                        viewPager.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The user may have left the list since the failure was posted.
                                if (isAdded()) {
                                    getActivity().getSupportFragmentManager().beginTransaction()
                                            .add(R.id.container, new FailureMessageFragment(), "failure message")
                                            .addToBackStack("failure message")
                                            .commitAllowingStateLoss();
                                }
                            }
                        }, 0);
                    }
                }
            });
            teasersLoadTask.execute(workingSetStartIndex, mCategoryId);
        }
    }



    private void addAdvertisements(List<Teaser> workingSet) {
        if(this.getActivity() !=null) {
            // The list grows while it is walked, so the ad at 3 shifts later items: 20 news become
            // 22 items, with ads at 3 and 9, and a batch of 3 or fewer gets no ad.
            for(int i = 0; i<tempWorkingSet.size(); i++){
                if(i==3||i==9){
                    String[] ids=getResources().getStringArray(R.array.box_ad_unit_ids);
                    Random r=new Random();
                    // Picks one of the first three ad unit ids in the array at random; the array
                    // needs at least three entries.
                    int uIndex=r.nextInt(3-0)+0;
                    Log.e("Int : : ",String.valueOf(uIndex));
                    String adUnitId=ids[uIndex];
                    tempWorkingSet.add(i,new AdTeaser(adUnitId));
                }
            }
        }

    }

    private  int getLastAdIndex(List<Teaser> workingSet){
        int index;
        for ( index = workingSet.size() - 1; index >= 0; --index) {
            if(workingSet.get(index) instanceof AdTeaser)
                break;
        }
        return index;
    }

    /**
     * Counts the ad teasers in the list so that startTeasersLoad can turn the list size into a
     * news-only offset.
     */
    private int getAdCount(List<Teaser> workingSet){
        int adCount=0;
        for (int index = 0; index < workingSet.size(); index++) {
            if(workingSet.get(index) instanceof AdTeaser)
                adCount++;
        }
        return adCount;
    }




    @Override
	public void onDestroy() {
		super.onDestroy();
		
		// The callback is removed before cancelling, so a result arriving late touches no
		// destroyed views.
		if(teasersLoadTask != null){
			teasersLoadTask.setCallback(null);
			teasersLoadTask.cancel();
		}
    }

    /**
     * Each adapter position is one page holding two consecutive items of workingSet, shown by a
     * child fragment inside a generated FrameLayout.
     */
    private class NewsListAdapterWithFragments extends BaseAdapter {
        private LayoutInflater inflater;

        public NewsListAdapterWithFragments(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Integer division gives two items per page: 22 items give 11 pages, and a lone
            // trailing item is not shown until the next batch pairs it.
            return workingSet != null? (workingSet.size() / 2): 0;
        }

        @Override
        public Object getItem(int i) {
            return new Integer(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int currentPage, View view, ViewGroup viewGroup) {
            View retView = view;

            // Page 3 shows items 6 and 7.
            int dataStartIndex = currentPage * 2;

            // A fresh view gets a new frame and a new child fragment, while a recycled view keeps
            // its fragment and only swaps the two teasers.
            if (view == null) {
                retView = inflater.inflate(R.layout.fragment_news_list_page, viewGroup, false);

                FragmentActivity parentActivity = getActivity();
                if (parentActivity != null) {
                    //noinspection ResourceType
                    FrameLayout frame = new FrameLayout(parentActivity);
                    frame.setLayoutParams(frameLayoutParams);

                    // The frame needs a unique id because the child fragment transaction finds its
                    // container by that id.
                    int fragmentId = generateViewId();
                    frame.setId(fragmentId);

                    Teaser dto1 = workingSet.get(dataStartIndex);
                    Teaser dto2 = workingSet.get(dataStartIndex + 1);

                    final NewsListPageFragment fragment = createNewsPageFragment(dto1, dto2);
                    try {
                        // An IllegalStateException from the commit is logged and ignored, and the
                        // frame is returned without its fragment.
                        getChildFragmentManager().beginTransaction().replace(fragmentId, fragment).commitAllowingStateLoss();
                    } catch (IllegalStateException ise) {
                        RemoteLog.d("NewsListFragment", "state loss commit issues - should be ignored");
                    }
                    retView = frame;
                    // The tag keeps the page fragment with the recycled view so that the else
                    // branch can reuse it.
                    retView.setTag(fragment);
                }
            } else {
                final NewsListPageFragment fragment = (NewsListPageFragment) view.getTag();

                if (workingSet != null && !workingSet.isEmpty()) {
                    // The page reads from a copy taken here, so it works on a snapshot of the
                    // list.
                    final List<Teaser> workingSetCopy = new ArrayList<>(workingSet);

                    if (fragment != null && fragment.isAdded()) {
                        Teaser dto1 = workingSetCopy.get(dataStartIndex);
                        Teaser dto2 = workingSetCopy.get(dataStartIndex + 1);

                        setDtos(fragment, dto1, dto2);
                    }
                }
            }
            return retView;
        }
    }

    private final static AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static int generateViewId() {
        // Below API 17, where View.generateViewId does not exist, ids come from a static counter.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            for (;;) {
                final int result = sNextGeneratedId.get();
                // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
                int newValue = result + 1;
                if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
                // If another thread changed the counter between get and compareAndSet, the loop
                // retries with the new value, so each caller gets a distinct id.
                if (sNextGeneratedId.compareAndSet(result, newValue)) {
                    return result;
                }
            }
        } else {
            return View.generateViewId();
        }
    }

    protected void setDtos(NewsListPageFragment fragment, Teaser dto1, Teaser dto2) {
        fragment.setDtos(dto1, dto2);
    }

    /**
     * Subclasses build the page fragment for a pair of teasers, either of which may be an
     * AdTeaser.
     */
    protected abstract NewsListPageFragment createNewsPageFragment(Teaser dto1, Teaser dto2);
}
