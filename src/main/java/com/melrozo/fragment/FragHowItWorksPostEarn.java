/*
 * Shows the "how it works" screen for the post-earn flavour of the app, with seven ad lines and a
 * video guide link, inside ActHome. It follows the same lifecycle as the standard screen: the
 * layout is inflated once and cached, views are bound and styled on the first onActivityCreated
 * only, and toolbar state is reapplied on every pass. The view ids all carry a post-earn suffix,
 * so this fragment only works with its own layout.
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

public class FragHowItWorksPostEarn extends Fragment{


    private TextView txtDebuverHow, txtAdHeading1, txtAdHeading2, txtAd1, txtAd2, txtAd3, txtAd4, txtAd5, txtAd6, txtAd7, howItWorksTxtYouTubePostEarn;
    /**
     * Cached so returning to this fragment reuses the inflated views instead of rebuilding them
     * and losing the bound fields.
     */
    private View rootView;
    private LinearLayout howItWorksLayoutYouTubePostEarn;
    /**
     * Guards initViews so the listener and fonts are set up once per instance.
     */
    private boolean mAlreadyLoaded;
    private Context mContext;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_how_it_works_post_earn, container, false);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!mAlreadyLoaded) {

            // Captured before initViews because the YouTube row's click handler starts the viewer
            // through this context.
            mContext = getActivity();
            mAlreadyLoaded = true;

            initViews();
        }
        // Reapplied each time the activity is created, since ActHome's toolbar is shared with
        // other screens; the cast needs the host to be ActHome.
        if (mContext != null) {
            ((ActHome) mContext).setToolbarHeader(getResources().getString(R.string.nav_how_it_works));
            ((ActHome) mContext).hideRightIcon();
            ((ActHome) mContext).showBackIcon();
        }
    }

    private void initViews() {
        txtDebuverHow =  rootView.findViewById(R.id.txt_debuver_how);
        txtAdHeading1 =  rootView.findViewById(R.id.txt_ad_heading_1_post_earn);
        txtAdHeading2 =  rootView.findViewById(R.id.txt_ad_heading_2_post_earn);
        txtAd1 =  rootView.findViewById(R.id.txt_ad_1_post_earn);
        txtAd2 =  rootView.findViewById(R.id.txt_ad_2_post_earn);
        txtAd3 =  rootView.findViewById(R.id.txt_ad_3_post_earn);
        txtAd4 =  rootView.findViewById(R.id.txt_ad_4_post_earn);
        txtAd5 =  rootView.findViewById(R.id.txt_ad_5_post_earn);
        txtAd6 =  rootView.findViewById(R.id.txt_ad_6_post_earn);
        txtAd7 =  rootView.findViewById(R.id.txt_ad_7_post_earn);
        howItWorksTxtYouTubePostEarn =  rootView.findViewById(R.id.howItWorks_txtYouTube_post_earn);
        howItWorksLayoutYouTubePostEarn = rootView.findViewById(R.id.howItWorks_layoutYouTube_post_earn);

        // Tapping anywhere in the row, not just the text, opens the guide through an ACTION_VIEW
        // intent on the configured link.
        howItWorksLayoutYouTubePostEarn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse(Config.YOU_TUBE_STEP_GUIDE));
                mContext.startActivity(browserIntent);
            }
        });

        // Runs after every lookup above because it dereferences each bound field.
        setFonts();
    }

    /**
     * Bold for the link and main heading, light for the subheading, and regular for the seven ad
     * lines; txtDebuverHow keeps its layout font.
     */
    private void setFonts() {
        howItWorksTxtYouTubePostEarn.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
        txtAdHeading1.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
        txtAdHeading2.setTypeface(DebuverApp.getInstance().getAllerLightFont());
        txtAd1.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        txtAd2.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        txtAd3.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        txtAd4.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        txtAd5.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        txtAd6.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        txtAd7.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
    }
}
