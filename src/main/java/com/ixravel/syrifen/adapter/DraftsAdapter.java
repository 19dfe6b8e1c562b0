/*
 * Lists saved drafts, each row showing the type, date and content text of a DraftsModel. A
 * recycled row reuses a holder stored in its view tag, so only newly inflated rows search for
 * their text views.
 */
package com.ixravel.syrifen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixravel.syrifen.R;
import com.ixravel.syrifen.entity.DraftsModel;

import java.util.List;

/**   
 * 类名:我的草稿adapter
 */
public class DraftsAdapter extends BaseAdapter {
    Context context;
    /**
     * The caller's list is kept by reference and read directly by getCount and getView, so it must
     * be non-null.
     */
    List<DraftsModel> listDraftsModels;

    public DraftsAdapter(Context context, List<DraftsModel> listDraftsModels) {
        super();
        this.context = context;
        this.listDraftsModels = listDraftsModels;
    }

    @Override
    public int getCount() {
        return listDraftsModels.size();
    }

    @Override
    public Object getItem(int position) {
        return listDraftsModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup group) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.drafts_list_item, null);
            viewHolder.tv_draft_type = (TextView) convertView
                    .findViewById(R.id.tv_draft_type);
            viewHolder.tv_draft_date = (TextView) convertView
                    .findViewById(R.id.tv_draft_date);
            viewHolder.tv_drafts_content = (TextView) convertView
                    .findViewById(R.id.tv_drafts_content);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // All three fields are rewritten on every call, so a recycled row shows no text from its
        // previous position.
        viewHolder.tv_draft_type.setText(listDraftsModels.get(position)
                .getDraftsType());
        viewHolder.tv_draft_date.setText(listDraftsModels.get(position)
                .getDraftsDate());
        viewHolder.tv_drafts_content.setText(listDraftsModels.get(position)
                .getDraftsContent());
        return convertView;
    }

    private static class ViewHolder {
        TextView tv_draft_type;
        TextView tv_draft_date;
        TextView tv_drafts_content;
    }
}
