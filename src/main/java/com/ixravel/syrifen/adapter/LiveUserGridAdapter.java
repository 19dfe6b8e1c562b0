/*
 * Lays out live users as rows of two or three cells, with the IndexMapper deciding each row's cell
 * count and cell height. getCount turns the user count into a row count by consuming rows one
 * after another, and getView rebuilds the same running total to find each row's first user. Each
 * container keeps three prebuilt cells and re-adds two or three of them on every bind. Rows 0 and
 * 4 also show a theme header. The mapper is cast to SquareActivity, so it must be one.
 */
package com.ixravel.syrifen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixravel.syrifen.R;
import com.ixravel.syrifen.activities.SquareActivity;
import com.ixravel.syrifen.entity.LiveUser;
import com.ixravel.syrifen.event.IndexMapper;
import com.ixravel.syrifen.tools.LiveHelper;
import com.ixravel.syrifen.tools.image.GlideImageLoader;

import java.util.List;

public class LiveUserGridAdapter extends BaseAdapter {

	Context context;
	List<LiveUser> users;
	LayoutInflater inflater;
	/**
	 * Rebuilt on every getView and shared by all cells of the row being bound.
	 */
	LinearLayout.LayoutParams cellParams;
	IndexMapper rowProvider;
	/**
	 * Pixel margin added to the left and right of each cell.
	 */
	int horizontalMargin;

	public LiveUserGridAdapter(Context context, List<LiveUser> users,
			IndexMapper rowProvider) {
		super();
		this.rowProvider = rowProvider;
		this.context = context;
		this.users = users;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.horizontalMargin = context.getResources().getDimensionPixelSize(
				R.dimen.item_margin_square);
	}

