/*
 * Shows the FAQ through FragTermsCondition, passing the url in arguments set by the constructor.
 */
package com.melrozo.fragment;

import android.os.Bundle;

import com.melrozo.R;
import com.melrozo.helpers.Config;

/**
 * Shows the FAQ page, Config.FAQ_URL, as FragTermsCondition shows its url.
 */
public class FragFaq extends FragTermsCondition {

    public FragFaq() {
        Bundle bundle = new Bundle();
        bundle.putString("url", Config.FAQ_URL);
        setArguments(bundle);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The title is added here, not in the constructor, because getString needs an attached
        // fragment. It goes in before super.onActivityCreated runs.
        getArguments().putString("title", getString(R.string.nav_faq));
        super.onActivityCreated(savedInstanceState);
    }
}
