package in.lorvirio.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import in.lorvirio.R;

public class LineDividerDecoration extends RecyclerView.h {
    private Drawable divider;

    public LineDividerDecoration(Context context) {
        this.divider = androidx.core.a.a_2.a(context, R.drawable.line_divider);
    }


        @Override
        public void a(Canvas c, RecyclerView parent, RecyclerView.u state) {
            int left = parent.getPaddingLeft()+42;
            int right = parent.getWidth() - parent.getPaddingRight()-28;

            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);

                RecyclerView.j params = (RecyclerView.j) child.getLayoutParams();

                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + divider.getIntrinsicHeight();

                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }
