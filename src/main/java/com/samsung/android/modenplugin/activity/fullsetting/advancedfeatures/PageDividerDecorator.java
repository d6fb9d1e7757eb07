/*
 * Draws section headers and row dividers for a RecyclerView. onDraw lazily inflates and measures
 * one header view, then for each visible child sets a divider just below it, draws the header
 * above it when SectionCallback marks its position as a section, and draws the divider only before
 * the last app row. getItemOffsets reserves the header's height above each section item so the
 * header has room.
 */
package com.samsung.android.modenplugin.activity.fullsetting.advancedfeatures;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.util.Log;

public class PageDividerDecorator extends RecyclerView.ItemDecoration {

    private static final String TAG = "PageDividerDecorator";
    private final int mHeaderOffset;
    private final SectionCallback mSectionCallback;
    private View mHeaderView;
    private TextView mHeader;
    private Drawable mDivider;
    private int mReorderSize;
    /**
     * Dividers go under positions below mAppsSize - 1; with mAppsSize 5, positions 0 to 3 get one
     * and position 4 onward get none.
     */
    private int mAppsSize;

    public PageDividerDecorator(int headerHeight, Drawable divider, SectionCallback sectionCallback, int reorderSize, int appsSize) {
        mHeaderOffset = headerHeight;
        mSectionCallback = sectionCallback;
        mDivider = divider;
        mReorderSize = reorderSize;
        mAppsSize = appsSize;
        Log.d(TAG, "PageDividerDecorator mReorderSize: " + mReorderSize);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Created on first draw rather than in the constructor because measuring needs the
        // parent's real width; the one header view is reused for every section.
        if (mHeaderView == null) {
            mHeaderView = inflateHeaderView(parent);
            mHeader = (TextView) mHeaderView.findViewById(R.id.text);
            fixLayoutSize(mHeaderView, parent);
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            final View child = parent.getChildAt(i);
            final int adapterPosition = parent.getChildAdapterPosition(child);
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            // The divider spans the parent's padded width and starts at the child's bottom edge,
            // as tall as its intrinsic height.
            int top = child.getBottom();
            int bottom = top + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            if (mSectionCallback.isSection(adapterPosition)) {
                CharSequence title = mSectionCallback.getSectionHeader(adapterPosition);
                // The shared header view is retitled before each draw, since one view serves all
                // sections.
                mHeader.setText(title);
                drawHeader(c, child, mHeaderView);
            }
            if (adapterPosition < mAppsSize - 1) {
                mDivider.draw(c);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int pos = parent.getChildAdapterPosition(view);
        if (mSectionCallback.isSection(pos)) {
            // Header drawing uses the header's measured height, so this offset should match it or
            // the header will overlap the item or leave a gap.
            outRect.top = mHeaderOffset;
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
    }

    /**
     * Inflates the header view.
     */
    private View inflateHeaderView(RecyclerView parent) {
        return LayoutInflater.from(parent.getContext())
                .inflate(R.layout.quick_setting_header, parent, false);
    }

    private void drawHeader(Canvas c, View child, View headerView) {
        // save/restore keeps the translation from affecting later drawing on the same canvas.
        c.save();
        // Places the header right above the child, inside the gap reserved by getItemOffsets.
        int top = child.getTop() - headerView.getHeight();
        c.translate(0, top);
        headerView.draw(c);
        c.restore();
    }

    /**
     * Measures the header view to make sure its size is greater than 0 and will be drawn
     * on the Canvas
     */
    private void fixLayoutSize(View view, ViewGroup parent) {
        // Specs for parent (RecyclerView)
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        // UNSPECIFIED lets the header take its own height instead of being forced to the parent's.
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);

        // Specs for children (headers)
        int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                parent.getPaddingLeft() + parent.getPaddingRight(),
                view.getLayoutParams().width);
        int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                parent.getPaddingTop() + parent.getPaddingBottom(),
                view.getLayoutParams().height);

        view.measure(childWidthSpec, childHeightSpec);

        // Layout gives the header a nonzero width and height; without it getHeight stays 0 and
        // drawHeader would misplace it.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /**
     * isSection picks the positions that get a header and top offset; getSectionHeader is only
     * asked for those positions.
     */
    public interface SectionCallback {
        boolean isSection(int position);

        CharSequence getSectionHeader(int position);
    }
}
