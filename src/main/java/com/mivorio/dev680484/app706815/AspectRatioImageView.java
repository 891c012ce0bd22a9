package com.mivorio.dev680484.app706815;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * ImageView that sizes one dimension from the other using the drawable's intrinsic aspect ratio,
 * optionally capping the available space to a fraction of a chosen ancestor's size.
 */
public class AspectRatioImageView extends ImageView {
    private final boolean heightFollowsWidth;
    private final double heightRatio;
    private final int parentViewId;
    private final boolean widthFollowsHeight;
    private final double widthRatio;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int i) {
        super(context, attrs, i);
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, i, 0);
        // Attribute 0 is a bit set: bit 1 makes height follow width, bit 2 makes width follow
        // height, and a value of 3 sets both.
        if ((obtainStyledAttributes.getInt(0, 0) & 1) == 1) {
            this.heightFollowsWidth = true;
        } else {
            this.heightFollowsWidth = false;
        }
        if ((obtainStyledAttributes.getInt(0, 0) & 2) == 2) {
            this.widthFollowsHeight = true;
        } else {
            this.widthFollowsHeight = false;
        }
        // -1 means no ancestor is named, and the cap step is skipped.
        this.parentViewId = obtainStyledAttributes.getResourceId(2, -1);
        // Both ratios default to 1.0. The ancestor cap is only applied when at least one ratio
        // differs from 1.0.
        this.widthRatio = (double) obtainStyledAttributes.getFloat(3, 1.0f);
        this.heightRatio = (double) obtainStyledAttributes.getFloat(1, 1.0f);
        obtainStyledAttributes.recycle();
    }

    @Override
    protected void onMeasure(int i, int i2) {
        double intrinsicWidth;
        double intrinsicHeight;
        MeasureSpec.getMode(i);
        MeasureSpec.getMode(i2);
        MeasureSpec.getSize(i);
        MeasureSpec.getSize(i2);
        int paddingLeft = getPaddingLeft() + getPaddingRight();
        int paddingTop = getPaddingTop() + getPaddingBottom();
        // Available content size is the spec size minus padding. It can be negative when padding
        // exceeds the spec size.
        double size = (double) (MeasureSpec.getSize(i) - paddingLeft);
        double size2 = (double) (MeasureSpec.getSize(i2) - paddingTop);
        // Limit the available size to a fraction of the given ancestor view's size
        if (this.parentViewId != -1 && !(this.widthRatio == 1.0d && this.heightRatio == 1.0d)) {
            ViewParent parent = getParent();
            // Walks up the parents until one has the configured id. If none matches, the walk
            // ends at the window's root, which is not a View, and the sizes stay uncapped.
            while (true) {
                View view = parent instanceof View ? (View) parent : null;
                if (view == null) {
                    break;
                } else if (view.getId() == this.parentViewId) {
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    if (layoutParams != null) {
                        // A fixed layout width is preferred. MATCH_PARENT and WRAP_CONTENT are
                        // negative, so they fall back to the ancestor's last measured width.
                        if (layoutParams.width > 0) {
                            intrinsicWidth = (double) layoutParams.width;
                        } else {
                            intrinsicWidth = (double) view.getMeasuredWidth();
                        }
                        // Example: ancestor 1000 px wide, widthRatio 0.5, horizontal padding 20
                        // gives a cap of 480.
                        double d = intrinsicWidth * this.widthRatio;
                        double d2 = (double) paddingLeft;
                        Double.isNaN(d2);
                        double d3 = d - d2;
                        if (layoutParams.height > 0) {
                            double d4 = (double) layoutParams.height;
                            double d5 = this.heightRatio;
                            Double.isNaN(d4);
                            double d6 = (double) paddingTop;
                            Double.isNaN(d6);
                            intrinsicHeight = (d4 * d5) - d6;
                        } else {
                            double measuredHeight = (double) view.getMeasuredHeight();
                            double d7 = this.heightRatio;
                            Double.isNaN(measuredHeight);
                            double d8 = (double) paddingTop;
                            Double.isNaN(d8);
                            intrinsicHeight = (measuredHeight * d7) - d8;
                        }
                        // A cap only narrows the space, and only when it is positive.
                        if (d3 > 0.0d && size > d3) {
                            size = d3;
                        }
                        if (intrinsicHeight > 0.0d && size2 > intrinsicHeight) {
                            size2 = intrinsicHeight;
                        }
                    }
                    break;
                } else {
                    parent = view.getParent();
                }
            }
        }
        Drawable drawable = getDrawable();
        if (drawable == null) {
            super.onMeasure(i, i2);
        } else if (this.heightFollowsWidth && this.widthFollowsHeight) {
            double intrinsicWidth2 = (double) drawable.getIntrinsicWidth();
            double intrinsicHeight2 = (double) drawable.getIntrinsicHeight();
            // Drawables without an intrinsic size, such as plain colours, report -1 and get the
            // default measurement.
            if (intrinsicWidth2 <= 0.0d || intrinsicHeight2 <= 0.0d) {
                super.onMeasure(i, i2);
                return;
            }
            Double.isNaN(intrinsicWidth2);
            double abs = Math.abs(size / intrinsicWidth2);
            Double.isNaN(intrinsicHeight2);
            double min = Math.min(abs, Math.abs(size2 / intrinsicHeight2));
            Double.isNaN(intrinsicWidth2);
            // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating.
            double d10 = (intrinsicWidth2 * min) + 0.5d;
            Double.isNaN(intrinsicHeight2);
            // 1073741824 is MeasureSpec.EXACTLY. Padding removed earlier is added back.
            super.onMeasure(MeasureSpec.makeMeasureSpec(((int) d10) + paddingLeft, 1073741824), MeasureSpec.makeMeasureSpec(((int) ((intrinsicHeight2 * min) + 0.5d)) + paddingTop, 1073741824));
        } else if (this.heightFollowsWidth) {
            double intrinsicWidth3 = (double) drawable.getIntrinsicWidth();
            if (intrinsicWidth3 > 0.0d) {
                double intrinsicHeight3 = (double) drawable.getIntrinsicHeight();
                Double.isNaN(intrinsicHeight3);
                Double.isNaN(intrinsicWidth3);
                // Height = width × intrinsicHeight / intrinsicWidth. Example: 300 px wide with a
                // 200x100 drawable gives 150 plus padding. With an UNSPECIFIED width spec of size
                // 0, the height is only the padding.
                super.onMeasure(i, MeasureSpec.makeMeasureSpec(((int) (0.5d + ((intrinsicHeight3 * size) / intrinsicWidth3))) + paddingTop, 1073741824));
                return;
            }
            super.onMeasure(i, i2);
        } else if (this.widthFollowsHeight) {
            double intrinsicHeight4 = (double) drawable.getIntrinsicHeight();
            if (intrinsicHeight4 > 0.0d) {
                double intrinsicWidth4 = (double) drawable.getIntrinsicWidth();
                Double.isNaN(intrinsicWidth4);
                Double.isNaN(intrinsicHeight4);
                // Mirror of the case above: width is derived from the available height, and the
                // height spec passes through unchanged.
                super.onMeasure(MeasureSpec.makeMeasureSpec(((int) (0.5d + ((intrinsicWidth4 * size2) / intrinsicHeight4))) + paddingLeft, 1073741824), i2);
                return;
            }
            super.onMeasure(i, i2);
        } else {
            super.onMeasure(i, i2);
        }
    }
}
