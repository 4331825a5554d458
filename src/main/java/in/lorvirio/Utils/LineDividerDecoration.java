/*
 * Draws the line_divider drawable under each child the RecyclerView has attached, across the list
 * width minus its padding and a fixed inset on each side.
 */
package in.lorvirio.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import in.lorvirio.R;

public class LineDividerDecoration extends RecyclerView.ItemDecoration {
    private Drawable divider;

    public LineDividerDecoration(Context context) {
        this.divider = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.line_divider);
    }


        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // The insets are raw pixels and are not scaled by screen density: 42 on the left and
            // 28 on the right. With zero padding and a list 1080 wide, the line runs from x=42 to
            // x=1052.
            int left = parent.getPaddingLeft()+42;
            int right = parent.getWidth() - parent.getPaddingRight()-28;

            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                // The line starts just below the child's bottom margin and is as tall as the
                // drawable's intrinsic height. No item offsets are added, so the line is drawn
                // into space the layout already gives to the margin or the next row.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + divider.getIntrinsicHeight();

                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }
