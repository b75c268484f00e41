/*
 * Builds and shows the app's modal dialogs, from step-by-step guides and QR codes to
 * confirmations, ad screens and a searchable list picker. Each show method dismisses the dialog
 * still open in its field, creates a fresh Dialog with CustomDialogTheme and no title, looks up
 * its views, sets DebuverApp typefaces and text, wires the buttons and shows it. Instance methods
 * send clicks to this class's onClick, which maps view ids to AppDialogActionListener callbacks.
 * Static methods attach anonymous listeners that call a listener passed in with each call. Static
 * dialog fields are shared across all instances, so a new static dialog closes any open one held
 * in the same field.
 */
package com.melrozo.helpers;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrozo.R;
import com.melrozo.adapter.AdvertiserNotificationAdapter;
import com.melrozo.adapter.DialogAdapter;
import com.melrozo.adapter.GroupChatAdapter;
import com.melrozo.listeners.ChangesNotSavedListener;
import com.melrozo.listeners.DialogGroupChatListener;
import com.melrozo.listeners.DialogListViewListener;
import com.melrozo.model.AdvertiserNotificationModel;
import com.melrozo.model.RequestAdHistoryModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One OnClickListener serves every view wired with "this". onClick tells them apart only by view
 * id, so the ids wired this way must stay distinct across the instance dialogs.
 */
public class AppDialogHelper implements View.OnClickListener {

    /**
     * Context from the constructor that every instance method builds its dialog in, except
     * showWarningDialog, which takes its own context argument.
     */
    private Context mContext;
    /**
     * Receives the callbacks chosen in onClick. It must be non-null before any button that reaches
     * it is tapped, since onClick calls it without a check.
     */
    private AppDialogActionListener mListener;
    /**
     * One field per instance dialog kind. dialogSingleBtn is shared by showLogoutDialog and
     * showDialogWithSingleButton, so showing either closes the other if it is open, and
     * dismissSingleButtonDialog closes whichever was shown last.
     */
    private Dialog dialogSingleBtn, dialogInfo, dialogAdReject, dialogAdNotPosted, dialogAdConfirm, dialogHaveYouPostedAd, dialogStepByStep, dialogQRCode, dialogWarning;
    /**
     * Public so callers can close the group chat dialog directly; this class has no dismiss method
     * for it.
     */
    public Dialog dialogGroupChat;
    /**
     * Static, so there is one slot per dialog kind for the whole process, whichever helper or
     * caller shows it. dialogChangesNotSaved is reused by showChangesNotSaveDialog,
     * showChangesNotProceedDialog and showSingleCloseButtonDialog, so opening any of the three
     * closes the others.
     */
    private static Dialog alertDialog, dialogChangesNotSaved, dialogGroupChatNotSubmitted, dialogPostEarnSubmitGroupChat, dialogUpgrade;

    /**
     * Only stores its arguments; no dialog is created until a show method runs.
     */
    public AppDialogHelper(Context context, AppDialogActionListener listener) {
        mContext = context;
        mListener = listener;
    }

