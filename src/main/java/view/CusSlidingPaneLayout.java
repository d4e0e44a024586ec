package view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.slidingpanelayout.widget.SlidingPaneLayout;

/** A SlidingPaneLayout whose drag gesture can be switched off; openPane/closePane still work. */
public class CusSlidingPaneLayout extends SlidingPaneLayout {
    private boolean forbidden;

    public CusSlidingPaneLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void forbidSlide(boolean forbid) {
        forbidden = forbid;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !forbidden && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !forbidden && super.onTouchEvent(ev);
    }
}
