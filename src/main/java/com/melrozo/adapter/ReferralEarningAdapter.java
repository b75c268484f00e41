/*
 * Shows ReferralEarningModel entries as rows of user name, creation date and dollar amount. It
 * uses the usual holder pattern: a row is inflated from referral_earning_item only when getView
 * receives no convertView, and its TextViews are cached in the tag. Row IDs equal positions.
 */
package com.melrozo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrozo.R;
import com.melrozo.helpers.DebuverApp;
import com.melrozo.model.ReferralEarningModel;

import java.util.ArrayList;

public class ReferralEarningAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<ReferralEarningModel> referralEarningModelArrayList;

    public ReferralEarningAdapter(Context mContext, ArrayList<ReferralEarningModel> referralEarningModelArrayList) {
        this.mContext = mContext;
        this.referralEarningModelArrayList = referralEarningModelArrayList;
    }

    @Override
    public int getCount() {
        return referralEarningModelArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return referralEarningModelArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;

        // Inflate and cache a holder only for a new row; recycled rows reuse the holder from their
        // tag.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.referral_earning_item, viewGroup, false);

            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.txtNameReferral.setText(referralEarningModelArrayList.get(i).getUserName());
        viewHolder.txtDateReferral.setText(referralEarningModelArrayList.get(i).getCreatedAt());
        // The earn amount is shown exactly as returned, only prefixed with a dollar sign, e.g.
        // "2.5" shows $2.5 with no rounding or padding.
        viewHolder.txtReferralEarning.setText("$" + referralEarningModelArrayList.get(i).getEarnAmount());
        return view;
    }

    /**
     * Looks up the three TextViews once per inflated row and gives them the app's regular font so
     * binds only set text.
     */
    private static class ViewHolder {
        TextView txtNameReferral;
        TextView txtDateReferral;
        TextView txtReferralEarning;

        public ViewHolder(View view) {
            txtNameReferral = (TextView) view.findViewById(R.id.txt_name_referral);
            txtDateReferral = (TextView) view.findViewById(R.id.txt_date_referral);
            txtReferralEarning = (TextView) view.findViewById(R.id.txt_referral_earning);

            txtNameReferral.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
            txtDateReferral.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
            txtReferralEarning.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        }
    }
}
