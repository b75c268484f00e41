/*
 * Callback interface with thirteen no-argument void methods, one for each dialog action it names.
 * Every implementer must define all of them, even the ones its dialogs never call.
 */
package com.melrozo.helpers;

public interface AppDialogActionListener {
    public void onActionSingleBtnClick();
    public void onActionAdPostedClick();
    public void onActionAdNotPostedClick();
    public void onActionRejectClick();
    public void onActionChecknPostClick();
    public void onActionCopyClick();
    public void onActionDownloadClick();
    public void onActionHaveYouAdPostedCopyClick();
    public void onActionHaveYouAdPostedDownloadClick();
    public void onActionCloseClick();
    public void onGroupChatNotSubmittedActionClick();
    public void onLogoutYes();
    public void onActionSendClick();

}
