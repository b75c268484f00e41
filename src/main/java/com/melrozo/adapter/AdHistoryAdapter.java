/*
 * Fills a list with one row per ad history entry: campaign, date, product, ad text, category,
 * subcategory, platform and a round product image. Rows are recycled through a ViewHolder kept in
 * the view's tag. The holder sets fonts and click listeners once per inflated row. getView re-tags
 * the clickable views with the current position on every bind. A shared listener reads that tag to
 * find the entry, then saves its image to external storage, copies its ad text, or opens a
 * fragment of selected users through ActHome.
 */
package com.melrozo.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrozo.R;
import com.melrozo.activity.ActHome;
import com.melrozo.fragment.FragViewAdHistorySelectedUsers;
import com.melrozo.helpers.CommonUtils;
import com.melrozo.helpers.DebuverApp;
import com.melrozo.helpers.ImageSaveTask;
import com.melrozo.model.AdHistoryModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;

/**
 * The class's own onClick has no cases; row clicks go through the onClickListener field instead.
 */
public class AdHistoryAdapter extends BaseAdapter implements View.OnClickListener {
    private Context mContext;
    private ArrayList<AdHistoryModel> adHistoryModelArrayList;


    public AdHistoryAdapter(Context mContext, ArrayList<AdHistoryModel> adHistoryModelArrayList) {
        this.mContext = mContext;
        this.adHistoryModelArrayList = adHistoryModelArrayList;
    }

    @Override
    public int getCount() {
        return adHistoryModelArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return adHistoryModelArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than any field of the
        // entry.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A row is inflated and its holder built only when no recycled view is given; later binds
        // reuse both from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.match_pooling_ad_history_item_row_header, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Re-tagging on every bind matters because a recycled row would otherwise keep the
        // position of the entry it showed before, and the click handler would act on the wrong
        // entry.
        holder.imgDownload.setTag(position);
        holder.imgCopy.setTag(position);
        //Bind data here....
        holder.txtCampaignName.setText(adHistoryModelArrayList.get(position).getCampaign_name());
        holder.txtDate.setText(adHistoryModelArrayList.get(position).getRequest_date());
        holder.txtProductName.setText(adHistoryModelArrayList.get(position).getProduct_name());
        holder.txtAdText.setText(adHistoryModelArrayList.get(position).getAdvertise_text());
        holder.txtCategory.setText(adHistoryModelArrayList.get(position).getCategory_name());
        holder.txtSubCategory.setText(adHistoryModelArrayList.get(position).getSubcategory_name());
        holder.txtSocial.setText(adHistoryModelArrayList.get(position).getSocial_platform());
        CommonUtils.loadCircleImagewithGlide(holder.imgProduct,adHistoryModelArrayList.get(position).getProduct_image(),mContext);

        holder.layoutViewSelectedUser.setTag(position);

        return convertView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }

    /**
     * Built once per inflated row. Its listeners read the position tag at click time, so they stay
     * correct when the row is recycled.
     */
    private class ViewHolder{
        private TextView txtCampaign,txtCampaignName,txtDateText,txtDate,txtCategory,txtSubCategory,
                txtSocial,txtProductName,txtSelectedProfile;
        private EditText txtAdText;
        private CircleImageView imgProduct;
        ImageView imgDownload, imgCopy;
        private RelativeLayout layoutViewSelectedUser;

