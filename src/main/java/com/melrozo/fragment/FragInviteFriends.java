/*
 * Lets the user share an invite message built from their stored referral code. On the first
 * onActivityCreated it reads the code from preferences, shows it, and fills an editable field with
 * a message plus the invite link. The send button shares whatever that field holds at tap time
 * through the system share chooser. The second explanatory line switches text when the stored user
 * type is "Post_earn".
 */
package com.melrozo.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melrozo.R;
import com.melrozo.helpers.Config;
import com.melrozo.activity.ActHome;
import com.melrozo.helpers.CustomeProgressDialog;
import com.melrozo.helpers.DebuverApp;
import com.melrozo.helpers.HorizontalDottedProgress;
import com.melrozo.helpers.PreferenceConnector;

public class FragInviteFriends extends Fragment implements View.OnClickListener {


    /**
     * Inflated once and reused, so the message text, including any edits the user made, survives
     * when the fragment's view is recreated.
     */
    private View rootView;
    private boolean mAlreadyLoaded;
    private Context mContext;
    private TextView txtInviteLink, txtInviteLink1, txtInviteLink2, txtYourCodeInviteLink, txtReferralCodeInviteLink, txtMsgInviteLink;
    private EditText edtInviteLink;
    private HorizontalDottedProgress progressBar;
    private Button btnSendInvitesLink;
    private CustomeProgressDialog customeProgressDialog;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_invite_friends, container, false);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!mAlreadyLoaded) {

            // Must be set before initViews, which reads the referral code and user type from
            // preferences through this context.
            mContext = getActivity();
            mAlreadyLoaded = true;

            initViews();
        }
        // Runs on every pass, so the toolbar shows the invite title and back icon whenever this
        // screen returns; the host must be an ActHome.
        if (mContext != null) {
            ((ActHome) mContext).setToolbarHeader(getResources().getString(R.string.nav_invite_frd));
            ((ActHome) mContext).hideRightIcon();
            ((ActHome) mContext).showBackIcon();
        }
    }

    private void initViews() {
        txtInviteLink1 = (TextView) rootView.findViewById(R.id.txt_invite_link_1);
        txtInviteLink2 =  rootView.findViewById(R.id.txt_invite_link_2);
        txtYourCodeInviteLink =  rootView.findViewById(R.id.txt_your_code_invite_link);
        txtReferralCodeInviteLink =  rootView.findViewById(R.id.txt_referral_code_invite_link);
        txtMsgInviteLink =  rootView.findViewById(R.id.txt_msg_invite_link);
        edtInviteLink =  rootView.findViewById(R.id.edt_invite_link);
        btnSendInvitesLink =  rootView.findViewById(R.id.btn_send_invites_link);

        // The leading space separates the code from the label beside it; with no stored code the
        // default "" leaves just the space.
        txtReferralCodeInviteLink.setText(" "+ PreferenceConnector.readString(mContext, PreferenceConnector.USER_REFERRAL_CODE, ""));
        // The link is the configured base plus the code, so for code "AB12" it ends in "AB12";
        // with no code stored it is the bare base link.
        String inviteLink  = Config.INVITE_LINK + PreferenceConnector.readString(mContext, PreferenceConnector.USER_REFERRAL_CODE, "");
        // The message is the string resource followed by " Click: " and the link; it is placed in
        // an editable field so the user can change it before sending.
        edtInviteLink.setText(getResources().getString(R.string.str_message_invite_frd_text) + " Click: " + inviteLink);

        // The comparison is exact and case-sensitive; any other or missing user type leaves the
        // layout's default text in place.
        if(PreferenceConnector.readString(mContext, PreferenceConnector.KEY_USER_TYPE, "").equals("Post_earn")){
            txtInviteLink2.setText(getString(R.string.str_invite_frd_text2_post_earn));
        }

        setFonts();

        //set action listener
        btnSendInvitesLink.setOnClickListener(this);
    }

    private void setFonts() {
        txtInviteLink1.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        txtInviteLink2.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        txtYourCodeInviteLink.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
        txtReferralCodeInviteLink.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
        txtMsgInviteLink.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        edtInviteLink.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        btnSendInvitesLink.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
    }

    @Override
    public void onClick(View view) {
        // Only the send button is handled; clicks from any other view fall through the switch and
        // do nothing.
        switch (view.getId()){
            case R.id.btn_send_invites_link:
                // The field is read at tap time, so the user's edits are what gets shared rather
                // than the message built in initViews.
                String message = edtInviteLink.getText().toString();
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, message);
                // Wrapping in a chooser shows the app picker titled "Share via" on every send,
                // even if the user set a default share target.
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
                break;
        }
    }
}