    //Step by Step Dialog Show
    public void showStepByStepDialog(int postion) {
        // Closing a still-visible earlier dialog before the field is overwritten keeps it from
        // staying on screen with no reference left to dismiss it. The same guard opens every show
        // method.
        if (dialogStepByStep != null && dialogStepByStep.isShowing()) {
            dialogStepByStep.dismiss();
        }
        // A fresh Dialog on every call means view changes from a previous call, such as step 7
        // being hidden, never carry over to the next one.
        dialogStepByStep = new Dialog(mContext, R.style.CustomDialogTheme);
        // Android rejects window feature requests once content has been set, so the no-title
        // request comes before setContentView in every show method.
        dialogStepByStep.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogStepByStep.setCanceledOnTouchOutside(false);
        // There is no setCancelable(false) here, so unlike most dialogs in this class the back key
        // can still cancel this one; only a touch outside is blocked.
        dialogStepByStep.setContentView(R.layout.dialog_step_by_step);

        TextView lblstepByStep1 = (TextView) dialogStepByStep.findViewById(R.id.lblstepByStep1);
        TextView lblstepByStep2 = (TextView) dialogStepByStep.findViewById(R.id.lblstepByStep2);
        TextView lblstepByStep3 = (TextView) dialogStepByStep.findViewById(R.id.lblstepByStep3);
        TextView lblstepByStep4 = (TextView) dialogStepByStep.findViewById(R.id.lblstepByStep4);
        TextView lblstepByStep5 = (TextView) dialogStepByStep.findViewById(R.id.lblstepByStep5);
        TextView lblstepByStep6 = (TextView) dialogStepByStep.findViewById(R.id.lblstepByStep6);
        TextView lblstepByStep7 = (TextView) dialogStepByStep.findViewById(R.id.lblstepByStep7);
        TextView lblstepByStep8 = (TextView) dialogStepByStep.findViewById(R.id.lblstepByStep8);
        TextView lblstepByStep9 = (TextView) dialogStepByStep.findViewById(R.id.lblstepByStep9);
        TextView lblstepByStep10 = (TextView) dialogStepByStep.findViewById(R.id.lblstepByStep10);
        TextView lblstepByStep11 = (TextView) dialogStepByStep.findViewById(R.id.lblstepByStep11);
        TextView lblstepByStep12 = (TextView) dialogStepByStep.findViewById(R.id.lblstepByStep12);
        TextView lblstepByStep13 = (TextView) dialogStepByStep.findViewById(R.id.lblstepByStep13);
        TextView lblstepByStep14 = (TextView) dialogStepByStep.findViewById(R.id.lblstepByStep14);
        TextView lblheader1 = (TextView) dialogStepByStep.findViewById(R.id.lblheader1);
        TextView lblheader2 = (TextView) dialogStepByStep.findViewById(R.id.lblheader2);
        TextView lblStepByStepTitle = (TextView) dialogStepByStep.findViewById(R.id.lblStepByStepTitle);
        Button closeBtn = (Button) dialogStepByStep.findViewById(R.id.btnClose);

        // All step rows and the title use the regular face, while the two section headers and the
        // close button use bold.
        lblstepByStep1.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        lblstepByStep2.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        lblstepByStep3.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        lblstepByStep4.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        lblstepByStep5.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        lblstepByStep6.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        lblstepByStep7.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        lblstepByStep8.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        lblstepByStep9.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        lblstepByStep10.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        lblstepByStep11.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        lblstepByStep12.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        lblstepByStep13.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        lblstepByStep14.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        lblStepByStepTitle.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        lblheader1.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
        lblheader2.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
        closeBtn.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
        // postion selects which app's instructions fill the labels, 0 to 3 as marked in each case.
        // Any other value matches no case, so every label keeps the text from the
        // dialog_step_by_step layout.
        switch (postion) {
            case 0: {
                //For WhatsApp chat

                lblStepByStepTitle.setText(R.string.str_whatsapp_group_chat_invite_link);
                lblheader1.setText(R.string.str_create_whatsapp_group);
                lblstepByStep1.setText(R.string.str_go_to_the_chats_tab_in_whatsapp);
                lblstepByStep2.setText(R.string.str_tap_menu_new_group);
                lblstepByStep3.setText(R.string.str_select_minimum_50_contacts_to_add_to_the_group_then_tap);
                lblstepByStep4.setText(R.string.str_type_in_a_group_subject_and_icon);
                lblstepByStep5.setText(R.string.str_tap_group_menu_group_info_1);
                lblstepByStep6.setText(R.string.str_tap_group_setting_send_messages);
                lblstepByStep7.setText(R.string.str_select_only_admins_can_send_messages);

                lblstepByStep8.setText(R.string.str_go_to_the_group_chat_in_whatsapp);
                lblstepByStep9.setText(R.string.str_tap_group_menu_group_info_2);
                lblstepByStep10.setText(R.string.str_tap_invite_via_link_copy_link);

                lblstepByStep11.setText(R.string.str_go_to_debuver_app);
                lblstepByStep12.setText(R.string.str_tap_menu_group_chat_link);
                lblstepByStep13.setText(R.string.str_tap_and_hold_in_the_whatsapp_text_box);
                lblstepByStep14.setText(R.string.str_paste_link_then_click_save);

                lblheader2.setText(R.string.str_group_chat_invite_link);
            }
            break;

            case 1: {
                //For Line chat

                lblStepByStepTitle.setText(R.string.str_line_group_chat_invite_link);

                lblstepByStep1.setText(R.string.str_go_to_the_more_tab_in_line);
                lblstepByStep2.setText(R.string.str_tap_add_friends_create_group);
                lblstepByStep3.setText(R.string.str_enter_a_name_for_the_group);
                lblstepByStep4.setText(R.string.str_then_select_min_50_friends_to_add);
                lblstepByStep5.setText(R.string.str_tap_save);

                lblheader1.setText(R.string.str_create_line_group);

                lblstepByStep6.setText(R.string.str_note_you_may_use_existing_group_chat);
                // Cases 1 to 3 use six rows for the first section instead of seven, so row 7 is
                // hidden. Case 0 fills all fourteen rows.
                lblstepByStep7.setVisibility(View.GONE);
                lblstepByStep8.setText(R.string.str_go_to_the_group_chat_in_line);
                lblstepByStep9.setText(R.string.str_tap_menu_arrow_down);
                lblstepByStep10.setText(R.string.str_tap_invite_invite_link_copy_invite_link);
                lblstepByStep11.setText(R.string.str_go_to_debuver_app);
                lblstepByStep12.setText(R.string.str_tap_menu_group_chat_link);
                lblstepByStep13.setText(R.string.str_tap_and_hold_in_the_line_text_box);
                lblstepByStep14.setText(R.string.str_paste_link_then_click_save);

                lblheader2.setText(R.string.str_group_chat_invite_link);
            }
            break;

            case 2: {

                //For Viber

                lblStepByStepTitle.setText(R.string.str_viber_group_chat_invite_link);

                lblstepByStep1.setText(R.string.str_go_to_the_chats_tab_in_viber);
                lblstepByStep2.setText(R.string.str_tap_on_the_chat_compose_button_at_bottom_of_the_screen);
                lblstepByStep3.setText(R.string.str_tap_on_new_group);
                lblstepByStep4.setText(R.string.str_then_select_min_50_friends_to_add);
                lblstepByStep5.setText(R.string.str_tap_done_check_mark_at_top_of_screen_when_you_are_done);
                lblheader1.setText(R.string.str_create_viber_group);

                lblstepByStep6.setText(R.string.str_note_you_may_use_existing_group_chat);
                lblstepByStep7.setVisibility(View.GONE);
                lblstepByStep8.setText(R.string.str_go_to_the_group_chat_in_viber);
                lblstepByStep9.setText(R.string.str_tap_menu_chat_info);
                lblstepByStep10.setText(R.string.str_tap_share_group_link_copy_link);

                lblstepByStep11.setText(R.string.str_go_to_debuver_app);
                lblstepByStep12.setText(R.string.str_tap_menu_group_chat_link);
                lblstepByStep13.setText(R.string.str_tap_and_hold_in_the_viber_text_box);
                lblstepByStep14.setText(R.string.str_paste_link_then_click_save);
                lblheader2.setText(R.string.str_group_chat_invite_link);
            }
            break;

            case 3: {

                //For WeChat

                lblStepByStepTitle.setText(R.string.str_wechat_group_chat_invite_link);

                lblheader1.setText(R.string.str_create_wechat_group);
                lblstepByStep1.setText(R.string.str_go_to_the_chats_tab_in_wechat);
                lblstepByStep2.setText(R.string.str_press_the_button);
                lblstepByStep3.setText(R.string.str_tap_on_new_chat);
                lblstepByStep4.setText(R.string.str_then_select_min_50_friends_to_add);
                lblstepByStep5.setText(R.string.str_tap_ok);
                lblstepByStep6.setText(R.string.str_note_you_may_use_existing_group_chat);
                lblstepByStep7.setVisibility(View.GONE);
                lblstepByStep8.setText(R.string.str_go_to_the_group_chat_in_wechat);
                lblstepByStep9.setText(R.string.str_tap_People_icon_on_the_top_right_of_screen);
                lblstepByStep10.setText(R.string.str_tap__group_qr_code_save_to_phone);

                lblstepByStep11.setText(R.string.str_go_to_debuver_app);
                lblstepByStep12.setText(R.string.str_tap_menu_group_chat_link);
                lblstepByStep13.setText(R.string.str_upload_wechat_qr_code_image);
                lblstepByStep14.setText(R.string.str_then_click_save);

                lblheader2.setText(R.string.str_group_chat_qr_code);
            }
            break;
        }  // Change text as per position

        // The close tap reaches onClick, whose btnClose branch dismisses dialogStepByStep.
        closeBtn.setOnClickListener(this);
        dialogStepByStep.show();
    }

    //QR Code Dialog
    public void showQRCode(String urlQRCode) {
        if (dialogQRCode != null && dialogQRCode.isShowing()) {
            dialogQRCode.dismiss();
        }

        dialogQRCode = new Dialog(mContext, R.style.CustomDialogTheme);
        dialogQRCode.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogQRCode.setCanceledOnTouchOutside(false);
        dialogQRCode.setContentView(R.layout.dialog_qr_code);
        // Blocking both outside touches and cancel means the back key cannot close it either. The
        // OK button, handled by the dialogQrCodeBtnOk branch of onClick, is the only way out.
        dialogQRCode.setCancelable(false);

        ImageView imgQrCode = (ImageView) dialogQRCode.findViewById(R.id.dialogQrCodeImg);
        Button btnOk = (Button) dialogQRCode.findViewById(R.id.dialogQrCodeBtnOk);

        // urlQRCode is handed as-is to the CommonUtils image loader together with the target view
        // and context.
        CommonUtils.loadImageWithGlide(imgQrCode, urlQRCode, mContext);

        btnOk.setTypeface(DebuverApp.getInstance().getAllerBoldFont());

        btnOk.setOnClickListener(this);

        dialogQRCode.show();
    }

