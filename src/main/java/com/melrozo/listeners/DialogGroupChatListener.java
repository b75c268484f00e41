package com.melrozo.listeners;

//===== Used for setup dialog on case of group chat =============
public interface DialogGroupChatListener {
    void onClickSubmitNow();
    /**
     * This spelling is the method name; implementers must override it exactly as written.
     */
    void onClickUpgradNow();
}
