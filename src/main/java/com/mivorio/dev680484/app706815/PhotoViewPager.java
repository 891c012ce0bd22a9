/*
 * A ViewPager built from XML attributes, with a package-visible activeView field and moveToPage
 * forwarding to setCurrentItem.
 */
package com.mivorio.dev680484.app706815;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class PhotoViewPager extends ViewPager {
    View activeView;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void moveToPage(int page, boolean smooth) {
        setCurrentItem(page, smooth);
    }
}
