// Stand-in for the ViewPagerIndicator library's TitlePageIndicator (not served here): a row of the
// pager's page titles, the current one bold and dark; a tap on a title shows that page.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitlePageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
    private static final int CURRENT_COLOR = 0xFF212121;
    private static final int OTHER_COLOR = 0xFF757575;

    private ViewPager mViewPager;

    public TitlePageIndicator(Context context) {
        this(context, null);
    }

    public TitlePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Shows one title per page of the pager's adapter and follows the pager from now on.
     */
    public void setViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(this);

        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // A pager with no adapter gives an empty row here, while the library's indicator throws
        // IllegalStateException.
        int count = adapter == null ? 0 : adapter.getCount();
        int padding = Math.round(8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            final int page = i;
            TextView title = new TextView(getContext());
            // Titles are read once here, while the library's indicator reads them again at each
            // draw.
            title.setText(adapter.getPageTitle(i));
            title.setGravity(Gravity.CENTER);
            title.setPadding(padding, padding, padding, padding);
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(page);
                }
            });
            addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        markCurrent(viewPager.getCurrentItem());
    }

    private void markCurrent(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView title = (TextView) getChildAt(i);
            boolean current = i == position;
            title.setSelected(current);
            title.setTypeface(null, current ? Typeface.BOLD : Typeface.NORMAL);
            title.setTextColor(current ? CURRENT_COLOR : OTHER_COLOR);
        }
    }

    @Override
    public void onPageSelected(int position) {
        markCurrent(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
