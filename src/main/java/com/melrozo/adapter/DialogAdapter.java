/*
 * Backs a filterable list dialog by routing every read through an index list. getCount, getItem
 * and getView all go through mFilteredIndexes into the private copy mOriginalList. The single
 * ItemFilter builds a new index list on the Filter's worker thread. It swaps that list in on the
 * UI thread in publishResults and then notifies the ListView. selectedPosition counts shown rows,
 * and getSelectedItemPosition maps it back through the same index list.
 */
package com.melrozo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.melrozo.R;
import com.melrozo.helpers.DebuverApp;

import java.util.ArrayList;
import java.util.Locale;

/**
 * ListView adapter for the searchable list dialog (AppDialogHelper.showAlertDialogWithSearchBar).
 * The search text narrows the rows shown, but a selection is always reported as an index into the
 * list the adapter was built with, because every caller indexes its own lists with it.
 */
public class DialogAdapter extends BaseAdapter implements Filterable {

    private Context mContext;
    /**
     * A copy of the list passed in, so filtering never changes the caller's list.
     */
    private final ArrayList<String> mOriginalList;
    /**
     * For each row shown, its index in mOriginalList. With no search text it holds 0..n-1.
     */
    private ArrayList<Integer> mFilteredIndexes;
    private ItemFilter mFilter;

    /**
     * Position of the selected row among the rows currently shown, or -1 for no selection. The
     * dialog sets it on a row click and resets it on every change of the search text.
     */
    public int selectedPosition = -1;

    public DialogAdapter(Context context, ArrayList<String> itemList) {
        this.mContext = context;
        // A null list is treated as empty, so getCount returns 0 instead of throwing.
        this.mOriginalList = itemList != null ? new ArrayList<>(itemList) : new ArrayList<String>();
        this.mFilteredIndexes = allIndexes(mOriginalList.size());
    }

    /**
     * Builds the identity mapping 0..size-1, used at start and whenever the search is empty.
     */
    private static ArrayList<Integer> allIndexes(int size) {
        ArrayList<Integer> indexes = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            indexes.add(i);
        }
        return indexes;
    }

    @Override
    public int getCount() {
        return mFilteredIndexes.size();
    }

    @Override
    public Object getItem(int position) {
        // The shown position is mapped first. For example, with indexes [0, 2], position 1 returns
        // the item at original index 2.
        return mOriginalList.get(mFilteredIndexes.get(position));
    }

    @Override
    public long getItemId(int position) {
        // The id is the original index, so an item keeps the same id whatever the search text is.
        return mFilteredIndexes.get(position);
    }

    /**
     * Returns the selected row's index in the unfiltered list, e.g. with items [India, Iran,
     * Italy] and the search "it", selecting the only row shown returns 2. Returns -1 when nothing
     * is selected.
     */
    public int getSelectedItemPosition() {
        // The bounds check covers a position left over from a longer list after the filter shrank
        // it.
        if (selectedPosition < 0 || selectedPosition >= mFilteredIndexes.size()) {
            return -1;
        }
        return mFilteredIndexes.get(selectedPosition);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dialog_list_item_row, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Rows are recycled, so the text is set on every call, not only when the row is inflated.
        viewHolder.txtDialogItem.setText((String) getItem(position));
        return convertView;
    }

    @Override
    public Filter getFilter() {
        // Created lazily once, so every search goes through the same filter instance.
        if (mFilter == null) {
            mFilter = new ItemFilter();
        }
        return mFilter;
    }

    /**
     * Keeps the items that contain the search text, ignoring case and surrounding spaces. An
     * empty search shows every item again, in the original order.
     */
    private class ItemFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // Trimming and lower-casing with the default locale make " IT " and "it" match the
            // same items. A null constraint acts as an empty search.
            String search = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.getDefault());

            ArrayList<Integer> indexes;
            if (search.length() == 0) {
                indexes = allIndexes(mOriginalList.size());
            } else {
                indexes = new ArrayList<>();
                for (int i = 0; i < mOriginalList.size(); i++) {
                    String item = mOriginalList.get(i);
                    // Null items never match a search, but they still appear when the search is
                    // empty, because that path takes all indexes.
                    if (item != null && item.toLowerCase(Locale.getDefault()).contains(search)) {
                        indexes.add(i);
                    }
                }
            }
            // The list is handed over through FilterResults and not assigned to the field here,
            // because this method runs off the UI thread while the adapter may be drawing.
            results.values = indexes;
            results.count = indexes.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // If no values came back, the adapter falls back to all indexes, so it always holds a
            // usable index list.
            mFilteredIndexes = results.values != null ? (ArrayList<Integer>) results.values : allIndexes(mOriginalList.size());
            notifyDataSetChanged();
        }
    }

    private static class ViewHolder {
        TextView txtDialogItem;

        public ViewHolder(View view) {
            txtDialogItem = (TextView) view.findViewById(R.id.txt_dialog_item);
        }
    }
}
