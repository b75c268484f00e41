/*
 * Binds RecentAd items into a list, showing each ad's product name, IM platform and country in a
 * recycled row. getView reuses the ViewHolder stored on the convertView when one is passed and
 * inflates recent_ad_item otherwise. Row IDs are the positions themselves.
 */
package com.melrozo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrozo.R;
import com.melrozo.helpers.DebuverApp;
import com.melrozo.model.RecentAd;

import java.util.ArrayList;

public class RecentAdItemAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<RecentAd> recentAdArrayList;

    public RecentAdItemAdapter(Context context, ArrayList<RecentAd> recentAdArrayList) {
        this.mContext = context;
        this.recentAdArrayList = recentAdArrayList;
    }

    @Override
    public int getCount() {
        return recentAdArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return recentAdArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;

        // No view to recycle: inflate a fresh row and cache its holder in the tag; otherwise fetch
        // the cached holder.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.recent_ad_item, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // A new listener is set on the row root at every bind, replacing whatever the recycled
        // view carried.
        viewHolder.list_ad_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // All three texts are set on every bind because a recycled view still holds the values of
        // the row it showed before.
        viewHolder.txt_ad_product_name.setText(recentAdArrayList.get(i).getAd_product_name());
        viewHolder.txt_ad_im.setText(recentAdArrayList.get(i).getAd_im_platform());
        viewHolder.txt_ad_country.setText(recentAdArrayList.get(i).getAd_country());

        return view;
    }

    /**
     * Static nested holder: it keeps no reference to the adapter, only to views found once per
     * inflated row and styled with the app's regular font.
     */
    private static class ViewHolder {
        ImageView ad_item_image;
        TextView txt_ad_product_name;
        TextView txt_ad_im;
        TextView txt_ad_country;
        LinearLayout list_ad_root;


        private ViewHolder(View view) {
            ad_item_image = (ImageView) view.findViewById(R.id.ad_item_image);
            txt_ad_product_name = (TextView) view.findViewById(R.id.txt_ad_product_name);
            txt_ad_im = (TextView) view.findViewById(R.id.txt_ad_im);
            txt_ad_country = (TextView) view.findViewById(R.id.txt_ad_country);
            list_ad_root = (LinearLayout) view.findViewById(R.id.list_ad_root);

            txt_ad_product_name.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
            txt_ad_im.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
            txt_ad_country.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        }
    }
}
