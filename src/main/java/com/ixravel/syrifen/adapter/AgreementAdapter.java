/*
 * Feeds a list view with agreement entries, each a map whose "title" and "content" values fill the
 * two text views of an inflated row. getView reuses recycled rows through a holder stored in the
 * view's tag, so the view lookups run only when a new row is built. The adapter keeps the caller's
 * list itself rather than a copy.
 */
package com.ixravel.syrifen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixravel.syrifen.R;

import java.util.List;
import java.util.Map;

/**   
 * 类名：直播协议
 */
public class AgreementAdapter extends BaseAdapter {
    private Context context;
    /**
     * Each map must hold non-null "title" and "content" entries, because getView calls toString on
     * both and a missing key throws.
     */
    private List<Map<String, Object>> listAgreement;

    public AgreementAdapter(Context context, List<Map<String, Object>> listAgreement) {
        super();
        this.context = context;
        this.listAgreement = listAgreement;
    }

    @Override
    public int getCount() {
        return listAgreement.size();
    }

    @Override
    public Object getItem(int position) {
        return listAgreement.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so an entry's id changes when entries before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Passing a new LinearLayout as the root attaches the inflated layout to it and
            // returns that wrapper, so convertView is the wrapper and the lookups below search
            // inside it.
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.agreement_item, new LinearLayout(context));
            viewHolder.tv_agreement_title = (TextView) convertView
                    .findViewById(R.id.tv_agreement_title);
            viewHolder.tv_agreement_content = (TextView) convertView
                    .findViewById(R.id.tv_agreement_content);
            // Storing the holder on the row lets a recycled convertView skip findViewById on later
            // calls.
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_agreement_title.setText(listAgreement.get(position).get("title")
                .toString());
        viewHolder.tv_agreement_content.setText(listAgreement.get(position).get("content")
                .toString());

        return convertView;
    }

    private static class ViewHolder {
        TextView tv_agreement_title;
        TextView tv_agreement_content;
    }
}
