/*
 * Bet cell that shows a chip icon, the total bet and the player's own bet. Each setter stores its
 * value and then calls refresh, which rewrites both texts, hides the own-bet text when it is zero
 * or less, and picks the background and mark from the selected and marked flags. The icon and
 * starting texts can come from the SicboLargeView styled attributes.
 */
package com.syrifen.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixravel.syrifen.R;

/**
 * Large view used for displaying total bet
 */
public class LargeSicboBetView extends LinearLayout {

	/**
	 * Current context
	 */
	private Context context;

	/** Text for displaying total bet */
	private TextView totalBetText;

	/** Text for displaying my bet */
	private TextView myBetText;

	/**
	 * Stays -1 until a caller assigns a chip index.
	 */
	public int chipIndex = -1;

	/** Background */
	private View background;

	private ImageView chipIcon;

	private ImageView selectedMark;

	public boolean selected = false;

	/**
	 * Within this view only reset changes it; callers that set it directly must call refresh for
	 * it to show.
	 */
	public boolean marked = false;


	private long totalBet;

	private long myBet;

	public LargeSicboBetView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews( context);
		applyAttributes( attrs);
	}

	public LargeSicboBetView(Context context) {
		super(context);
		initViews(context);
	}

	/**
	 * 初始化
	 */
	private void initViews(Context context) {
		this.context = context;
		inflate(this.context, R.layout.large_sicbo_view, this);
		totalBetText = (TextView) findViewById(R.id.total_bet);
		myBetText = (TextView) findViewById(R.id.my_bet);
		chipIcon = (ImageView) findViewById(R.id.item_icon_sicbo_bet);
		selectedMark = (ImageView) findViewById(R.id.selected_mark);
		background = findViewById(R.id.sicbo_grid_bet_bottom);
		refresh();
	}

	private void applyAttributes(AttributeSet attrs) {
		if (attrs != null) {
			TypedArray attributes = context.obtainStyledAttributes(attrs,
					R.styleable.SicboLargeView);
			// Attribute index 0 is the icon, defaulting to the 10k chip; indices 1 and 2 are the
			// total and own-bet texts.
			int defaultIconRes = attributes.getResourceId(0, R.drawable.sicbo_bet_unit_10k);
			chipIcon.setImageResource(defaultIconRes);
			if (attributes.getString(1) != null) {
				// These texts last only until the next refresh, which replaces them with the
				// stored numbers.
				totalBetText.setText(attributes.getString(1));
			}
			if (attributes.getString(2) != null) {
				myBetText.setText(attributes.getString(2));
			}
			// Recycled after reading, as TypedArray requires.
			attributes.recycle();
		}
	}

	/**
	 * 获取我的投注
	 */
	public long getMyBet() {
		return myBet;
	}

	/**
	 * 设置总投注
	 */
	public void setTotalBet(final long amount) {
		totalBet = amount;
		refresh();
	}

	/**
	 * 设置选中状态
	 */
	public void setBetSelected(boolean selected) {
		this.selected = selected;
		refresh();
	}

	/**
	 * 改变选中状态
	 */
	public void toggleSelected() {
		selected = !selected;
		refresh();
	}

	/**
	 * 我的投注
	 */
	public void setMyBet(final long amount) {
		myBet = amount;
		refresh();
	}

	/**
	 * 改变状态
	 */
	public void refresh() {
		//我的投注显示
		if (myBet <= 0) {
			// INVISIBLE keeps the own-bet space reserved so the layout does not shift.
			myBetText.setVisibility(View.INVISIBLE);
		} else {
			myBetText.setVisibility(View.VISIBLE);
		}
		//背景设置
		if (selected) {
			background.setBackgroundResource(R.drawable.sicbo_bet_year_bottom_sel);
		} else {
			background.setBackgroundResource(R.drawable.sicbo_bet_year_bottom);
		}
		//标记状态
		if (marked) {
			selectedMark.setVisibility(View.VISIBLE);
		} else {
			selectedMark.setVisibility(View.INVISIBLE);
		}
		myBetText.setText(String.valueOf(myBet));
		totalBetText.setText(String.valueOf(totalBet));
	}

	/**
	 * 投注金额累加
	 */
	public void addMyBet(final long betValue) {
		// Adds to the running amount: adding 100 and then 50 shows 150.
		myBet += betValue;
		refresh();
	}

	/**
	 * 重置
	 */
	public void reset() {
		// Clears both amounts and both flags with a single refresh.
		myBet = 0;
		totalBet = 0;
		selected = false;
		marked = false;
		refresh();
	}



}
