/*
 * Lists Function entries as rows that show each name, with a divider under every row except the
 * last.
 */
package com.ixravel.syrifen.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixravel.syrifen.R;
import com.ixravel.syrifen.entity.Function;

import java.util.ArrayList;
import java.util.List;

public class FunctionAdapter2 extends BaseAdapter {

    private Activity activity;
    private List<Function> functions;
    TextView titleView;
    View divider;
    /**
     * A null list becomes an empty one, so getCount returns 0 instead of failing.
     */
    public FunctionAdapter2(List<Function> funs, Activity activity) {
        functions = funs;
        if (null == functions) {
            functions = new ArrayList<>();
        }
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return functions.size();
    }

    @Override
    public Object getItem(int position) {
        return functions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The title and divider are set for every row, whether inflated or recycled.
        // The fields hold the views of the last bound row.
        if(convertView==null){
            convertView=activity.getLayoutInflater().inflate(R.layout.item_function2,null);
        }
        titleView=(TextView)convertView.findViewById(R.id.func_title);
        divider=convertView.findViewById(R.id.divider);
        // Appending an empty string shows a null name as the text "null".
        titleView.setText(functions.get(position).name + "");
        // INVISIBLE keeps the divider's space on the last row; with 5 functions, only position 4
        // hides it.
        divider.setVisibility(position==functions.size()-1 ? View.INVISIBLE : View.VISIBLE);
        return convertView;
    }
}
