/*
 * Creates every child from the adapter at once, on the first layout after a reset, and does no
 * view recycling. Each layout measures the children and places them in a row shifted left by
 * mOffsetX. Touch moves change that offset within the bounds of the content width and request a
 * new layout. An adapter change clears the children and the offset through the observer, so the
 * next layout builds the row again.
 */
package com.lorvono.phoneboost.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Lays the adapter's views side by side from left to right, and scrolls sideways when they are
 * wider than the view.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter mAdapter;
    /**
     * Horizontal scroll in pixels, kept between 0 and mContentWidth minus the view width.
     */
    private int mOffsetX = 0;
    /**
     * Total width of the children as of the last layout, used to bound scrolling.
     */
    private int mContentWidth = 0;
    private float mLastTouchX;

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // A change and an invalidation are handled the same way: rebuild everything.
            resetViews();
        }

        @Override
        public void onInvalidated() {
            resetViews();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregistering the old adapter stops its later changes from resetting this view.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        resetViews();
    }

    private void resetViews() {
        // The in-layout removal does not request a layout itself. The requestLayout below
        // schedules the rebuild.
        removeAllViewsInLayout();
        mOffsetX = 0;
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mAdapter == null) {
            return;
        }
        if (getChildCount() == 0) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                // The convertView is always null, so each item's view is freshly created.
                View child = mAdapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    // Views without params default to their natural width and the full height.
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                // Passing true for preventRequestLayout avoids asking for another layout while
                // this one runs.
                addViewInLayout(child, -1, params, true);
            }
        }
        int height = bottom - top;
        int childLeft = -mOffsetX;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = child.getLayoutParams().width;
            // A positive width is used exactly. WRAP_CONTENT and MATCH_PARENT are negative, so
            // those children take their natural unbounded width. Height is capped at the view's
            // height.
            child.measure(width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                            : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
            // Children are top-aligned at 0 whatever their measured height.
            child.layout(childLeft, 0, childLeft + child.getMeasuredWidth(), child.getMeasuredHeight());
            childLeft += child.getMeasuredWidth();
        }
        // With an offset of 50 and three 120 px children, childLeft runs from -50 to 310, so the
        // content width is 360.
        mContentWidth = childLeft + mOffsetX;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouchX = event.getX();
                // Claiming ACTION_DOWN is what makes the following MOVE events arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                int maxOffset = Math.max(0, mContentWidth - getWidth());
                // With 360 px of content in a 300 px view, maxOffset is 60. A finger moving left
                // from x 100 to 80 adds 20 to the offset.
                mOffsetX = Math.max(0, Math.min(maxOffset, mOffsetX + (int) (mLastTouchX - event.getX())));
                mLastTouchX = event.getX();
                requestLayout();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
