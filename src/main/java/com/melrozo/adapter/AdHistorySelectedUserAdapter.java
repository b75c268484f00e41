/*
 * Fills a list widget with one row per selected user of an ad history, picking one of two row
 * layouts by the platform string given to the constructor. getView inflates a row only when no
 * recycled view is passed in, keeps the matching holder in the view's tag, and then rebinds that
 * holder from the list entry at the position. The platform never changes after construction, so
 * every row of one adapter uses the same layout, and recycled views carry the holder type that the
 * branch casts to.
 */
package com.melrozo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrozo.R;
import com.melrozo.helpers.CommonUtils;
import com.melrozo.helpers.DebuverApp;
import com.melrozo.model.AdHistorySelectedUsersModel;

import java.util.ArrayList;

public class AdHistorySelectedUserAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference, not copied, so getCount and getView always read its current contents; the
     * owner must call notifyDataSetChanged after changing it.
     */
    private ArrayList<AdHistorySelectedUsersModel> adHistorySelectedUsersModelArrayList;
    /**
     * Set once in the constructor and compared case-insensitively in getView, so "wechat" or
     * "WECHAT" also selects the WeChat layout.
     */
    private String socailPlatform;

    public AdHistorySelectedUserAdapter(Context mContext,
                                        ArrayList<AdHistorySelectedUsersModel> adHistorySelectedUsersModelArrayList, String socailPlatform) {
        this.mContext = mContext;
        this.adHistorySelectedUsersModelArrayList = adHistorySelectedUsersModelArrayList;
        this.socailPlatform = socailPlatform;
    }

    @Override
    public int getCount() {
        return adHistorySelectedUsersModelArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return adHistorySelectedUsersModelArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids follow list order and change when entries are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only the platform string picks the layout and holder type, and it is the same for every
        // row of this adapter.
        if (socailPlatform.equalsIgnoreCase("WeChat")) {
            ViewHolderWeChat holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.ad_history_sel_user_we_chat_item_row,
                        parent, false);
                holder = new ViewHolderWeChat(convertView);
                convertView.setTag(holder);
            } else {
                // recycle the already inflated view
                holder = (ViewHolderWeChat) convertView.getTag();
            }

            // The name is shown upper-cased, so the entry must have a non-null user name.
            holder.weChatTxtName.setText(adHistorySelectedUsersModelArrayList.get(position).getUserName().toUpperCase());
            holder.weChatStatus.setText(adHistorySelectedUsersModelArrayList.get(position).getCampaignStatus());
            holder.weChatNumberOfClicks.setText(adHistorySelectedUsersModelArrayList.get(position).getNoOfUniqueClicks());
            // WeChat rows show the group chat value as an image loaded through Glide instead of as
            // text.
            CommonUtils.loadImageWithGlide(holder.imgProduct, adHistorySelectedUsersModelArrayList.get(position).getGroupChat(), mContext);


        } else {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.ad_history_selected_user_item_row,
                        parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                // recycle the already inflated view
                holder = (ViewHolder) convertView.getTag();
            }
            holder.txtNumberOfClicks.setText(adHistorySelectedUsersModelArrayList.get(position).getNoOfUniqueClicks());
            // Other platforms show the group chat value as plain text, and this layout has no
            // image view.
            holder.txtGroupChatLinks.setText(adHistorySelectedUsersModelArrayList.get(position).getGroupChat());
            holder.txtName.setText(adHistorySelectedUsersModelArrayList.get(position).getUserName().toUpperCase());
            holder.txtStatus.setText(adHistorySelectedUsersModelArrayList.get(position).getCampaignStatus());
        }
        return convertView;
    }

    /**
     * Looks up the WeChat row's views and sets their fonts once per inflated row, so a recycled
     * row needs only new text and image.
     */
    private class ViewHolderWeChat {
        TextView weChatTxtName;
        TextView weChatNumberOfClicks;
        TextView weChatStatus;
        ImageView imgProduct;

        ViewHolderWeChat(View view) {
            weChatTxtName = (TextView) view.findViewById(R.id.ad_history_sel_user_wechat_txt_name);
            weChatNumberOfClicks = (TextView) view.findViewById(R.id.ad_history_sel_user_txt_wechat_no_clicks);
            weChatStatus = (TextView) view.findViewById(R.id.ad_history_sel_user_wechat_txt_status);
            imgProduct = (ImageView) view.findViewById(R.id.ad_history_sel_user_wechat_img_product);

            // Fonts are set here and not in getView because a recycled row keeps the typeface it
            // was given.
            weChatTxtName.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
            weChatNumberOfClicks.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
            weChatStatus.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        }
    }

    /**
     * Holder for the default row layout; like the WeChat holder, it does the lookups and font
     * setup once per inflated view.
     */
    private class ViewHolder {
        TextView txtName;
        TextView txtNumberOfClicks;
        TextView txtStatus;
        TextView txtGroupChatLinks;

        ViewHolder(View view) {
            txtName = (TextView) view.findViewById(R.id.ad_history_sel_user_txt_name);
            txtNumberOfClicks = (TextView) view.findViewById(R.id.ad_history_sel_user_txt_no_clicks);
            txtStatus = (TextView) view.findViewById(R.id.ad_history_sel_user_txt_status);
            txtGroupChatLinks = (TextView) view.findViewById(R.id.ad_history_sel_user_txt_grp_chat_link);
            txtName.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
            txtNumberOfClicks.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
            txtStatus.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
            txtGroupChatLinks.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        }
    }
}
