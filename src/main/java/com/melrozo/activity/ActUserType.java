/*
 * Asks the user to pick an account type and passes the matching code to ActProfile. Tapping the
 * user type row opens a dialog listing the two labels in getUserType. The chosen label is shown in
 * txtSpinUserType and stored in userType as "Business" or "Post_earn". The button blocks progress
 * with a snackbar until userType is set, then starts ActProfile with it and finishes.
 */
package com.melrozo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrozo.R;
import com.melrozo.helpers.AppDialogHelper;
import com.melrozo.helpers.CommonUtils;
import com.melrozo.helpers.DebuverApp;
import com.melrozo.listeners.DialogListViewListener;

import java.util.ArrayList;

public class ActUserType extends AppCompatActivity implements View.OnClickListener {
    private LinearLayout linearUserType;
    private Button btnUserType;
    private Context mContext;
    private TextView txtSpinUserType;
    /**
     * This stays empty until a dialog selection is made. The button uses the empty value to tell
     * that nothing has been chosen.
     */
    String userType="";
    /**
     * Dialog indices point into this list, so the order of the two labels decides which code an
     * index maps to.
     */
    ArrayList<String> getUserType;
    private TextView txtUserTypeConfirmation;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_usertype);

        mContext=this;


        initViews();
    }

    private void initViews(){

        txtUserTypeConfirmation = (TextView) findViewById(R.id.txt_usertype_confirmation);
        txtSpinUserType = (TextView)findViewById(R.id.txtSpinUserType);
        linearUserType = (LinearLayout)findViewById(R.id.linear_user_type);
        btnUserType =(Button)findViewById(R.id.btn_user_type);
        getUserType=new ArrayList<>();
        getUserType.add("Business (Advertiser)");
        getUserType.add("Post & Earn User");

        linearUserType.setOnClickListener(this);
        btnUserType.setOnClickListener(this);

        setFonts();
    }

    private void setFonts(){

        btnUserType.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
        txtUserTypeConfirmation.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
        txtSpinUserType.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.linear_user_type:
                // The callback receives the index of the picked entry in getUserType. The dialog
                // title is a fixed English string, not a resource.
                AppDialogHelper.showAlertDialogWithSearchBar(mContext, getUserType, "Please Select User Type", new DialogListViewListener() {
                    @Override
                    public void onSelectItem(int index) {
                        txtSpinUserType.setText(getUserType.get(index));
                        // The first label maps to "Business", and every other selection maps to
                        // "Post_earn".
                        if(getUserType.get(index)=="Business (Advertiser)"){
                             userType="Business";
                        } else {
                            userType="Post_earn";
                        }
                    }
                });
                break;
            case R.id.btn_user_type:
                // Without a selection the user stays on this screen and sees the required-field
                // message.
                if(userType.equals("")){
                    CommonUtils.showSnackbarWithoutView(getString(R.string.str_requireduserType), mContext);
                }
                else {
                    // The chosen code travels as the "user_type" extra. finish() keeps this screen
                    // out of the back stack.
                    Intent intent = new Intent(mContext, ActProfile.class);
                    intent.putExtra("user_type",userType);
                    startActivity(intent);
                    finish();
                }
                break;



        }
    }
}
