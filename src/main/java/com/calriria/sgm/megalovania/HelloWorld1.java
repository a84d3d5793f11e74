package com.calriria.sgm.megalovania;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

// Base ViewHolder providing onBind() and clear() for its subclasses

public abstract class HelloWorld1 extends RecyclerView.ViewHolder {

    // Single view to build it upon
    public HelloWorld1(View itemView) {
        // Each holder wraps exactly one item view, which RecyclerView reuses across positions.
        super(itemView);
    }

    // Used if we want to bind the contents of the view
    public void onBind(int position) {

        // Call clear() to ensure we don't leave out default information
        clear();
    }

    // To reset to the defaults
    // Abstract allows us to generify the child classes
    protected abstract void clear();

}
