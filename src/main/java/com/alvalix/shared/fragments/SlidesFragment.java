/*
 * Loads home slides and shows them in a ViewPager that moves to the next slide every five seconds
 * and loops back to the first. A Timer thread posts the update Runnable to a main-thread Handler,
 * so the pager is changed only on the UI thread. Tapping a slide passes its listing id to the host
 * activity, which must implement OnSlideSelectedListener. onDestroy stops the timer, drops pending
 * posts and detaches the slide callback.
 */
package com.alvalix.shared.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.alvalix.shared.R;
import com.alvalix.shared.models.local.general.Slider;
import com.alvalix.shared.operations.BaseOperation;
import com.alvalix.shared.operations.general.OperationSlidersHome;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Fragment to show the slideshow in Home Fragment
 */

public class SlidesFragment extends Fragment {

    private Timer swipeTimer;
    /**
     * Index of the slide the timer last moved to; update reads and writes it on the main thread.
     */
    private int currentPage = 0;
    private ViewPager viewPager;
    private List<Slider> sliders;
    private Runnable update;
    private Handler handler;
    private OperationSlidersHome mOperationSlidersHome;
    /**
     * Set from the response size and returned by getCount; it stays 0 until a load succeeds.
     */
    private int numPages = 0;


    public interface OnSlideSelectedListener {
        void onSlideSelected(String listingId);
    }

    private OnSlideSelectedListener mCallback;

    public static SlidesFragment create() {
        return new SlidesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_slides, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A recreated view brings a new timer, so the one of the old view stops here.
        if (swipeTimer != null) {
            swipeTimer.cancel();
        }
        swipeTimer = new Timer();
        // Made here on the main thread, so the posts from the timer run there.
        handler = new Handler();

        // Wraps to 0 once currentPage reaches the last page. With 3 slides, the values are 1, 2,
        // then 0.
        update = new Runnable() {
            @Override
            public void run() {
                // With numPages 0 the test 0 >= -1 holds, so currentPage stays 0.
                if (currentPage >= numPages - 1) {
                    currentPage = 0;
                } else {
                    currentPage = currentPage + 1;
                }
                viewPager.setCurrentItem(currentPage, true);
            }
        };

        mOperationSlidersHome = new OperationSlidersHome();
        mOperationSlidersHome.setCallback(new BaseOperation.Callback<List<Slider>>() {
            @Override
            public void onSuccess(boolean status, List<Slider> slidersResponse) {
                if (status) {
                    if (isAdded()) {
                        // The list is kept in a field because ImageAdapter reads image URLs and
                        // listing ids from it by position.
                        sliders = slidersResponse;
                        numPages = sliders.size();
                        viewPager.setAdapter(new ImageAdapter(getActivity()));
                        viewPager.setVisibility(View.VISIBLE);
                        if (swipeTimer != null) {
                            // The first advance comes after 5000 ms and then every 5000 ms. The
                            // task only posts update, because a TimerTask runs off the main
                            // thread.
                            swipeTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    handler.post(update);
                                }
                            }, 5000, 5000);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex) {
            }
        });
        mOperationSlidersHome.execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (swipeTimer != null) {
            swipeTimer.cancel();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (mOperationSlidersHome != null) {
            mOperationSlidersHome.setCallback(null);
            mOperationSlidersHome.cancel();
        }
    }

    public class ImageAdapter extends PagerAdapter implements View.OnClickListener {
        Context context;

        public ImageAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return numPages;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The page's position is kept as the view's tag so onClick can find its slide.
            imageView.setTag(position);
            imageView.setOnClickListener(this);

            String url = sliders.get(position).getImageUrl();

            Glide.with(context)
                    .load(url)
                    .into(imageView);

            // Each new page view goes in at child index 0 of the container.
            container.addView(imageView, 0);

            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem returned for this page.
            container.removeView((ImageView) object);
        }

        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag();
            String listingId = sliders.get(position).getListingId();
            // mCallback is the host activity set in onAttach.
            mCallback.onSlideSelected(listingId);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // This makes sure that the host activity has implemented
        // the callback interface. If not, it throws an exception.
        try {
            mCallback = (OnSlideSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnSlideSelectedListener");
        }
    }
}
