/*
 * Subclasses supply onLoadMore. The list calls onScroll on each scroll and layout, and it uses the
 * growth of the row count to decide when a pending load has finished and when the next one is due.
 * loading, previousTotalItemCount and currentPage belong to the instance, so one listener serves
 * one list.
 */
package com.melrozo.listeners;

import android.widget.AbsListView;

//===== Scroll listener for ListViews that load more rows as the end comes into view ============
public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {

    /**
     * How many rows may still be below the last visible one when the next page is asked for.
     */
    private int visibleThreshold = 5;
    /**
     * Number of pages the list holds; it goes up by one each time the list grows.
     */
    private int currentPage = 0;
    /**
     * Row count seen when the last load finished; growth past it marks the pending load as done.
     * It is never reset, so a pending load on a list that was cleared counts as finished only once
     * the list grows past this old count.
     */
    private int previousTotalItemCount = 0;
    /**
     * True while a load is pending, and at the start while the list is still empty. It is
     * cleared only when the list grows, so a request that brings no rows asks for nothing more.
     */
    private boolean loading = true;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The list grew: the pending load has finished.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
            currentPage++;
        }

        // Near the end and nothing pending: ask for the next page. The returned value says
        // whether a load was started.
        if (!loading && totalItemCount > 0 && (firstVisibleItem + visibleItemCount + visibleThreshold) >= totalItemCount) {
            // Example: with 20 rows, first visible 12 and 4 visible, 12 + 4 + 5 = 21 >= 20, so
            // page currentPage + 1 is asked for.
            loading = onLoadMore(currentPage + 1, totalItemCount);
        }
    }

    /**
     * Called when the end of the list comes near after the list has grown. page is the number of
     * the page to load (the first growth counts as page 1, so the first call asks for page 2), and
     * totalItemsCount is the number of rows the list holds now. Return true if a load was
     * started; it is not asked again until the list grows. Returning false lets the next scroll
     * ask again.
     */
    public abstract boolean onLoadMore(int page, int totalItemsCount);

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Nothing to do; loading is driven by onScroll.
    }
}