	/**
	 * The list reference is kept as passed, and the row count is recomputed on the next getCount.
	 */
	public void setUsers(List<LiveUser> users) {
		this.users = users;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The user count is first capped at rowProvider.getSize(). Example with 7 users and rows
		// of 2, 3, 3: 7 leaves 5 (one row), 5 leaves 2 (two rows), then 2 is less than 3, so a
		// partial third row is counted, giving 3. Five users with rows of 2 and 3 fill both
		// exactly and give 2; no users give 0.
		int count = 0, rowIndex = 0, rawUserSize;
		if (this.users.size() < this.rowProvider.getSize()) {
			rawUserSize = this.users.size();
		} else {
			rawUserSize = this.rowProvider.getSize();
		}

		while (rawUserSize > 0) {
			// indexToRow must be positive for every row, or the remainder never shrinks and the
			// loop does not end.
			if (rawUserSize < this.rowProvider.indexToRow(rowIndex)) {
				count++;
				break;
			} else {
				count++;
				rawUserSize -= this.rowProvider.indexToRow(rowIndex++);
			}
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// A row holds several users, so no single item is returned.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LiveUserRowHolder holder;
		View container;
		// Cell count of this row; the next mapper call gives the pixel height used for every cell
		// in it.
		int cellCount = this.rowProvider.indexToRow(position);

		int layoutHeigth = this.rowProvider.rowToIndex(position);
		if (convertView == null) {
			holder = new LiveUserRowHolder();
			container = this.inflater.inflate(R.layout.live_user_grid_item,
					null);
			holder.rowLayout = (LinearLayout) container
					.findViewById(R.id.user_list_hori_view);
			holder.themeLayout = (LinearLayout) container
					.findViewById(R.id.living_theme_layout);
			holder.themePoster = (ImageView) container.findViewById(R.id.theme_poster);
			holder.themeTitle = (TextView) container.findViewById(R.id.living_theme);
			holder.themeSubtitle = (TextView) container
					.findViewById(R.id.living_theme_next_line);
			// The three cells are inflated once per container and reused by every later bind of
			// it.
			holder.firstCell = this.inflater.inflate(R.layout.user_listitem, null);
			holder.firstPhoto = (ImageView) holder.firstCell.findViewById(R.id.user_photo);
			holder.firstStatus = (TextView) holder.firstCell.findViewById(R.id.user_item_status);
			holder.firstViewers = (TextView) holder.firstCell.findViewById(R.id.user_item_viewer);
			holder.firstName = (TextView) holder.firstCell.findViewById(R.id.user_item_name);
			holder.firstCity = (TextView) holder.firstCell.findViewById(R.id.user_item_city);

			holder.secondCell = this.inflater.inflate(R.layout.user_listitem, null);
			holder.secondPhoto = (ImageView) holder.secondCell.findViewById(R.id.user_photo);
			holder.secondStatus = (TextView) holder.secondCell.findViewById(R.id.user_item_status);
			holder.secondViewers = (TextView) holder.secondCell.findViewById(R.id.user_item_viewer);
			holder.secondName = (TextView) holder.secondCell.findViewById(R.id.user_item_name);
			holder.secondCity = (TextView) holder.secondCell.findViewById(R.id.user_item_city);

			holder.thirdCell = this.inflater.inflate(R.layout.user_listitem, null);
			holder.thirdPhoto = (ImageView) holder.thirdCell.findViewById(R.id.user_photo);
			holder.thirdStatus = (TextView) holder.thirdCell.findViewById(R.id.user_item_status);
			holder.thirdViewers = (TextView) holder.thirdCell.findViewById(R.id.user_item_viewer);
			holder.thirdName = (TextView) holder.thirdCell.findViewById(R.id.user_item_name);
			holder.thirdCity = (TextView) holder.thirdCell.findViewById(R.id.user_item_city);
			container.setTag(holder);
		} else {
			container = convertView;
			holder = (LiveUserRowHolder) container.getTag();
		}
		// Cells are detached and re-added below because this row's cell count can differ from the
		// row the container showed before.
		holder.rowLayout.removeAllViews();
		// Rows 0 and 4 each show the theme header with their own poster and two strings; every
		// other row hides it.
		switch (position) {
		case 0:
			holder.themeLayout.setVisibility(View.VISIBLE);
			holder.themePoster.setImageResource(R.drawable.operation_create);
			holder.themeTitle.setText(this.context.getResources().getString(
					R.string.living_title_one));
			holder.themeSubtitle.setText(this.context.getResources().getString(
					R.string.living_title_two));
			break;
		case 4:
			holder.themeLayout.setVisibility(View.VISIBLE);
			holder.themePoster.setImageResource(R.drawable.operation_goldicon);
			holder.themeTitle.setText(this.context.getResources().getString(
					R.string.gold_title_one));
			holder.themeSubtitle.setText(this.context.getResources().getString(
					R.string.gold_title_tw));
			break;
		default:
			holder.themeLayout.setVisibility(View.GONE);
			break;
		}
		// Width MATCH_PARENT with weight 1 makes the attached cells split the row width equally.
		this.cellParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, layoutHeigth, 1f);
		this.cellParams.setMargins(this.horizontalMargin, 0,
				this.horizontalMargin, 0);
		holder.rowLayout.addView(holder.firstCell);
		holder.firstCell.setLayoutParams(this.cellParams);
		holder.rowLayout.addView(holder.secondCell);
		holder.secondCell.setLayoutParams(this.cellParams);
		// In two-cell rows the third cell stays detached, so its content from an earlier bind is
		// not shown.
		if (cellCount > 2) {
			holder.rowLayout.addView(holder.thirdCell);
			holder.thirdCell.setLayoutParams(this.cellParams);
		}

		// Hands the first cell of row 0 to the activity; the cast throws ClassCastException if
		// rowProvider is not a SquareActivity.
		if (position == 0) {
			((SquareActivity) this.rowProvider).setItemView(holder.firstCell);
		}

		// This row's first user comes after all cells of the earlier rows.
		int rowStart = 0;
		// With rows of 2, 3, 3, row 2 starts at user 2 + 3 = 5.
		for (int r = 0; r < position; r++) {
			rowStart += this.rowProvider.indexToRow(r);
		}

		for (int i = 1; i <= cellCount; i++) {
			int singlePosition = i;
			LiveUser item = null;

			if (cellCount == 2) {
				// Once rowStart + i passes the user count, the second cell is hidden and
				// binding stops.
				if (rowStart + i > this.users.size()) {
					holder.secondCell.setVisibility(View.INVISIBLE);
					return container;
				}
				// Two-cell rows read users from rowStart onward.
				item = this.users.get(rowStart + i - 1);

			} else {
				// Once rowStart + i passes the user count, slot i and the slots after it
				// are hidden and binding stops; earlier slots keep their data.
				if (rowStart + i > this.users.size()) {
					// Example with 6 users and rows of 2, 3, 3: row 2 starts at 5 and binds user 5
					// into the first cell, then i = 2 gives 7 > 6, so the second and third cells
					// are hidden.
					if (i == 3) {
						holder.thirdCell.setVisibility(View.INVISIBLE);
					}
					if (i == 2) {
						holder.secondCell.setVisibility(View.INVISIBLE);
						holder.thirdCell.setVisibility(View.INVISIBLE);
					}
					return container;
				}
				// Other rows read users from rowStart onward.
				item = this.users.get(rowStart + i - 1);

			}

			// singlePosition picks the slot; the three branches fill the same fields, each in its
			// own cell.
			if (singlePosition == 1) {
				// City is cleared first and filled only for live users, so other users show no
				// city.
				holder.firstCity.setText("");
				// Live users get the red badge with "手机直播" when rType is 1 and "直播" otherwise.
				// Non-live users with isOpenVideo 1 keep an empty transparent badge and the viewer
				// count. All others hide both.
				if (item.getLiveStatus() == 1) {
					holder.firstStatus.setBackgroundResource(R.drawable.red_rect_min);
					if (item.getrType() == 1) {
						holder.firstStatus.setText("手机直播");
					} else {
						holder.firstStatus.setText("直播");
					}
					holder.firstStatus.setVisibility(View.VISIBLE);
					holder.firstViewers.setVisibility(View.VISIBLE);
					holder.firstCity.setText(item.getCity());
				} else {
					if (item.getIsOpenVideo() == 1) {
						holder.firstStatus.setBackgroundResource(R.drawable.transparent);
						holder.firstStatus.setText("");
						holder.firstStatus.setVisibility(View.VISIBLE);
						holder.firstViewers.setVisibility(View.VISIBLE);
					} else {
						holder.firstStatus.setVisibility(View.GONE);
						holder.firstViewers.setVisibility(View.GONE);
					}
				}
				// A new listener on each bind ties the click to the user now shown in this cell.
				holder.firstCell.setOnClickListener(new UserClickListener3(this, item));
				holder.firstViewers.setText(item.getOnlineNum());
				holder.firstName.setText(item.getNickName());
				// The small poster is preferred; the full poster is used only when the small one
				// is null.
				if (item.getSmall_poster() != null) {
					GlideImageLoader.getInstance().loadIntoSized(
							this.context,
							LiveHelper.getFullUrl(item.getSmall_poster()),
							holder.firstPhoto, R.drawable.no_living_back_image,
							R.drawable.loading_voice);
				} else {
					GlideImageLoader.getInstance().loadIntoSized(
							this.context,
							LiveHelper.getFullUrl(item.getPoster()),
							holder.firstPhoto, R.drawable.no_living_back_image,
							R.drawable.loading_voice);
				}
			} else if (singlePosition == 2) {
				// Made visible again because an earlier bind of this container may have hidden the
				// cell.
				holder.secondCell.setVisibility(View.VISIBLE);
				holder.secondCity.setText("");
				if (item.getLiveStatus() == 1) {
					holder.secondStatus.setBackgroundResource(R.drawable.red_rect_min);
					if (item.getrType() == 1) {
						holder.secondStatus.setText("手机直播");
					} else {
						holder.secondStatus.setText("直播");
					}
					holder.secondStatus.setVisibility(View.VISIBLE);
					holder.secondViewers.setVisibility(View.VISIBLE);
					holder.secondCity.setText(item.getCity());
				} else {
					if (item.getIsOpenVideo() == 1) {
						holder.secondStatus.setBackgroundResource(R.drawable.transparent);
						holder.secondStatus.setText("");
						holder.secondStatus.setVisibility(View.VISIBLE);
						holder.secondViewers.setVisibility(View.VISIBLE);
					} else {
						holder.secondStatus.setVisibility(View.GONE);
						holder.secondViewers.setVisibility(View.GONE);
					}
				}
				holder.secondCell.setOnClickListener(new UserClickListener3(this, item));
				holder.secondViewers.setText(item.getOnlineNum());
				holder.secondName.setText(item.getNickName());
				if (item.getSmall_poster() != null) {
					GlideImageLoader.getInstance().loadIntoSized(
							this.context,
							LiveHelper.getFullUrl(item.getSmall_poster()),
							holder.secondPhoto, R.drawable.no_living_back_image,
							R.drawable.loading_voice);
				} else {
					GlideImageLoader.getInstance().loadIntoSized(
							this.context,
							LiveHelper.getFullUrl(item.getPoster()),
							holder.secondPhoto, R.drawable.no_living_back_image,
							R.drawable.loading_voice);
				}
			} else {
				holder.thirdCell.setVisibility(View.VISIBLE);
				holder.thirdCity.setText("");
				if (item.getLiveStatus() == 1) {
					holder.thirdStatus.setBackgroundResource(R.drawable.red_rect_min);
					if (item.getrType() == 1) {
						holder.thirdStatus.setText("手机直播");
					} else {
						holder.thirdStatus.setText("直播");
					}
					holder.thirdStatus.setVisibility(View.VISIBLE);
					holder.thirdViewers.setVisibility(View.VISIBLE);
					holder.thirdCity.setText(item.getCity());
				} else {
					if (item.getIsOpenVideo() == 1) {
						holder.thirdStatus.setBackgroundResource(R.drawable.transparent);
						holder.thirdStatus.setText("");
						holder.thirdStatus.setVisibility(View.VISIBLE);
						holder.thirdViewers.setVisibility(View.VISIBLE);
					} else {
						holder.thirdStatus.setVisibility(View.GONE);
						holder.thirdViewers.setVisibility(View.GONE);
					}
				}
				holder.thirdCell.setOnClickListener(new UserClickListener3(this, item));
				holder.thirdViewers.setText(item.getOnlineNum());
				holder.thirdName.setText(item.getNickName());
				if (item.getSmall_poster() != null) {
					GlideImageLoader.getInstance().loadIntoSized(
							this.context,
							LiveHelper.getFullUrl(item.getSmall_poster()),
							holder.thirdPhoto, R.drawable.no_living_back_image,
							R.drawable.loading_voice);
				} else {
					GlideImageLoader.getInstance().loadIntoSized(
							this.context,
							LiveHelper.getFullUrl(item.getPoster()),
							holder.thirdPhoto, R.drawable.no_living_back_image,
							R.drawable.loading_voice);
				}
			}
		}

		return container;
	}
}
