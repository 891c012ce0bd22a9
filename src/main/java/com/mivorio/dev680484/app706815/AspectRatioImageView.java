/*
 * Image view that sizes itself from its drawable's aspect ratio. The follow attribute is a bit
 * set: bit 1 makes height follow width, bit 2 makes width follow height, and both bits together
 * fit the drawable inside the available box. Before sizing, onMeasure can shrink the available
 * space to a fraction of a chosen ancestor's size. The constructor reads all attributes once into
 * final fields, and onMeasure only reads them.
 */
package com.mivorio.dev680484.app706815;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {
    private final boolean heightFollowsWidth;
    private final double heightRatio;
    private final int parentViewId;
    private final boolean widthFollowsHeight;
    private final double widthRatio;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Styles come from the defStyle attribute only; no default style resource is passed.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyle, 0);
        // The default of 0 sets neither bit, so the view then measures like a plain ImageView; a
        // value of 3 sets both flags.
        if ((attributes.getInt(R.styleable.AspectRatioImageView_follow, 0) & 1) == 1) {
            this.heightFollowsWidth = true;
        } else {
            this.heightFollowsWidth = false;
        }
        if ((attributes.getInt(R.styleable.AspectRatioImageView_follow, 0) & 2) == 2) {
            this.widthFollowsHeight = true;
        } else {
            this.widthFollowsHeight = false;
        }
        // The default of -1 turns the ancestor cap off.
        this.parentViewId = attributes.getResourceId(R.styleable.AspectRatioImageView_parentId, -1);
        // Both ratios default to 1.0, and if both stay at 1.0 the cap is skipped even when a
        // parent id is set.
        this.widthRatio = attributes.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1.0f);
        this.heightRatio = attributes.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1.0f);
        attributes.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        // Sizes are content sizes without padding, held as doubles so fractions survive until the
        // final rounding.
        double availableWidth = MeasureSpec.getSize(widthMeasureSpec) - horizontalPadding;
        double availableHeight = MeasureSpec.getSize(heightMeasureSpec) - verticalPadding;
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
                        double ancestorWidth;
                        double heightCap;
                        // A positive layout width is a fixed size; MATCH_PARENT and WRAP_CONTENT
                        // are negative constants, so in those cases the ancestor's last measured
                        // width is used.
                        if (layoutParams.width > 0) {
                            ancestorWidth = layoutParams.width;
                        } else {
                            ancestorWidth = view.getMeasuredWidth();
                        }
                        // Example: an ancestor 1000 wide with a width ratio of 0.5 and 20 px of
                        // horizontal padding gives a cap of 480.
                        double widthCap = ancestorWidth * this.widthRatio - horizontalPadding;
                        if (layoutParams.height > 0) {
                            heightCap = layoutParams.height * this.heightRatio - verticalPadding;
                        } else {
                            heightCap = view.getMeasuredHeight() * this.heightRatio - verticalPadding;
                        }
                        // A cap of zero or less, as from an ancestor not yet measured, is ignored,
                        // and a cap can only lower the available size, never raise it.
                        if (widthCap > 0.0d && availableWidth > widthCap) {
                            availableWidth = widthCap;
                        }
                        if (heightCap > 0.0d && availableHeight > heightCap) {
                            availableHeight = heightCap;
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
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else if (this.heightFollowsWidth && this.widthFollowsHeight) {
            double intrinsicWidth = drawable.getIntrinsicWidth();
            double intrinsicHeight = drawable.getIntrinsicHeight();
            // A drawable with no intrinsic size, such as a plain color, reports -1, so there is no
            // ratio to keep.
            if (intrinsicWidth <= 0.0d || intrinsicHeight <= 0.0d) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
            // This is the one scale that fits both dimensions: 300x400 available with a 200x100
            // drawable gives min(1.5, 4) = 1.5, so the content becomes 300x150. abs keeps the
            // scale non-negative when padding exceeds the given size.
            double scale = Math.min(Math.abs(availableWidth / intrinsicWidth), Math.abs(availableHeight / intrinsicHeight));
            // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating.
            // Padding removed earlier is added back.
            super.onMeasure(MeasureSpec.makeMeasureSpec(((int) ((intrinsicWidth * scale) + 0.5d)) + horizontalPadding, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(((int) ((intrinsicHeight * scale) + 0.5d)) + verticalPadding, MeasureSpec.EXACTLY));
        } else if (this.heightFollowsWidth) {
            double intrinsicWidth = drawable.getIntrinsicWidth();
            if (intrinsicWidth > 0.0d) {
                double intrinsicHeight = drawable.getIntrinsicHeight();
                // Only the height is forced: a 200x100 drawable with 300 available width gives 150
                // plus vertical padding. The width spec passes through unchanged, while
                // availableWidth here reflects any ancestor cap.
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(((int) (0.5d + ((intrinsicHeight * availableWidth) / intrinsicWidth))) + verticalPadding, MeasureSpec.EXACTLY));
                return;
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else if (this.widthFollowsHeight) {
            double intrinsicHeight = drawable.getIntrinsicHeight();
            if (intrinsicHeight > 0.0d) {
                double intrinsicWidth = drawable.getIntrinsicWidth();
                // Mirror of the branch above: the width is derived from availableHeight and forced
                // exactly, and the height spec is kept.
                super.onMeasure(MeasureSpec.makeMeasureSpec(((int) (0.5d + ((intrinsicWidth * availableHeight) / intrinsicHeight))) + horizontalPadding, MeasureSpec.EXACTLY), heightMeasureSpec);
                return;
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
