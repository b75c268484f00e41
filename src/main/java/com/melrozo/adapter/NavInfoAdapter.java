/*
 * Binds a list of NavInfoModel entries to drawer rows. getView inflates nav_info_item_row only
 * when no recycled view is offered and caches its views in a ViewHolder kept as the view's tag. It
 * then fills the title and icon from the entry at that position. The adapter keeps the caller's
 * list itself, not a copy, so the caller's later changes show after notifyDataSetChanged.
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
import com.melrozo.helpers.DebuverApp;
import com.melrozo.model.NavInfoModel;

import java.util.ArrayList;

/**
 * ListView adapter for the navigation drawer lists. Each row shows an icon and a title. Row
 * positions follow the list order, which the drawer click handlers in ActHome rely on.
 */
public class NavInfoAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<NavInfoModel> navInfoModelArrayList;

    public NavInfoAdapter(Context context, ArrayList<NavInfoModel> navInfoModelArrayList) {
        this.mContext = context;
        this.navInfoModelArrayList = navInfoModelArrayList;
    }

    @Override
    public int getCount() {
        return navInfoModelArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return navInfoModelArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, in line with the position-based drawer handling.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // Inflating with the parent and false takes layout parameters from the ListView without
        // attaching the row, since getView returns the row itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.nav_info_item_row, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        NavInfoModel navInfoModel = navInfoModelArrayList.get(position);
        viewHolder.txtNavTitle.setText(navInfoModel.getTitle());
        // getIcon goes to setImageResource, so it must hold a drawable resource id.
        viewHolder.imgNavIcon.setImageResource(navInfoModel.getIcon());
        return convertView;
    }

    /**
     * Holds the row's views. The font is set once when the row is first inflated.
     */
    private static class ViewHolder {
        ImageView imgNavIcon;
        TextView txtNavTitle;

        public ViewHolder(View view) {
            imgNavIcon = (ImageView) view.findViewById(R.id.img_nav_icon);
            txtNavTitle = (TextView) view.findViewById(R.id.txt_nav_title);

            txtNavTitle.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        }
    }
}