    /**
     * Logout confirmation with Yes and No. It takes the dialogSingleBtn slot, so an open
     * single-button dialog is closed first.
     */
    public void showLogoutDialog() {
        if (dialogSingleBtn != null && dialogSingleBtn.isShowing()) {
            dialogSingleBtn.dismiss();
        }

        dialogSingleBtn = new Dialog(mContext, R.style.CustomDialogTheme);
        dialogSingleBtn.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogSingleBtn.setCanceledOnTouchOutside(false);
        dialogSingleBtn.setContentView(R.layout.dialog_logout);
        dialogSingleBtn.setCancelable(false);

        TextView lblTitle = (TextView) dialogSingleBtn.findViewById(R.id.singleBtnDialogLblTitle);
        TextView lblMsg = (TextView) dialogSingleBtn.findViewById(R.id.singleBtnDialogLblMessage);
        Button btnYes = (Button) dialogSingleBtn.findViewById(R.id.singleBtnDialogBtnYes);
        Button btnNo = (Button) dialogSingleBtn.findViewById(R.id.singleBtnDialogBtnNo);

        lblTitle.setTypeface(DebuverApp.getInstance().getHelveticaBoldFont());
        lblMsg.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        btnYes.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
        btnNo.setTypeface(DebuverApp.getInstance().getAllerBoldFont());

        // Yes only calls onLogoutYes and leaves the dialog open, so the listener has to close it,
        // for example with dismissSingleButtonDialog. No is closed directly in onClick.
        btnYes.setOnClickListener(this);
        btnNo.setOnClickListener(this);

        dialogSingleBtn.show();
    }

