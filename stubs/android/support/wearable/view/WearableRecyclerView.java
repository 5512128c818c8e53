/*
 * Stand-in for the Wearable Support Library's WearableRecyclerView (com.google.android.support:wearable, which no
 * registry here serves), with only the members that the project calls: a RecyclerView with its own vertical
 * LinearLayoutManager, that can pad itself so the first and last rows reach its centre, and hands each child to an
 * OffsettingHelper on every layout and scroll.
 */
package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class WearableRecyclerView extends RecyclerView {
    private OffsettingHelper offsettingHelper;
    private boolean centerEdgeItems;
    private float bezelWidth;

    public WearableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }

    public void setCenterEdgeItems(boolean centerEdgeItems) {
        this.centerEdgeItems = centerEdgeItems;
        requestLayout();
    }

    public boolean isFitsSystemWindows() {
        return getFitsSystemWindows();
    }

    public float getBezelWidth() {
        return bezelWidth;
    }

    /**
     * The width is only stored here and nothing in this stub reads it, whereas the library uses it
     * for circular scrolling.
     */
    public void setBezelWidth(float bezelWidth) {
        this.bezelWidth = bezelWidth;
    }

    public void setOffsettingHelper(OffsettingHelper offsettingHelper) {
        this.offsettingHelper = offsettingHelper;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (centerEdgeItems && getChildCount() > 0) {
            int padding = (getHeight() - getChildAt(0).getHeight()) / 2;
            if (getPaddingTop() != padding) {
                setClipToPadding(false);
                setPadding(getPaddingLeft(), padding, getPaddingRight(), padding);
                scrollToPosition(0);
                super.onLayout(changed, left, top, right, bottom);
            }
        }
        offsetChildren();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        offsetChildren();
    }

    private void offsetChildren() {
        if (offsettingHelper == null) return;
        for (int i = 0; i < getChildCount(); i++) {
            offsettingHelper.updateChild(getChildAt(i), this);
        }
    }

    public abstract static class OffsettingHelper {
        public abstract void updateChild(View child, WearableRecyclerView parent);
    }
}
