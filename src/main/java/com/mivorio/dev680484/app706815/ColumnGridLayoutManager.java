package com.mivorio.dev680484.app706815;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * Grid manager that adjusts the column count to the RecyclerView's width. The view is held weakly
 * and cleared on detach.
 */
public class ColumnGridLayoutManager extends GridLayoutManager {
    protected WeakReference<RecyclerView> recyclerView;
    protected int spanCount;

    protected final class SpanCountLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanCountLayoutListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onGlobalLayout() {
            // Removes itself before applying the count, so each registration fires once. The
            // method was renamed at API 16.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                this.recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                this.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            ((GridLayoutManager) this.recyclerView.getLayoutManager()).setSpanCount(ColumnGridLayoutManager.this.computeSpanCount(ColumnGridLayoutManager.this.spanCount));
        }
    }

    public ColumnGridLayoutManager(Context context, int i) {
        super(context, i);
        this.recyclerView = new WeakReference<>(null);
    }

    /**
     * Picks the column count (from the given one up to eight more) whose column width
     * comes closest to the reference width divided by the given count.
     */
    protected final int computeSpanCount(int baseCount) {
        RecyclerView view = this.recyclerView.get();
        if (view == null) {
            return baseCount;
        }
        // Width 0 means not laid out yet. The given count is kept for now.
        if (view.getWidth() == 0) {
            // Not laid out yet; recompute once the width is known
            view.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountLayoutListener(view));
            return baseCount;
        }
        Context context = view.getContext();
        if (DeviceUtils.hasAdaptiveColumns(context)) {
            int width = view.getWidth();
            // Integer division, so baseCount must be non-zero.
            int columnWidth = DeviceUtils.getReferenceWidth(context) / baseCount;
            int step = 0;
            int bestDifference = Integer.MAX_VALUE;
            int bestCount = baseCount;
            int previousDifference = Integer.MAX_VALUE;
            // Tries counts baseCount to baseCount+8, so the result is never below baseCount. It
            // stops once the difference grows. Example: reference 1200, baseCount 3 gives a target
            // of 400. At width 1000, 3 columns give 333 (difference 67) and 4 give 250 (difference
            // 150), so 3 is returned.
            while (step < 9) {
                int count = baseCount + step;
                int difference = Math.abs(width / count - columnWidth);
                if (difference < bestDifference) {
                    bestCount = count;
                    bestDifference = difference;
                } else if (difference > previousDifference) {
                    return bestCount;
                }
                step++;
                previousDifference = difference;
            }
            return bestCount;
        }
        return baseCount;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        this.recyclerView = new WeakReference<>(view);
        setSpanCount(computeSpanCount(this.spanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        this.recyclerView = new WeakReference<>(null);
    }

    @Override
    public void setSpanCount(int i) {
        super.setSpanCount(i);
        // Stored so the next attach starts its search from the last applied count.
        this.spanCount = i;
    }
}
