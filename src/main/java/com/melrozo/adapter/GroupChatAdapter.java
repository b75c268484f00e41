/*
 * Fills a RecyclerView with one row per AdvertiserNotificationModel. Each row shows a message
 * built from three string resources and the item's uppercased user and product names, with one
 * fixed phrase set in bold, plus a join button. onBindViewHolder stores the row position in the
 * button's tag and attaches the shared onClickListener. That listener reads the tag back to pick
 * the model and open a join link built from its request and user IDs. makeSectionOfTextBold is a
 * static helper that does the bolding and needs no adapter instance.
 */
package com.melrozo.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.melrozo.R;
import com.melrozo.helpers.Config;
import com.melrozo.helpers.CommonUtils;
import com.melrozo.helpers.DebuverApp;
import com.melrozo.model.AdvertiserNotificationModel;

import java.util.ArrayList;
import java.util.Locale;

public class GroupChatAdapter extends RecyclerView.Adapter<GroupChatAdapter.ViewHolderGroupChat> {

    private ArrayList<AdvertiserNotificationModel> groupChatModelArrayList;
    private Context mContext;
    private int currentSelectedPosition;

    public GroupChatAdapter(Context context, ArrayList<AdvertiserNotificationModel> groupChatModelArrayList) {
        this.mContext = context;
        this.groupChatModelArrayList = groupChatModelArrayList;
    }

    @Override
    public ViewHolderGroupChat onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View view = layoutInflater.inflate(R.layout.list_group_chat_item_row, parent, false);
        return new ViewHolderGroupChat(view);
    }

    @Override
    public void onBindViewHolder(ViewHolderGroupChat holder, int position) {
        // Pieces are joined with single spaces; e.g. user "ann" and product "pen" give text1 + "
        // ANN " + text2 + " PEN " + text3.
        String message = mContext.getResources().getString(R.string.str_group_chat_dialog_message_text1) + " " +
                groupChatModelArrayList.get(position).getUserName().toUpperCase() + " " +
                mContext.getResources().getString(R.string.str_group_chat_dialog_message_text2) + " " +
                groupChatModelArrayList.get(position).getProductName().toUpperCase() + " " +
                mContext.getResources().getString(R.string.str_group_chat_dialog_message_text3);

        // Bolding only happens if this phrase appears in the assembled message, matched without
        // regard to case; otherwise the message is shown plain.
        holder.txtGroupChatMessage.setText(makeSectionOfTextBold(message, "Do NOT post any ad on your own"));
        // The tag is rewritten on every bind so a recycled button always reports the position it
        // currently shows.
        holder.btnJoinGroupChat.setTag(position);
        holder.btnJoinGroupChat.setOnClickListener(onClickListener);
    }

    /**
     * One listener instance serves every row; rows are told apart only through the button tag set
     * in onBindViewHolder.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.btnJoinGroupChat) { //join group chat
                int position = (int) view.getTag();
                AdvertiserNotificationModel advertiserNotificationModel = groupChatModelArrayList.get(position);
                // The link is JOIN_GROUP followed by requestId, the letters QR and userId; e.g.
                // request 12 and user 7 append "12QR7".
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                        Config.JOIN_GROUP +
                                advertiserNotificationModel.getRequestId() + "QR" + advertiserNotificationModel.getUserId()));
                try {
                    mContext.startActivity(browserIntent);
                } catch (Exception e) {
                    CommonUtils.showSnackbarWithoutView(mContext.getString(R.string.str_invalid_url), mContext);
                }
            }
        }
    };

    /**
     * Returns text with the first case-insensitive occurrence of textToBold set bold; an empty or
     * whitespace-only textToBold, or no match, returns the text unstyled.
     */
    public static SpannableStringBuilder makeSectionOfTextBold(String text, String textToBold) {

        SpannableStringBuilder builder = new SpannableStringBuilder();

        if (textToBold.length() > 0 && !textToBold.trim().equals("")) {
            //for counting start/end indexes
            String testText = text.toLowerCase(Locale.US);
            String testTextToBold = textToBold.toLowerCase(Locale.US);
            // Indices found in the lowercased copies are applied to the original text; e.g. "Hi Do
            // not post" with "do NOT post" matches at 3, so characters 3 to 14 become bold.
            int startingIndex = testText.indexOf(testTextToBold);
            int endingIndex = startingIndex + testTextToBold.length();

            if (startingIndex < 0 || endingIndex < 0) {
                return builder.append(text);
            } else if (startingIndex >= 0 && endingIndex >= 0) {
                builder.append(text);
                builder.setSpan(new StyleSpan(Typeface.BOLD), startingIndex, endingIndex, 0);
            }
        } else {
            return builder.append(text);
        }
        return builder;
    }

    @Override
    public int getItemCount() {
        return groupChatModelArrayList.size();
    }

    public void joinGroupChat() {

    }

    class ViewHolderGroupChat extends RecyclerView.ViewHolder {

        TextView txtGroupChatMessage;
        Button btnJoinGroupChat;

        public ViewHolderGroupChat(View itemView) {
            super(itemView);

            txtGroupChatMessage = (TextView) itemView.findViewById(R.id.txtGroupChatMessage);
            btnJoinGroupChat = (Button) itemView.findViewById(R.id.btnJoinGroupChat);

            txtGroupChatMessage.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
            btnJoinGroupChat.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
        }
    }
}
