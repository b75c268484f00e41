/*
 * Supplies a BaseAdapter over PostEarningModel rows, each showing campaign name, creation date and
 * a dollar amount formatted to two decimals. getView inflates a row only when no recycled view is
 * passed in. It keeps the looked-up TextViews in a ViewHolder stored as the view's tag, so later
 * binds skip the lookups.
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
import com.melrozo.model.PostEarningModel;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class PostEarningAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<PostEarningModel> postingEarningData;

    public PostEarningAdapter(Context context, ArrayList<PostEarningModel> postingEarningData) {
        this.mContext = context;
        this.postingEarningData = postingEarningData;
    }

    @Override
    public int getCount() {
        return postingEarningData.size();
    }

    @Override
    public Object getItem(int position) {
        return postingEarningData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row IDs are simply positions, so an ID follows the slot rather than the model if the
        // list changes.
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;

        // A null convertView means there is no row to recycle: inflate one and attach a new
        // holder; otherwise reuse the holder saved in the tag.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.posting_earning_item, viewGroup, false);

            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Pattern 0.00 always prints two decimals, e.g. "5" gives $5.00 and "3.456" gives $3.46.
        DecimalFormat amountFormat = new DecimalFormat("0.00");
        viewHolder.txtCampaignPosting.setText(postingEarningData.get(i).getCampaignName());
        viewHolder.txtDatePosting.setText(postingEarningData.get(i).getCreatedAt());
        // getEarningAmount must return a string that parseFloat accepts; null or non-numeric text
        // throws while the row is being drawn.
        viewHolder.txtPostingEarning.setText("$" + amountFormat.format((Float.parseFloat(postingEarningData.get(i).getEarningAmount()))));
        return view;
    }

    private static class ViewHolder {
        TextView txtCampaignPosting;
        TextView txtDatePosting;
        TextView txtPostingEarning;

        public ViewHolder(View view) {
            txtCampaignPosting = (TextView) view.findViewById(R.id.txt_campaign_posting);
            txtDatePosting = (TextView) view.findViewById(R.id.txt_date_posting);
            txtPostingEarning = (TextView) view.findViewById(R.id.txt_referral_posting);

            txtCampaignPosting.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
            txtDatePosting.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
            txtPostingEarning.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        }
    }
}
