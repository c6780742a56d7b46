/*
 * ViewPager whose swiping stays off unless canScroll is set true through setCanScroll. While it is
 * off, both touch hooks return false, so swipes are neither intercepted nor turned into page
 * changes. Touch is the only behavior overridden here; the rest is plain ViewPager.
 */
package com.galravia.art;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class SViewPager extends ViewPager {

    public boolean canScroll = false;

    public SViewPager(@NonNull Context context) {
        super(context);
    }

    public SViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (canScroll) {
            // An IllegalArgumentException from ViewPager's interception is logged and treated as
            // not intercepting.
            try {
                return super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (canScroll) {
            return super.onTouchEvent(ev);
        }
        return false;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }
}
