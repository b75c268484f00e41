package com.melrozo.listeners;

//===== Used for set up dialog on case a list view =============
public interface DialogListViewListener {
    /**
     * Receives the position of the chosen item; the caller decides what the position counts from.
     */
    void onSelectItem(int listItemPosition);
}
