package com.melrozo.listeners;

//===== Callbacks for a dialog asking whether unsaved changes should be saved =============
public interface ChangesNotSavedListener {
    /**
     * The interface has no callback for dismissing the dialog without choosing either option.
     */
    void onClickDoNotSave();
    void onClickSave();
}
