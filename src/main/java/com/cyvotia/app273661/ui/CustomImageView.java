/*
 * ImageView that, once a layout listener is set, copies its new layout edges into bounds on each
 * changed layout pass and then notifies the listener.
 */
package com.cyvotia.app273661.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomImageView extends ImageView {

    private final Rect bounds = new Rect();
    private OnLayoutListener layoutListener;

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        
        // Without a listener, bounds is not updated at all.
        if (layoutListener != null) {
            if (changed) {
                bounds.left = left;
                bounds.top = top;
                bounds.right = right;
                bounds.bottom = bottom;
            }
            // Called on every layout pass, changed or not, so the listener may fire repeatedly
            // with the same bounds.
            layoutListener.onLayoutChanged();
        }
    }

    public final void setOnLayoutListener(OnLayoutListener listener) {
        this.layoutListener = listener;
    }

    public interface OnLayoutListener {
        void onLayoutChanged();
    }

}
