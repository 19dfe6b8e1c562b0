/*
 * Lays out the dialog's gifts as list rows of up to three cells. Each row is built as a fresh
 * horizontal LinearLayout from GiftDialog.createGiftView calls, convertView is not used, and
 * getItem and getItemId carry no data.
 */
package com.syrifen.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.ixravel.syrifen.entity.RegeditGift;

class GiftGridAdapter extends BaseAdapter {

	final GiftDialog dialog;

	GiftGridAdapter(GiftDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Below six, 0 to 2 gifts give one row and 3 to 5 give two. For example, 7 gifts give (7 + 2)
	 * / 3 = 3 rows.
	 */
	@Override
	public int getCount() {
		// Six gifts fill two rows, so from six on the rows are (size + 2) / 3.
		return dialog.gifts.size() < 6 ? dialog.gifts.size() / 3 + 1 : (dialog.gifts.size() + 2) / 3;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// each list row is a horizontal line of gift views
		LinearLayout layout = new LinearLayout(dialog.context);

		// When there is a single row, every gift goes into it, and with no gifts the row stays
		// empty.
		if (getCount() == 1) {
			for (RegeditGift g : dialog.gifts) {
				layout.addView(dialog.createGiftView(g), dialog.itemParams);
			}
		} else {
			// With two or more rows, row 0 holds gifts 0 and 1, plus gift 2 when there are six or
			// more. Row 1 takes the rest up to index 5: with 3 gifts just gift 2, with 5 gifts
			// gifts 2, 3 and 4, with 6 gifts gifts 3, 4 and 5.
			if (position == 0) {
				layout.addView(dialog.createGiftView(dialog.gifts.get(0)),
						dialog.itemParams);
				layout.addView(dialog.createGiftView(dialog.gifts.get(1)),
						dialog.itemParams);
				if (dialog.gifts.size() > 5) {
					layout.addView(dialog.createGiftView(dialog.gifts.get(2)),
							dialog.itemParams);
				}
			} else if (position == 1) {
				if (dialog.gifts.size() < 6) {
					layout.addView(dialog.createGiftView(dialog.gifts.get(2)),
							dialog.itemParams);
				}
				if (dialog.gifts.size() > 3) {
					layout.addView(dialog.createGiftView(dialog.gifts.get(3)),
							dialog.itemParams);
				}
				if (dialog.gifts.size() > 4) {
					for (int i = 4; i < dialog.gifts.size() && i < 6; i++) {
						layout.addView(dialog.createGiftView(dialog.gifts
								.get(i)), dialog.itemParams);
					}
				}
			} else {
				// Later rows take three consecutive gifts and pad with empty cells; with 7 gifts,
				// row 2 is gift 6 followed by two blanks.
				for (int i = 0; i < 3; i++) {
					if ((position * 3 + i) < dialog.gifts.size()) {
						layout.addView(dialog.createGiftView(dialog.gifts
								.get(position * 3 + i)), dialog.itemParams);
					} else {
						layout.addView(dialog.createGiftView(null),
								dialog.itemParams);
					}
				}
			}
		}
		return layout;
	}
}
