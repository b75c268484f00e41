/*
 * Shows a fixed "how it works" screen inside ActHome, with headings, ad and criteria text, and a
 * row that opens a video guide link in an external app. onCreateView inflates the layout once and
 * keeps it in rootView, and onActivityCreated binds the views and fonts only on the first pass.
 * The toolbar title and icons are reset on every pass. initViews depends on rootView already being
 * inflated, so it only works after onCreateView has run.
 */
package com.melrozo.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrozo.R;
import com.melrozo.helpers.Config;
import com.melrozo.activity.ActHome;
import com.melrozo.helpers.DebuverApp;

public class FragHowItWorks extends Fragment {


    /**
     * Kept across view recreation, so later onCreateView calls return this same tree and the
     * fields bound from it stay pointing at live views.
     */
    private View rootView;
    /**
     * Set on the first onActivityCreated so view lookup, the click listener and fonts are applied
     * once per fragment instance, not on each re-attach.
     */
    private boolean mAlreadyLoaded;
    private Context mContext;
    private TextView txtDebuverHow, txtAdHeading1, txtAdHeading2, txtAd1, txtAd2, txtAd3, txtCriteriaHeading1,
            txtCriteriaHeading2, txtCriteria1, txtCriteria2, txtCriteria3, txtCriteria4, howItWorks_txtYouTube;
    private LinearLayout howItWorks_layoutYouTube;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation happens only on the first call; afterwards the cached tree is returned as is.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_how_it_works, container, false);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!mAlreadyLoaded) {
            // The hosting activity is captured before initViews so the click handler has a context
            // to start the viewer from.
            mContext = getActivity();
            mAlreadyLoaded = true;
            initViews();
        }
        // This runs on every onActivityCreated, not just the first, because the toolbar belongs to
        // the activity and another screen may have changed it; the cast requires the host to be
        // ActHome.
        if (mContext != null) {
            ((ActHome) mContext).setToolbarHeader(getResources().getString(R.string.nav_how_it_works));
            ((ActHome) mContext).hideRightIcon();
            ((ActHome) mContext).showBackIcon();
        }
    }

    private void initViews() {
        txtDebuverHow =  rootView.findViewById(R.id.txt_debuver_how);
        txtAdHeading1 =  rootView.findViewById(R.id.txt_ad_heading_1);
        txtAdHeading2 =  rootView.findViewById(R.id.txt_ad_heading_2);
        txtAd1 =  rootView.findViewById(R.id.txt_ad_1);
        txtAd2 =  rootView.findViewById(R.id.txt_ad_2);
        txtAd3 =  rootView.findViewById(R.id.txt_ad_3);
        txtCriteriaHeading1 =  rootView.findViewById(R.id.txt_criteria_heading_1);
        txtCriteriaHeading2 =  rootView.findViewById(R.id.txt_criteria_heading_2);
        txtCriteria1 =  rootView.findViewById(R.id.txt_criteria_1);
        txtCriteria2 =  rootView.findViewById(R.id.txt_criteria_2);
        txtCriteria3 =  rootView.findViewById(R.id.txt_criteria_3);
        txtCriteria4 =  rootView.findViewById(R.id.txt_criteria_4);
        howItWorks_txtYouTube =  rootView.findViewById(R.id.howItWorks_txtYouTube);
        howItWorks_layoutYouTube =  rootView.findViewById(R.id.howItWorks_layoutYouTube);

        howItWorks_layoutYouTube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_VIEW with the configured URI lets the system pick whatever app handles
                // that link, such as a browser or video app.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse(Config.YOU_TUBE_STEP_GUIDE));
                mContext.startActivity(browserIntent);
            }
        });

        // Must come after the lookups above, since it calls setTypeface on those fields.
        setFonts();
    }

    /**
     * Headings and the link text get bold, second-level headings light, and body lines regular;
     * txtDebuverHow is looked up but gets no typeface here.
     */
    private void setFonts() {
        howItWorks_txtYouTube.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
        txtAdHeading1.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
        txtAdHeading2.setTypeface(DebuverApp.getInstance().getAllerLightFont());
        txtAd1.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        txtAd2.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        txtAd3.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        txtCriteriaHeading1.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
        txtCriteriaHeading2.setTypeface(DebuverApp.getInstance().getAllerLightFont());
        txtCriteria1.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        txtCriteria2.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        txtCriteria3.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        txtCriteria4.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
    }

}
