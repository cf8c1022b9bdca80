// Stand-in for the FlipView library (not served here): a view group that shows one page of a
// ListAdapter at a time, with no flip animation. A vertical swipe flips one page (up: next, down:
// previous); a swipe past the last or first page calls the over-flip listener instead.
package se.emilsjolander.flipview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

public class FlipView extends FrameLayout {

    public interface OnFlipListener {
        void onFlippedToPage(FlipView v, int position, long id);
    }

    public interface OnOverFlipListener {
        void onOverFlip(FlipView v, OverFlipMode mode, boolean overFlippingPrevious, float overFlipDistance,
                float flipDistancePerPage);
    }

    private ListAdapter mAdapter;
    private int mCurrentPage = -1;
    private View mCurrentView;
    private int mCurrentType;
    // The page view last taken off screen, handed back to the adapter as convertView.
    private View mScrapView;
    private int mScrapType;

    private OnFlipListener mOnFlipListener;
    private OnOverFlipListener mOnOverFlipListener;
    private OverFlipMode mOverFlipMode = OverFlipMode.GLOW;

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;

    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged();
        }

        @Override
        public void onInvalidated() {
            dataChanged();
        }
    };

    public FlipView(Context context) {
        this(context, null);
    }

    public FlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        removeAllViews();
        mCurrentPage = -1;
        mCurrentView = null;
        mScrapView = null;
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mDataSetObserver);
        }
        dataChanged();
    }

    public void setOnFlipListener(OnFlipListener listener) {
        mOnFlipListener = listener;
    }

    public void setOnOverFlipListener(OnOverFlipListener listener) {
        mOnOverFlipListener = listener;
    }

    public void setOverFlipMode(OverFlipMode overFlipMode) {
        mOverFlipMode = overFlipMode;
    }

    /**
     * Flips by delta pages, stopping at the first or last page.
     */
    public void smoothFlipBy(int delta) {
        int count = getPageCount();
        if (count > 0) {
            showPage(Math.max(0, Math.min(count - 1, mCurrentPage + delta)));
        }
    }

    private int getPageCount() {
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    /**
     * Rebinds the page on screen, or the last one if pages were removed.
     */
    private void dataChanged() {
        int count = getPageCount();
        if (count == 0) {
            if (mCurrentView != null) {
                removeView(mCurrentView);
            }
            mCurrentPage = -1;
            mCurrentView = null;
            mScrapView = null;
            return;
        }
        showPage(Math.max(0, Math.min(count - 1, mCurrentPage)));
    }

    /**
     * Puts the adapter's view of the page in the hierarchy, in place of the page shown before.
     */
    private void showPage(int page) {
        int type = mAdapter.getItemViewType(page);
        View convertView = null;
        if (page == mCurrentPage && mCurrentView != null && mCurrentType == type) {
            convertView = mCurrentView;
        } else if (mScrapView != null && mScrapType == type) {
            convertView = mScrapView;
        }
        View view = mAdapter.getView(page, convertView, this);
        if (view != mCurrentView) {
            if (view == mScrapView) {
                mScrapView = null;
            }
            if (mCurrentView != null) {
                removeView(mCurrentView);
                mScrapView = mCurrentView;
                mScrapType = mCurrentType;
            }
            addView(view);
            mCurrentView = view;
        }
        mCurrentType = type;
        boolean flipped = page != mCurrentPage;
        mCurrentPage = page;
        if (flipped && mOnFlipListener != null) {
            mOnFlipListener.onFlippedToPage(this, page, mAdapter.getItemId(page));
        }
    }

    /**
     * A finished vertical swipe: up flips to the next page, down to the previous one.
     */
    private void swiped(float distanceY) {
        boolean previous = distanceY > 0;
        int target = mCurrentPage + (previous ? -1 : 1);
        if (target >= 0 && target < getPageCount()) {
            showPage(target);
        } else if (mOnOverFlipListener != null) {
            mOnOverFlipListener.onOverFlip(this, mOverFlipMode, previous, Math.abs(distanceY), getHeight());
        }
    }

    /**
     * Follows one touch event; true once the gesture is a vertical drag, so it is taken from the
     * page.
     */
    private boolean trackTouch(MotionEvent event) {
        float dx = event.getX() - mDownX;
        float dy = event.getY() - mDownY;
        boolean vertical = Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                mDragging = mDragging || vertical;
                break;
            case MotionEvent.ACTION_UP:
                boolean swipe = mDragging || vertical;
                mDragging = false;
                if (swipe) {
                    swiped(dy);
                }
                return swipe;
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return trackTouch(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        trackTouch(event);
        return true;
    }
}
