/*
 * Lists SelectedUserModel profiles with a checkbox each, keeping the tick state in the models
 * rather than in the views. getView fills the recycled row from the model and sets the checkbox
 * from getIsChecked. The shared clickListener, attached once per holder, maps a click back to its
 * model through the checkbox tag. For Free members, ticking a profile of type Post_earn is undone
 * and a dialog offers the upgrade screen instead.
 */
package com.melrozo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melrozo.R;
import com.melrozo.activity.ActHome;
import com.melrozo.activity.ActUpgrade;
import com.melrozo.helpers.AppDialogHelper;
import com.melrozo.helpers.DebuverApp;
import com.melrozo.helpers.PreferenceConnector;
import com.melrozo.listeners.ChangesNotSavedListener;
import com.melrozo.model.SelectedUserModel;

import java.util.ArrayList;

public class SelectUserAdapter extends BaseAdapter {

    private ArrayList<SelectedUserModel> selectedUserModels;
    private Context mContext;

    public SelectUserAdapter(Context mContext, ArrayList<SelectedUserModel> selectedUserModel) {
        this.mContext = mContext;
        this.selectedUserModels = selectedUserModel;

    }

    @Override
    public int getCount() {
        return selectedUserModels.size();
    }

    @Override
    public Object getItem(int location) {
        return selectedUserModels.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;


        // No recycled row: inflate one and attach a new holder; otherwise reuse the holder kept in
        // the view's tag.
        if (view == null) {
            view = LayoutInflater.from(mContext)
                    .inflate(R.layout.selected_matching_profile_list_item, viewGroup,
                            false);

            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // getUserName, getSubcategoryName and getProductName1 must not return null, since they are
        // uppercased or trimmed before display.
        viewHolder.txt_selected_user_name.setText(selectedUserModels.get(i).getUserName().toUpperCase());
        viewHolder.txt_country_user.setText(selectedUserModels.get(i).getCountryName());
        viewHolder.txt_state_user.setText(selectedUserModels.get(i).getStateName());
        viewHolder.txt_category_user.setText(selectedUserModels.get(i).getCategoryName());
        viewHolder.txt_subcategory_user.setText(selectedUserModels.get(i).getSubcategoryName().trim());
        viewHolder.txt_product_name_user.setText(selectedUserModels.get(i).getProductName1().toUpperCase());
        viewHolder.txt_chat_invite_link_user.setText(selectedUserModels.get(i).getGroupLink());

        // The tag carries the current position for clickListener, and the checked state is set
        // from the model on every bind because a recycled CheckBox keeps the tick of its previous
        // row.
        viewHolder.chk_selected_user.setTag(i);
        if (selectedUserModels.get(i).getIsChecked()) {
            viewHolder.chk_selected_user.setChecked(true);
        } else {
            viewHolder.chk_selected_user.setChecked(false);
        }

        return view;
    }

    /**
     * Non-static so its constructor can attach the adapter's clickListener; that field is set when
     * the adapter is constructed, before any getView can build a holder.
     */
    private class ViewHolder {

        CheckBox chk_selected_user;
        TextView txt_selected_user_name;
        TextView txt_country_user;
        TextView txt_state_user;
        TextView txt_category_user;
        TextView txt_subcategory_user;
        TextView txt_chat_invite_link_user;
        TextView txt_product_name_user;

        public ViewHolder(View view) {
            chk_selected_user = (CheckBox) view.findViewById(R.id.chk_selected_user);
            txt_selected_user_name = (TextView) view.findViewById(R.id.txt_selected_user_name);
            txt_country_user = (TextView) view.findViewById(R.id.txt_country_user);
            txt_state_user = (TextView) view.findViewById(R.id.txt_state_user);
            txt_category_user = (TextView) view.findViewById(R.id.txt_category_user);
            txt_subcategory_user = (TextView) view.findViewById(R.id.txt_subcategory_user);
            txt_chat_invite_link_user = (TextView) view.findViewById(R.id.txt_chat_invite_link_user);
            txt_product_name_user = (TextView) view.findViewById(R.id.txt_product_name_user);

            txt_selected_user_name.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
            txt_country_user.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
            txt_state_user.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
            txt_category_user.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
            txt_subcategory_user.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
            txt_product_name_user.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
            txt_chat_invite_link_user.setTypeface(DebuverApp.getInstance().getAllerRegularFont());

            // The listener is attached once per inflated row; the position it acts on comes from
            // the tag, which getView updates on each bind.
            chk_selected_user.setOnClickListener(clickListener);
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // By the time onClick runs, the CheckBox has already toggled itself, so isChecked()
            // below is the new state the user chose.
            int position = (int) view.getTag();
            CheckBox checkBox = (CheckBox) view;

            // Membership is read from preferences on every click and defaults to an empty string,
            // which is handled like any membership other than Free.
            String membership = PreferenceConnector.readString(mContext, PreferenceConnector.USER_MEMBERSHIP, "");
            if (membership.equals("Free")) {
                //free member
                if (selectedUserModels.get(position).getUserType().equals("Post_earn")) {
                    // Undo the toggle and leave the model unchanged, so the row stays unticked on
                    // later binds.
                    checkBox.setChecked(false);

                    AppDialogHelper.showSingleCloseButtonDialog(mContext, mContext.getString(R.string.str_ad_feature_restriction),
                            mContext.getString(R.string.str_free_membership_restriction), mContext.getString(R.string.str_lets_do_it),
                            R.mipmap.popup_orange_btn, "visiable", new ChangesNotSavedListener() {
                                @Override
                                public void onClickSave() {
                                    // Upgrade path: starts ActUpgrade with from_main set to "true"
                                    // and finishes the host; mContext must be an ActHome or the
                                    // cast throws.
                                    Intent intent = new Intent(mContext, ActUpgrade.class);
                                    intent.putExtra("from_main", "true");
                                    mContext.startActivity(intent);
                                    ((ActHome) mContext).finish();
                                }

                                @Override
                                public void onClickDoNotSave() {
                                }
                            });

                } else {
                    // Allowed case: copy the new checkbox state into the model so getView restores
                    // it after scrolling.
                    selectedUserModels.get(position).setIsChecked(checkBox.isChecked());
                }
            } else {
                selectedUserModels.get(position).setIsChecked(checkBox.isChecked());
            }
        }
    };
}
