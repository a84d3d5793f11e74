/*
 * A touch listener that takes no events: onInterceptTouchEvent returns false, so each touch goes
 * on to the rows, and the other two callbacks do nothing. The nested interface declares three tap
 * callbacks, but nothing in this class calls them.
 */
package com.calriria.sgm.megalovania;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HelloWorld12 implements RecyclerView.OnItemTouchListener {
    public interface OnItemClickListener {
        void imgViewOnClick(View view, int position);

        void ic_moreOnClick(View view, int position);

        void onClick(View view, int position);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent motionEvent) {
    }

    @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
}
