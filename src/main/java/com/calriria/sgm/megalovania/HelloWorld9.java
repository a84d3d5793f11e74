/*
 * Scroll listener that asks its subclass for the next page when the last item comes into view. It
 * does nothing while the subclass reports a load in flight or no pages left.
 */
package com.calriria.sgm.megalovania;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class HelloWorld9 extends RecyclerView.OnScrollListener {
    static final int PAGE_SIZE = 15;
    public static final int PAGE_START = 1;

    private LinearLayoutManager layoutManager;

    public HelloWorld9(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        if (!isLoading() && !isLastPage()) {
            // With 15 items, first visible position 9 and 6 items on screen, 6 + 9 >= 15 triggers
            // a load. An empty list gives -1 as the first position, and fewer than PAGE_SIZE items
            // never trigger a load.
            if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount && firstVisibleItemPosition >= 0 && totalItemCount >= PAGE_SIZE) {
                loadMoreItems();
            }
        }
    }

    protected abstract void loadMoreItems();

    public abstract boolean isLastPage();

    public abstract boolean isLoading();
}
