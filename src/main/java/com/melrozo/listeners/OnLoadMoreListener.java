package com.melrozo.listeners;

//===== Called when more items should be loaded (infinite scrolling) ==================
public interface OnLoadMoreListener {
    /**
     * No page or offset is passed, so the implementer must track what is already loaded.
     */
    void onLoadMore();
}