        public ViewHolder(View convertView) {
            txtCampaign = (TextView)convertView.findViewById(R.id.History_itemRow_lblCampaign);
            txtCampaignName = (TextView)convertView.findViewById(R.id.History_itemRow_lblCampaignName);
            txtDateText =  (TextView)convertView.findViewById(R.id.History_itemRow_lblDateText);
            txtDate =   (TextView)convertView.findViewById(R.id.History_itemRow_lblDate);
            txtCategory = (TextView)convertView.findViewById(R.id.History_itemRow_lblCategory);
            txtSubCategory = (TextView)convertView.findViewById(R.id.History_itemRow_lblSubCategory);
            txtSocial = (TextView)convertView.findViewById(R.id.History_itemRow_lblSocial);
            txtProductName = (TextView)convertView.findViewById(R.id.History_itemRow_lblProductName);
            txtAdText = (EditText) convertView.findViewById(R.id.History_itemRow_lblAdText);
            txtSelectedProfile = (TextView)convertView.findViewById(R.id.History_itemRow_lblSelectedProfile);
            imgProduct = (CircleImageView) convertView.findViewById(R.id.History_itemRow_lblProductImage);
            imgDownload = (ImageView) convertView.findViewById(R.id.History_itemRow_lblProductImgDownload);
            imgCopy = (ImageView) convertView.findViewById(R.id.History_itemRow_lblProductImgCopy);
            layoutViewSelectedUser = (RelativeLayout) convertView.findViewById(R.id.History_itemRow_layoutViewSelUser);

            txtCampaign.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
            txtCampaignName.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
            txtDateText.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
            txtDate.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
            txtCategory.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
            txtSubCategory.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
            txtSocial.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
            txtProductName.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
            txtAdText.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
            txtSelectedProfile.setTypeface(DebuverApp.getInstance().getAllerBoldFont());

            // Let the ad text scroll inside the list instead of the list taking the touch
            txtAdText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK){
                        // Lifting the finger hands interception back to the parent.
                        case MotionEvent.ACTION_UP:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                    // Returning false leaves the event to the EditText itself, so it still scrolls
                    // and selects text.
                    return false;
                }
            });

            // A null key listener stops typing into the field while keeping it an EditText that
            // scrolls and selects.
            txtAdText.setKeyListener(null);

            imgDownload.setOnClickListener(onClickListener);
            imgCopy.setOnClickListener(onClickListener);
            layoutViewSelectedUser.setOnClickListener(onClickListener);

        }
    }

    /**
     * Handles the three row controls by view id, each reading the Integer position that getView
     * set as the view's tag.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.History_itemRow_lblProductImgDownload) {
                int pos = (Integer) v.getTag();
                System.out.println("Dowload Image Position "+pos);

                String strSource=adHistoryModelArrayList.get(pos).getProduct_image();
                // The target is <external storage>/DebuverProducts/downloadProductImg<request
                // id>.jpg; for request id 42 that is downloadProductImg42.jpg, so saving the same
                // entry twice reuses one name.
                File filepath = Environment.getExternalStorageDirectory();
                File dir = new File(filepath.getAbsolutePath() + "/DebuverProducts/");
                // mkdirs returns false when the folder already exists; the result is ignored and
                // the save goes ahead either way.
                dir.mkdirs();
                File fileFullName=new File(dir, "downloadProductImg"+adHistoryModelArrayList.get(pos).getRequest_id()+".jpg");

                ImageSaveTask myImageTask=new ImageSaveTask(mContext);
                // Arguments go in order: source image first, then the destination path.
                myImageTask.execute(strSource,fileFullName.getAbsolutePath());


            }else if (v.getId() == R.id.History_itemRow_lblProductImgCopy) {
                int pos = (Integer) v.getTag();
                System.out.println("Copy Position "+pos);

                // Copies only the entry's ad text, passing null as the third argument.
                CommonUtils.copyTextToClipbard(adHistoryModelArrayList.get(pos).getAdvertise_text(), mContext, null);

            }else if (v.getId() == R.id.History_itemRow_layoutViewSelUser) {
                int pos = (Integer) v.getTag();
                // mContext must be an ActHome for the fragment switch. The model, a Serializable,
                // travels in the Bundle under "AdHistoryModel".
                Bundle arg=new Bundle();
                arg.putSerializable("AdHistoryModel",adHistoryModelArrayList.get(pos));
                FragViewAdHistorySelectedUsers fragment=new FragViewAdHistorySelectedUsers();
                fragment.setArguments(arg);
                ((ActHome)mContext).switchContent(fragment, "FragViewAdHistorySelectedUsers");
            }

        }
    };
}
