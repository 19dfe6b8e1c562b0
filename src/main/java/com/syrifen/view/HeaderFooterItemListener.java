/*
 * Bridges the grid's raw item clicks to the listeners stored on a GridViewWithHeaderAndFooter. It
 * converts adapter positions so that positions taken by header rows are not counted. Clicks that
 * land on header cells are dropped.
 */
package com.syrifen.view;

import android.view.View;
import android.widget.AdapterView;

class HeaderFooterItemListener implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    final GridViewWithHeaderAndFooter footer;

    HeaderFooterItemListener(GridViewWithHeaderAndFooter gridView) {
        this.footer = gridView;

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(this.footer.onItemClickListener != null) {
            // Each header fills a whole row, so headers × columns cells come first. For example,
            // with 1 header and 3 columns, position 5 becomes 2, and positions 0–2 go negative and
            // are skipped.
            int adjustedPosition = position - this.footer.getHeaderViewCount() * this.footer.getColumnCount();
            if(adjustedPosition >= 0) {
                this.footer.onItemClickListener.onItemClick(parent, view, adjustedPosition, id);
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if(this.footer.onItemLongClickListener != null) {
            int adjustedPosition = position - this.footer.getHeaderViewCount() * this.footer.getColumnCount();
            if(adjustedPosition >= 0) {
                this.footer.onItemLongClickListener.onItemLongClick(parent, view, adjustedPosition, id);
            }
        }
        // Always reports the long click as consumed, even when there is no listener or the press
        // hit a header.
        return true;
    }
}
