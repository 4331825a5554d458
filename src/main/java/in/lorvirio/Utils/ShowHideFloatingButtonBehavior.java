/*
 * Shrinks and fades a FloatingActionButton away when nested content scrolls down, and brings it
 * back when the content scrolls up. The hidden flag makes each animation start once per change of
 * direction, not on every scroll event. While hidden, the button is also made unclickable.
 */
package in.lorvirio.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ShowHideFloatingButtonBehavior extends FloatingActionButton.Behavior {
    private boolean hidden = false;

    /**
     * The Context and AttributeSet constructor lets CoordinatorLayout create this behavior when a
     * layout names it.
     */
    public ShowHideFloatingButtonBehavior(Context context, AttributeSet attributeSet) {

    }

    /**
     * Only a purely vertical nested scroll is accepted; for any other axes value, no
     * onNestedScroll calls follow for that scroll.
     */
    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);

        // A positive dyConsumed means the content moved toward its end. A scroll of 5 px hides the
        // button; a later scroll of -5 px shows it again.
        if (dyConsumed > 0 && !hidden) {
            child.animate().scaleX(0.0f).scaleY(0.0f).alpha(0.0f).start();
            hidden = true;
            child.setClickable(false);
        } else if (dyConsumed < 0 && hidden) {
            child.animate().scaleX(1.0f).scaleY(1.0f).alpha(1.0f).start();
            child.setClickable(true);
            hidden = false;
        }
    }
}
