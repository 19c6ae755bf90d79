/*
 * Records how many items the list held when it last asked for a page. Once the adapter grows past
 * that count, it asks for the next page as the last visible row comes within two rows of the end.
 * Subclasses do the loading in onLoadMore.
 */
package br.com.zalvolio.ame.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore when the user scrolls down near the end of the list. Layout passes (dy 0)
 * and a load still in progress call nothing.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    private int previousTotal = 0;
    /**
     * Starts true, so the first scroll only records the first item count.
     */
    private boolean loading = true;
    private int visibleThreshold = 2;
    /**
     * Page 1 counts as already loaded, so the first request is for page 2.
     */
    private int currentPage = 1;

    private LinearLayoutManager linearLayoutManager;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this.linearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (dy <= 0) {
            return;
        }
        int totalItemCount = linearLayoutManager.getItemCount();
        int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

        // Example: the first scroll with 10 items clears loading and stores 10; with row 7
        // visible, 7 + 2 >= 9 asks for page 2. No more pages are asked for until the item count
        // grows past 10.
        if (loading && totalItemCount > previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
        }
        if (!loading && lastVisibleItem + visibleThreshold >= totalItemCount - 1) {
            currentPage++;
            onLoadMore(currentPage);
            loading = true;
        }
    }

    public abstract void onLoadMore(int currentPage);
}
