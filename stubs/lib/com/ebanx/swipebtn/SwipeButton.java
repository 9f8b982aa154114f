// Stand-in for the swipe-button library (not served by any registry here): a labelled bar that turns active
// when a finger goes down on it, moves across most of its width and lifts; then it tells its listener.
package com.ebanx.swipebtn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

public class SwipeButton extends AppCompatTextView {
    private OnStateChangeListener onStateChangeListener;
    private float downX;
    private boolean active;

    public SwipeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnStateChangeListener(OnStateChangeListener onStateChangeListener) {
        this.onStateChangeListener = onStateChangeListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                if (!active && event.getX() - downX >= getWidth() * 0.8f) {
                    active = true;
                    setActivated(true);
                    if (onStateChangeListener != null) {
                        onStateChangeListener.onStateChange(true);
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