    /**
     * Static, so it needs a context on each call and reports through dialogGroupChatListener
     * instead of mListener. Both buttons close the dialog before calling back.
     */
    public static void showDialogGroupChatNotSubmitted(Context mContext, String message, final DialogGroupChatListener dialogGroupChatListener) {
        if (dialogGroupChatNotSubmitted != null && dialogGroupChatNotSubmitted.isShowing()) {
            dialogGroupChatNotSubmitted.dismiss();
        }

        dialogGroupChatNotSubmitted = new Dialog(mContext, R.style.CustomDialogTheme);
        dialogGroupChatNotSubmitted.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogGroupChatNotSubmitted.setCanceledOnTouchOutside(false);
        dialogGroupChatNotSubmitted.setContentView(R.layout.dialog_group_chat_not_submitted);
        dialogGroupChatNotSubmitted.setCancelable(false);

        TextView lblTitle = (TextView) dialogGroupChatNotSubmitted.findViewById(R.id.dialogGroupChat_lblHeader);
        TextView lblMsg = (TextView) dialogGroupChatNotSubmitted.findViewById(R.id.dialogGroupChat_lblMessage);
        Button btnSubmit = (Button) dialogGroupChatNotSubmitted.findViewById(R.id.dialogGroupChat_btnSubmit);
        Button btnUpgrade = (Button) dialogGroupChatNotSubmitted.findViewById(R.id.dialogGroupChat_btnUpgradeNow);

        lblTitle.setTypeface(DebuverApp.getInstance().getHelveticaBoldFont());
        lblMsg.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        btnSubmit.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
        btnUpgrade.setTypeface(DebuverApp.getInstance().getAllerBoldFont());

        // message is the only text set here; the header keeps the layout's text.
        lblMsg.setText(message);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing before the callback means the listener runs with this dialog already
                // closed.
                if (dialogGroupChatNotSubmitted != null) {
                    dialogGroupChatNotSubmitted.dismiss();
                }
                dialogGroupChatListener.onClickSubmitNow();
            }
        });

        btnUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogGroupChatNotSubmitted != null) {
                    dialogGroupChatNotSubmitted.dismiss();
                }

                dialogGroupChatListener.onClickUpgradNow();
            }
        });
        dialogGroupChatNotSubmitted.show();

    }

    /**
     * title, message and btnTitle fill the labels and button as given. btnBackground is a drawable
     * resource id for the button background.
     */
    public void showDialogWithSingleButton(String title, String message, String btnTitle, int btnBackground) {
        if (dialogSingleBtn != null && dialogSingleBtn.isShowing()) {
            dialogSingleBtn.dismiss();
        }

        dialogSingleBtn = new Dialog(mContext, R.style.CustomDialogTheme);
        dialogSingleBtn.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogSingleBtn.setCanceledOnTouchOutside(false);
        dialogSingleBtn.setContentView(R.layout.dialog_with_single_button);
        dialogSingleBtn.setCancelable(false);

        TextView lblTitle = (TextView) dialogSingleBtn.findViewById(R.id.singleBtnDialogLblTitle);
        TextView lblMsg = (TextView) dialogSingleBtn.findViewById(R.id.singleBtnDialogLblMessage);
        Button btnSubmit = (Button) dialogSingleBtn.findViewById(R.id.singleBtnDialogBtnSubmit);

        lblTitle.setTypeface(DebuverApp.getInstance().getHelveticaBoldFont());
        lblMsg.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        btnSubmit.setTypeface(DebuverApp.getInstance().getAllerBoldFont());

        lblTitle.setText(title);
        lblMsg.setText(message);
        btnSubmit.setText(btnTitle);
        btnSubmit.setBackgroundResource(btnBackground);

        // The button reaches onActionSingleBtnClick only through onClick, and nothing on that path
        // closes the dialog. The listener decides when to call dismissSingleButtonDialog.
        btnSubmit.setOnClickListener(this);

        dialogSingleBtn.show();
    }

    /**
     * Info box with a close icon. backgroud is a resource id for the header background, and subMsg
     * appears only when showSubMsg is true.
     */
    public void showDialogInfo(String title, String message, String subMsg, boolean showSubMsg, int backgroud) {
        if (dialogInfo != null && dialogInfo.isShowing()) {
            dialogInfo.dismiss();
        }

        dialogInfo = new Dialog(mContext, R.style.CustomDialogTheme);
        dialogInfo.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogInfo.setCanceledOnTouchOutside(false);
        dialogInfo.setContentView(R.layout.dialog_info);
        dialogInfo.setCancelable(false);

        RelativeLayout headerLayout = (RelativeLayout) dialogInfo.findViewById(R.id.dialogInfoHeaderBack);
        TextView lblTitle = (TextView) dialogInfo.findViewById(R.id.infoDialogLblTitle);
        TextView lblMsg = (TextView) dialogInfo.findViewById(R.id.infoDialogLblMsg);
        TextView lblSubMsg = (TextView) dialogInfo.findViewById(R.id.infoDialogLblSubMsg);
        ImageView btnDismiss = (ImageView) dialogInfo.findViewById(R.id.infoDialogImgClose);

        // subMsg is used only when showSubMsg is true. Otherwise the label keeps the visibility
        // set in the layout.
        if (showSubMsg) {
            lblSubMsg.setVisibility(View.VISIBLE);
            lblSubMsg.setText(subMsg);
        }

        headerLayout.setBackgroundResource(backgroud);
        lblTitle.setText(title);
        lblMsg.setText(message);

        lblTitle.setTypeface(DebuverApp.getInstance().getHelveticaBoldFont());
        lblMsg.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        lblSubMsg.setTypeface(DebuverApp.getInstance().getAllerRegularFont());

        // The close icon is handled inside onClick by dismissInfoDialog, so no listener callback
        // fires when it is tapped.
        btnDismiss.setOnClickListener(this);

        dialogInfo.show();

    }

    /**
     * Save-or-discard prompt. Send maps to onClickSave and Reject to onClickDoNotSave, each after
     * dismissing the dialog.
     */
    public static void showChangesNotSaveDialog(Context mContext, final ChangesNotSavedListener changesNotSavedListener) {
        if (dialogChangesNotSaved != null && dialogChangesNotSaved.isShowing()) {
            dialogChangesNotSaved.dismiss();
        }

        dialogChangesNotSaved = new Dialog(mContext, R.style.CustomDialogTheme);
        dialogChangesNotSaved.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogChangesNotSaved.setCanceledOnTouchOutside(false);
        dialogChangesNotSaved.setContentView(R.layout.dialog_changes_not_saved);
        dialogChangesNotSaved.setCancelable(false);

        // These ids carry ad-reject names; showAdRejectDialog looks up the same ids in its own
        // layout.
        TextView lblTitle = (TextView) dialogChangesNotSaved.findViewById(R.id.adRejDialogLblHeading);
        TextView lblMsg1 = (TextView) dialogChangesNotSaved.findViewById(R.id.adConfirmDialogLblMessage1);

        Button btnSend = (Button) dialogChangesNotSaved.findViewById(R.id.adRejDialogBntSend);
        Button btnReject = (Button) dialogChangesNotSaved.findViewById(R.id.adRejDialogBtnReject);

        lblTitle.setTypeface(DebuverApp.getInstance().getHelveticaBoldFont());
        lblMsg1.setTypeface(DebuverApp.getInstance().getAllerRegularFont());

        btnSend.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
        btnReject.setTypeface(DebuverApp.getInstance().getAllerBoldFont());

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler reads the static field when the button is tapped, so it dismisses
                // whichever dialog that slot holds at that moment.
                dialogChangesNotSaved.dismiss();
                changesNotSavedListener.onClickSave();
            }
        });

        btnReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogChangesNotSaved.dismiss();
                changesNotSavedListener.onClickDoNotSave();
            }
        });

        dialogChangesNotSaved.show();
    }


    //Ad Reject Dialog
    public void showAdRejectDialog() {
        if (dialogAdReject != null && dialogAdReject.isShowing()) {
            dialogAdReject.dismiss();
        }

        // Confirms rejecting an ad. Send and Reject go through onClick to onActionSendClick and
        // onActionRejectClick, and neither path closes the dialog, so dismissAdRejectDialog is
        // left to the listener.
        dialogAdReject = new Dialog(mContext, R.style.CustomDialogTheme);
        dialogAdReject.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogAdReject.setCanceledOnTouchOutside(false);
        dialogAdReject.setContentView(R.layout.dialog_ad_reject);
        dialogAdReject.setCancelable(false);

        TextView lblTitle = (TextView) dialogAdReject.findViewById(R.id.adRejDialogLblHeading);
        TextView lblMsg1 = (TextView) dialogAdReject.findViewById(R.id.adConfirmDialogLblMessage1);
        TextView lblMsg2 = (TextView) dialogAdReject.findViewById(R.id.adRejDialogLblMessage2);

        Button btnSend = (Button) dialogAdReject.findViewById(R.id.adRejDialogBntSend);
        Button btnReject = (Button) dialogAdReject.findViewById(R.id.adRejDialogBtnReject);

        lblTitle.setTypeface(DebuverApp.getInstance().getHelveticaBoldFont());
        lblMsg1.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        lblMsg2.setTypeface(DebuverApp.getInstance().getAllerRegularFont());

        lblTitle.setText(mContext.getString(R.string.str_really_want_to_reject));
        lblMsg1.setText(mContext.getString(R.string.str_match_pooling_ad_leverages_on_other_people));
        // Only the exact stored value Post_earn swaps in the alternative message. When no user
        // type is stored, the default fails the comparison and the general text stays.
        if (PreferenceConnector.readString(mContext, PreferenceConnector.KEY_USER_TYPE, "").equals("Post_earn")) {
            lblMsg1.setText(mContext.getString(R.string.str_match_pooling_ad_leverages_on_other_people_post_earn));
        }
        lblMsg2.setText(mContext.getString(R.string.str_you_may_reject_if_conflict));

        btnSend.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
        btnReject.setTypeface(DebuverApp.getInstance().getAllerBoldFont());

        btnSend.setOnClickListener(this);
        btnReject.setOnClickListener(this);

        dialogAdReject.show();
    }

    //Ad Not Posted Dialog

    public void showAdNotPostedDialog() {
        if (dialogAdNotPosted != null && dialogAdNotPosted.isShowing()) {
            dialogAdNotPosted.dismiss();
        }

        // Shows the details of an ad read from the stored notification payload, with Check,
        // Download and Copy actions.
        dialogAdNotPosted = new Dialog(mContext, R.style.CustomDialogTheme);
        dialogAdNotPosted.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogAdNotPosted.setCanceledOnTouchOutside(false);
        dialogAdNotPosted.setContentView(R.layout.dialog_ad_not_posted);
        dialogAdNotPosted.setCancelable(false);

        TextView lblTitle = (TextView) dialogAdNotPosted.findViewById(R.id.adNotPostDialogLblTitle);
        EditText lblMsg1 = (EditText) dialogAdNotPosted.findViewById(R.id.adNotPostDialogLblMessage1);
        TextView lblApp = (TextView) dialogAdNotPosted.findViewById(R.id.adNotPostDialogLblApp);
        TextView lblAppName = (TextView) dialogAdNotPosted.findViewById(R.id.adNotPostDialogLblAppName);
        TextView lblCampaign = (TextView) dialogAdNotPosted.findViewById(R.id.adNotPostDialogLblCampaign);
        TextView lblCampaignName = (TextView) dialogAdNotPosted.findViewById(R.id.adNotPostDialogLblCampaignName);
        TextView lblProductName = (TextView) dialogAdNotPosted.findViewById(R.id.adNotPostDialogLblProductName);

        Button btnCheck = (Button) dialogAdNotPosted.findViewById(R.id.adNotPostDialogBtnCheck);
        CircleImageView imgProduct = (CircleImageView) dialogAdNotPosted.findViewById(R.id.adNotPostDialogImgProduct);
        ImageView imgDownload = (ImageView) dialogAdNotPosted.findViewById(R.id.adNotPostDialogImgDownload);
        ImageView imgCopy = (ImageView) dialogAdNotPosted.findViewById(R.id.adNotPostDialogImgCopy);

        lblTitle.setTypeface(DebuverApp.getInstance().getHelveticaBoldFont());
        lblMsg1.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        lblApp.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
        lblAppName.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        lblCampaign.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
        lblCampaignName.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        lblProductName.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
        btnCheck.setTypeface(DebuverApp.getInstance().getAllerBoldFont());

        // These resource strings stay on screen whenever the stored payload cannot be parsed,
        // because the try block below then never overwrites them.
        lblMsg1.setText(R.string.str_reader_will_be_distracted_by_loading_content);
        lblApp.setText(R.string.str_app);
        lblAppName.setText(R.string.str_app_name);
        lblCampaign.setText(R.string.str_campaign);
        lblCampaignName.setText(R.string.str_campaign_name);
        lblProductName.setText(R.string.str_product_name);

        // Asking the parent not to intercept stops an enclosing scroll container from taking the
        // drag, so the read-only message box can scroll its own text.
        lblMsg1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // Masking with ACTION_MASK strips the pointer index bits, so the switch compares
                // the bare action.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_SCROLL:
                        // ACTION_SCROLL hands interception back to the parent and consumes the
                        // event. Every other action returns false, so the EditText still handles
                        // it normally.
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        return true;
                }
                return false;
            }

        });

        // Removing the key listener stops typing into the box while it still receives touches for
        // scrolling.
        lblMsg1.setKeyListener(null);

        try {
            // When the stored text under USER_NOTIFICATION_PAYLOAD is not a JSON object, the
            // constructor throws JSONException and the catch leaves the resource text in place.
            JSONObject jsonObject = new JSONObject(PreferenceConnector.readString(mContext, PreferenceConnector.USER_NOTIFICATION_PAYLOAD, ""));
            // optString returns an empty string for a missing key instead of throwing, so a
            // partial payload blanks only the fields it lacks.
            lblCampaignName.setText(jsonObject.optString("campaign_name"));
            lblAppName.setText(jsonObject.optString("social_platform"));
            lblProductName.setText(jsonObject.optString("product_name"));
            CommonUtils.loadCircleImagewithGlide(imgProduct, jsonObject.optString("product_image"), mContext);
            lblMsg1.setText(jsonObject.optString("advertise_text"));
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // All three views go to onClick, which forwards them to onActionChecknPostClick,
        // onActionDownloadClick and onActionCopyClick; none of these paths dismisses the dialog.
        btnCheck.setOnClickListener(this);
        imgDownload.setOnClickListener(this);
        imgCopy.setOnClickListener(this);

        dialogAdNotPosted.show();
    }

    /**
     * The context argument shadows the mContext field, so this dialog is built in the caller's
     * context rather than the constructor's.
     */
    public void showWarningDialog(Context mContext, String title, String message) {
        if (dialogWarning != null && dialogWarning.isShowing()) {
            dialogWarning.dismiss();
        }

        dialogWarning = new Dialog(mContext, R.style.CustomDialogTheme);
        dialogWarning.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogWarning.setCanceledOnTouchOutside(false);
        dialogWarning.setContentView(R.layout.dialog_warning);
        dialogWarning.setCancelable(false);

        TextView lblTitle = (TextView) dialogWarning.findViewById(R.id.warningBtnDialogLblTitle);
        TextView lblMsg = (TextView) dialogWarning.findViewById(R.id.warninmgTxtMessage);

        Button btnClose = (Button) dialogWarning.findViewById(R.id.btnCloseWarning);

        lblTitle.setText(title);
        lblMsg.setText(message);

        lblTitle.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
        lblMsg.setTypeface(DebuverApp.getInstance().getAllerRegularFont());


        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close only dismisses the dialog; no listener hears about it.
                dialogWarning.dismiss();
            }
        });

        dialogWarning.show();
    }

    /**
     * Title-and-message dialog that is left through Submit, which dismisses it and then calls
     * onClickSave. Cancel and outside touch are both turned off.
     */
    public static void submitGroupChatPostAndEarn(Context mContext, String title, String message, final ChangesNotSavedListener listener) {
        if (dialogPostEarnSubmitGroupChat != null && dialogPostEarnSubmitGroupChat.isShowing()) {
            dialogPostEarnSubmitGroupChat.dismiss();
        }

        dialogPostEarnSubmitGroupChat = new Dialog(mContext, R.style.CustomDialogTheme);
        dialogPostEarnSubmitGroupChat.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogPostEarnSubmitGroupChat.setCanceledOnTouchOutside(false);
        // Reuses the dialog_warning layout, then swaps its visible button: close is hidden and the
        // submit button is shown.
        dialogPostEarnSubmitGroupChat.setContentView(R.layout.dialog_warning);
        dialogPostEarnSubmitGroupChat.setCancelable(false);

        TextView lblTitle = (TextView) dialogPostEarnSubmitGroupChat.findViewById(R.id.warningBtnDialogLblTitle);
        TextView lblMsg = (TextView) dialogPostEarnSubmitGroupChat.findViewById(R.id.warninmgTxtMessage);

        Button btnClose = (Button) dialogPostEarnSubmitGroupChat.findViewById(R.id.btnCloseWarning);
        Button btnSubmit = (Button) dialogPostEarnSubmitGroupChat.findViewById(R.id.submitGropChatPostEar_btnSubmit);

        btnClose.setVisibility(View.GONE);
        btnSubmit.setVisibility(View.VISIBLE);

        lblTitle.setText(title);
        lblMsg.setText(message);

        lblTitle.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
        lblMsg.setTypeface(DebuverApp.getInstance().getAllerRegularFont());


        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogPostEarnSubmitGroupChat.dismiss();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogPostEarnSubmitGroupChat.dismiss();
                listener.onClickSave();
            }
        });

        dialogPostEarnSubmitGroupChat.show();
    }

    /**
     * Lists advertiser notifications in a RecyclerView. The list goes to
     * AdvertiserNotificationAdapter as given, and this method wires no button;
     * dismissAdConfirmDialog closes it.
     */
    public void showAdConfirmDialog(ArrayList<AdvertiserNotificationModel> advertiserNotificationModelArrayList) {
        if (dialogAdConfirm != null && dialogAdConfirm.isShowing()) {
            dialogAdConfirm.dismiss();
        }

        dialogAdConfirm = new Dialog(mContext, R.style.CustomDialogTheme);
        dialogAdConfirm.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogAdConfirm.setCanceledOnTouchOutside(false);
        dialogAdConfirm.setContentView(R.layout.dialog_ad_confirm);
        dialogAdConfirm.setCancelable(false);

        RecyclerView recyclerView_AdvertiserNotification = (RecyclerView) dialogAdConfirm.findViewById(R.id.recycleView_AdvertiserNotification);
        TextView adConfirmDialogLblTitle = (TextView) dialogAdConfirm.findViewById(R.id.adConfirmDialogLblTitle);

        adConfirmDialogLblTitle.setTypeface(DebuverApp.getInstance().getHelveticaBoldFont());

        // To set the list in adapter
        AdvertiserNotificationAdapter adapter = new AdvertiserNotificationAdapter(mContext, advertiserNotificationModelArrayList);
        // A vertical, non-reversed LinearLayoutManager stacks the rows top to bottom. A
        // RecyclerView lays out no rows until it has a layout manager.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView_AdvertiserNotification.setLayoutManager(layoutManager);
        recyclerView_AdvertiserNotification.setAdapter(adapter);

        dialogAdConfirm.show();
    }

    /**
     * Follows the same pattern with GroupChatAdapter. Without setCancelable(false) the back key
     * can cancel it, and callers can also dismiss it through the public dialogGroupChat field.
     */
    public void showJoinGroupDialog(ArrayList<AdvertiserNotificationModel> groupChatModelArrayList) {
        if (dialogGroupChat != null && dialogGroupChat.isShowing()) {
            dialogGroupChat.dismiss();
        }

        dialogGroupChat = new Dialog(mContext, R.style.CustomDialogTheme);
        dialogGroupChat.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogGroupChat.setCanceledOnTouchOutside(false);
        dialogGroupChat.setContentView(R.layout.dialog_group_chat);

        TextView groupChatDialogLblTitle = (TextView) dialogGroupChat.findViewById(R.id.groupChatDialogLblTitle);

        groupChatDialogLblTitle.setTypeface(DebuverApp.getInstance().getHelveticaBoldFont());

        RecyclerView recycleViewGroupChat = (RecyclerView) dialogGroupChat.findViewById(R.id.recycleViewGroupChat);

        // To set the list in adapter
        GroupChatAdapter adapter = new GroupChatAdapter(mContext, groupChatModelArrayList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recycleViewGroupChat.setLayoutManager(layoutManager);
        recycleViewGroupChat.setAdapter(adapter);

        dialogGroupChat.show();
    }

    /**
     * Fills the ad details from requestAdHistoryModel rather than the stored payload, so there is
     * no parsing step here. Without setCancelable(false) the back key can cancel it.
     */
    public void showHaveYouPostedAdDialog(RequestAdHistoryModel requestAdHistoryModel) {
        if (dialogHaveYouPostedAd != null && dialogHaveYouPostedAd.isShowing()) {
            dialogHaveYouPostedAd.dismiss();
        }

        dialogHaveYouPostedAd = new Dialog(mContext, R.style.CustomDialogTheme);
        dialogHaveYouPostedAd.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHaveYouPostedAd.setCanceledOnTouchOutside(false);
        dialogHaveYouPostedAd.setContentView(R.layout.dialog_have_you_posted_ad);

        TextView lblTitle = (TextView) dialogHaveYouPostedAd.findViewById(R.id.haveAdPostDialogLblTitle);
        EditText lblMsg1 = (EditText) dialogHaveYouPostedAd.findViewById(R.id.haveAdPostDialogLblMessage1);
        TextView lblApp = (TextView) dialogHaveYouPostedAd.findViewById(R.id.haveAdPostDialogLblApp);
        TextView lblAppName = (TextView) dialogHaveYouPostedAd.findViewById(R.id.haveAdPostDialogLblAppName);
        TextView lblCampaign = (TextView) dialogHaveYouPostedAd.findViewById(R.id.haveAdPostDialogLblCampaign);
        TextView lblCampaignName = (TextView) dialogHaveYouPostedAd.findViewById(R.id.haveAdPostDialogLblCampaignName);
        TextView lblProductName = (TextView) dialogHaveYouPostedAd.findViewById(R.id.haveAdPostDialogLblProductName);
        CircleImageView imgProduct = (CircleImageView) dialogHaveYouPostedAd.findViewById(R.id.haveAdPostDialogImgProduct);
        ImageView imgDownload = (ImageView) dialogHaveYouPostedAd.findViewById(R.id.haveAdPostDialogImgDownload);
        ImageView imgCopy = (ImageView) dialogHaveYouPostedAd.findViewById(R.id.haveAdPostDialogImgCopy);
        Button btnAdPosted = (Button) dialogHaveYouPostedAd.findViewById(R.id.haveAdPostDialogBtnAdPosted);
        Button btnAdNotPosted = (Button) dialogHaveYouPostedAd.findViewById(R.id.haveAdPostDialogBtnAdNotPosted);

        lblTitle.setTypeface(DebuverApp.getInstance().getHelveticaBoldFont());
        lblMsg1.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        lblApp.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
        lblAppName.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        lblCampaign.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
        lblCampaignName.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        lblProductName.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
        btnAdPosted.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
        btnAdNotPosted.setTypeface(DebuverApp.getInstance().getAllerBoldFont());


        lblCampaignName.setText(requestAdHistoryModel.getCampaignName());
        lblAppName.setText(requestAdHistoryModel.getSocialPlatform());
        lblProductName.setText(requestAdHistoryModel.getProductName());
        CommonUtils.loadCircleImagewithGlide(imgProduct, requestAdHistoryModel.getProductImage(), mContext);
        lblMsg1.setText(requestAdHistoryModel.getAdvertiseText());

        // Same touch handling as in showAdNotPostedDialog: the parent is asked not to intercept,
        // so the read-only message box can scroll.
        lblMsg1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_SCROLL:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        return true;
                }
                return false;
            }

        });

        lblMsg1.setKeyListener(null);

        // The four views route through onClick to the have-you-posted download and copy callbacks
        // and to onActionAdPostedClick and onActionAdNotPostedClick. Closing the dialog is left to
        // dismissHaveYouPostedAdDialog.
        imgDownload.setOnClickListener(this);
        imgCopy.setOnClickListener(this);
        btnAdPosted.setOnClickListener(this);
        btnAdNotPosted.setOnClickListener(this);

        dialogHaveYouPostedAd.show();
    }


    /**
     * Searchable single-choice list. myList fills a DialogAdapter, typing filters it, and a tap
     * reports the choice to dialogListViewListener and closes the dialog. Being static, only one
     * such list is open at a time across the app.
     */
    public static void showAlertDialogWithSearchBar(final Context context, ArrayList<String> myList, final String strHeader, final DialogListViewListener dialogListViewListener) {

        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }

        alertDialog = new Dialog(context, R.style.CustomDialogTheme);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setContentView(R.layout.dialog_list);
        // The listeners close this dialog, even when a selection opens the next list dialog.
        final Dialog listDialog = alertDialog;

        final ListView listViewDialog = (ListView) alertDialog.findViewById(R.id.listview_dialog_item);
        final LinearLayout imgBackDialog = (LinearLayout) alertDialog.findViewById(R.id.img_back_dialog);
        final EditText edtSearchDialogItem = (EditText) alertDialog.findViewById(R.id.edt_search_dialog_item);
        TextView dialogListViewHeader = (TextView) alertDialog.findViewById(R.id.dialogListViewHeader);
        dialogListViewHeader.setText(strHeader);

        edtSearchDialogItem.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        dialogListViewHeader.setTypeface(DebuverApp.getInstance().getHelveticaBoldFont());
        // The adapter is final so the anonymous watcher and handlers below can use it. Its
        // selectedPosition is the selection state they all read and write.
        final DialogAdapter dialogAdapter = new DialogAdapter(context, myList);
        listViewDialog.setAdapter(dialogAdapter);

        // Only onTextChanged does work; the other two methods are required by TextWatcher and left
        // empty.
        edtSearchDialogItem.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable arg0) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2,
                                      int arg3) {

                if (dialogAdapter != null) {
                    // Positions refer to the rows currently shown, so each new filter clears the
                    // selection to -1 before the visible rows change. Otherwise an old index could
                    // point at a different item.
                    dialogAdapter.selectedPosition = -1;
                    dialogAdapter.getFilter().filter(cs);
                }

            }
        });

        listViewDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view,
                                    int position, long arg3) {

                // Storing the tapped row and notifying the adapter redraws the rows with the new
                // selection before the dialog closes.
                dialogAdapter.selectedPosition = position;
                dialogAdapter.notifyDataSetChanged();
                // The soft keyboard may still be up from the search box. Hiding it through the
                // search field's window token keeps it from staying open after the dialog is gone.
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edtSearchDialogItem.getWindowToken(), 0);
                // After the assignment above, this check passes for any tapped row. The listener
                // receives whatever getSelectedItemPosition returns, not the raw row index.
                if (dialogAdapter.selectedPosition != -1) {
                    dialogListViewListener.onSelectItem(dialogAdapter.getSelectedItemPosition());
                }
                listDialog.dismiss();
            }
        });

        // Back reports a selection only if the adapter already holds one, then hides the keyboard
        // and closes the dialog the same way a tap does.
        imgBackDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edtSearchDialogItem.getWindowToken(), 0);
                if (dialogAdapter.selectedPosition != -1) {
                    dialogListViewListener.onSelectItem(dialogAdapter.getSelectedItemPosition());
                }
                listDialog.dismiss();
            }
        });

        alertDialog.show();

    }

    /**
     * Each dismiss helper does nothing when its dialog was never shown or is already closed, so
     * callers may invoke it at any time.
     */
    public void dismissSingleButtonDialog() {
        if (dialogSingleBtn != null && dialogSingleBtn.isShowing()) {
            dialogSingleBtn.dismiss();
        }
    }

    public void dismissInfoDialog() {
        if (dialogInfo != null && dialogInfo.isShowing()) {
            dialogInfo.dismiss();
        }
    }

    public void dismissAdRejectDialog() {
        if (dialogAdReject != null && dialogAdReject.isShowing()) {
            dialogAdReject.dismiss();
        }
    }

    public void dismissAdNotPostedDialog() {
        if (dialogAdNotPosted != null && dialogAdNotPosted.isShowing()) {
            dialogAdNotPosted.dismiss();
        }
    }

    public void dismissAdConfirmDialog() {
        if (dialogAdConfirm != null && dialogAdConfirm.isShowing()) {
            dialogAdConfirm.dismiss();
        }
    }

    public void dismissHaveYouPostedAdDialog() {
        if (dialogHaveYouPostedAd != null && dialogHaveYouPostedAd.isShowing()) {
            dialogHaveYouPostedAd.dismiss();
        }
    }

    /**
     * Handles every click wired with "this". Ids in static dialogs, such as btnClose in
     * dialog_with_close_button, never arrive here because those dialogs attach their own
     * listeners. An id that is not listed falls through with no effect.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.singleBtnDialogBtnSubmit) {
            // Branches that call mListener leave their dialog open; only the info close, logout
            // No, QR OK and step-by-step close branches dismiss anything here.
            mListener.onActionSingleBtnClick();
        } else if (view.getId() == R.id.adRejDialogBntSend) {
            mListener.onActionSendClick();
        } else if (view.getId() == R.id.adRejDialogBtnReject) {
            mListener.onActionRejectClick();
        } else if (view.getId() == R.id.infoDialogImgClose) {
            dismissInfoDialog();
        } else if (view.getId() == R.id.adNotPostDialogBtnCheck) {
            mListener.onActionChecknPostClick();
        } else if (view.getId() == R.id.adNotPostDialogImgDownload) {
            mListener.onActionDownloadClick();
        } else if (view.getId() == R.id.adNotPostDialogImgCopy) {
            mListener.onActionCopyClick();
        } else if (view.getId() == R.id.singleBtnDialogBtnYes) {
            mListener.onLogoutYes();
        } else if (view.getId() == R.id.singleBtnDialogBtnNo) {
            dismissSingleButtonDialog();
        } else if (view.getId() == R.id.dialogQrCodeBtnOk) {
            // QR and step-by-step closes are handled directly, without involving mListener.
            if (dialogQRCode != null) {
                dialogQRCode.dismiss();
            }
        } else if (view.getId() == R.id.btnClose) {
            if (dialogStepByStep != null) {
                dialogStepByStep.dismiss();
            }
        } else if (view.getId() == R.id.haveAdPostDialogImgDownload) {
            // These four branches serve showHaveYouPostedAdDialog and, like the other listener
            // branches, leave the dialog open.
            mListener.onActionHaveYouAdPostedDownloadClick();

        } else if (view.getId() == R.id.haveAdPostDialogImgCopy) {
            mListener.onActionHaveYouAdPostedCopyClick();
        } else if (view.getId() == R.id.haveAdPostDialogBtnAdPosted) {
            mListener.onActionAdPostedClick();
        } else if (view.getId() == R.id.haveAdPostDialogBtnAdNotPosted) {
            mListener.onActionAdNotPostedClick();
        }
    }


    /*Cancellation of payout*/
    public static void showChangesNotProceedDialog(Context mContext, String title, final ChangesNotSavedListener changesNotSavedListener) {
        // Payout cancellation confirmation built on dialog_payout. title fills the message label
        // while the heading keeps the layout text. Proceed maps to onClickSave and Cancel to
        // onClickDoNotSave, each after dismissing, and the dialog takes the shared
        // dialogChangesNotSaved slot.
        if (dialogChangesNotSaved != null && dialogChangesNotSaved.isShowing()) {
            dialogChangesNotSaved.dismiss();
        }

        dialogChangesNotSaved = new Dialog(mContext, R.style.CustomDialogTheme);
        dialogChangesNotSaved.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogChangesNotSaved.setCanceledOnTouchOutside(false);
        dialogChangesNotSaved.setContentView(R.layout.dialog_payout);
        dialogChangesNotSaved.setCancelable(false);

        TextView lblTitle = (TextView) dialogChangesNotSaved.findViewById(R.id.payoutDialogLblHeading);
        TextView lblMsg = (TextView) dialogChangesNotSaved.findViewById(R.id.payoutConfirmDialogLblMessage);

        Button btnProceed = (Button) dialogChangesNotSaved.findViewById(R.id.payoutRejDialogBntProceed);
        Button btnCancel = (Button) dialogChangesNotSaved.findViewById(R.id.payoutRejDialogBtnCancel);


        lblMsg.setText(title);

        lblTitle.setTypeface(DebuverApp.getInstance().getHelveticaBoldFont());
        lblMsg.setTypeface(DebuverApp.getInstance().getAllerRegularFont());

        btnProceed.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
        btnCancel.setTypeface(DebuverApp.getInstance().getAllerBoldFont());

        btnProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogChangesNotSaved.dismiss();
                changesNotSavedListener.onClickSave();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogChangesNotSaved.dismiss();
                changesNotSavedListener.onClickDoNotSave();
            }
        });

        dialogChangesNotSaved.show();
    }       /*END Cancellation of payout*/

    /**
     * Message dialog with a close button and an optional action button. Visiable decides whether
     * the action button appears, and only that button calls the listener.
     */
    public static void showSingleCloseButtonDialog(Context mContext, String title, String message, String btnTitle, int btnBackground, String Visiable, final ChangesNotSavedListener changesNotSavedListener) {
        if (dialogChangesNotSaved != null && dialogChangesNotSaved.isShowing()) {
            dialogChangesNotSaved.dismiss();
        }

        dialogChangesNotSaved = new Dialog(mContext, R.style.CustomDialogTheme);
        dialogChangesNotSaved.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogChangesNotSaved.setCanceledOnTouchOutside(false);
        dialogChangesNotSaved.setContentView(R.layout.dialog_with_close_button);
        dialogChangesNotSaved.setCancelable(false);

        TextView lblTitle = (TextView) dialogChangesNotSaved.findViewById(R.id.closeBtnDialogLblTitle);
        TextView lblMsg = (TextView) dialogChangesNotSaved.findViewById(R.id.closeBtnDialogLblMessage);
        Button btnSubmit = (Button) dialogChangesNotSaved.findViewById(R.id.closeBtnDialogBtnSubmit);
        Button btnClose = (Button) dialogChangesNotSaved.findViewById(R.id.btnClose);

        lblTitle.setTypeface(DebuverApp.getInstance().getHelveticaBoldFont());
        lblMsg.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        btnSubmit.setTypeface(DebuverApp.getInstance().getAllerBoldFont());

        lblTitle.setText(title);
        lblMsg.setText(message);

        // Only the exact string visiable shows the button, with btnTitle and the btnBackground
        // resource. Any other value hides it, and a null Visiable throws NullPointerException here
        // because equals is called on it.
        if (Visiable.equals("visiable")) {
            btnSubmit.setVisibility(View.VISIBLE);
            btnSubmit.setText(btnTitle);
            btnSubmit.setBackgroundResource(btnBackground);
        } else {
            btnSubmit.setVisibility(View.GONE);
        }

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogChangesNotSaved.dismiss();
                changesNotSavedListener.onClickSave();
            }
        });

        // Close only dismisses the dialog. Unlike showChangesNotSaveDialog it does not call
        // onClickDoNotSave, so the listener hears only about the action button.
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogChangesNotSaved.dismiss();
            }
        });

        dialogChangesNotSaved.show();
    }

    /**
     * Upgrade prompt whose texts all come from the dialog_upgrade layout. Submit maps to
     * onClickSave and Close to onClickDoNotSave, each after dismissing. It has its own static
     * slot, so it never closes the dialogs kept in dialogChangesNotSaved.
     */
    public static void showUpgradeDialog(Context mContext, final ChangesNotSavedListener changesNotSavedListener) {
        if (dialogUpgrade != null && dialogUpgrade.isShowing()) {
            dialogUpgrade.dismiss();
        }

        dialogUpgrade = new Dialog(mContext, R.style.CustomDialogTheme);
        dialogUpgrade.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogUpgrade.setCanceledOnTouchOutside(false);
        dialogUpgrade.setContentView(R.layout.dialog_upgrade);
        dialogUpgrade.setCancelable(false);

        // Looks up the same closeBtnDialog ids as showSingleCloseButtonDialog, here in
        // dialog_upgrade. btnClose is also an id that onClick handles, but this dialog sets its
        // own listener, so that branch never sees it.
        TextView lblTitle = (TextView) dialogUpgrade.findViewById(R.id.closeBtnDialogLblTitle);
        TextView lblMsg = (TextView) dialogUpgrade.findViewById(R.id.closeBtnDialogLblMessage);
        TextView lblSubTitle = (TextView) dialogUpgrade.findViewById(R.id.closeBtnDialogLblSubMessage);
        Button btnSubmit = (Button) dialogUpgrade.findViewById(R.id.closeBtnDialogBtnSubmit);
        Button btnClose = (Button) dialogUpgrade.findViewById(R.id.btnClose);

        lblTitle.setTypeface(DebuverApp.getInstance().getHelveticaBoldFont());
        lblMsg.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        lblSubTitle.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
        btnSubmit.setTypeface(DebuverApp.getInstance().getAllerBoldFont());


        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogUpgrade.dismiss();
                // The dialog is dismissed first, so the listener runs with the upgrade prompt
                // already closed.
                changesNotSavedListener.onClickSave();
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogUpgrade.dismiss();
                changesNotSavedListener.onClickDoNotSave();
            }
        });

        dialogUpgrade.show();
    }

}
