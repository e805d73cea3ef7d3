/*
 * SlidingDrawer subclass that keeps the base behaviour and writes an info line to the monitor for
 * every touch event it receives.
 */
package com.cyvotia.app273661.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SlidingDrawer;

import com.cyvotia.app273661.lifecycle.MonitorModule;

public class CustomSlidingDrawer extends SlidingDrawer {

    public CustomSlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Interception is left to the base drawer unchanged.
        return super.onInterceptTouchEvent(event);
    }

    /**
     * Logs each touch and hands it to the base drawer, which opens, drags and closes it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A single drag yields many events, so this line repeats once per move event.
        MonitorModule.getMonitor().info("CustomSlidingDrawer touched");

        return super.onTouchEvent(event);
    }
}
