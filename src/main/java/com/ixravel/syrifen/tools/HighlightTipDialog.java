/*
 * Builds guide hints that draw a highlight shape (DrawCircle, DrawSquare or DrawCircleThree) over
 * a target view and place a tip image beside it. Some methods show the hint in one shared,
 * non-cancelable dialog; others return it unshown for the caller to attach. Each hint method
 * follows one path: inflate R.layout.guide_highlight into a fresh LinearLayout, read the target's
 * size and position, subtract stsusBarHeight from the vertical coordinate, add a full-size
 * highlight with id 22, then add a wrap-content ImageView whose RelativeLayout rules point at id
 * 22 and whose margins carry the computed offsets. Show methods store their root in layoutRoot,
 * which dismissHint clears, and a few offsets read static values from LiveRoomState.
 */
package com.ixravel.syrifen.tools;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.ixravel.syrifen.R;
import com.ixravel.syrifen.config.LiveRoomState;
import com.syrifen.view.DrawCircle;
import com.syrifen.view.DrawCircleThree;
import com.syrifen.view.DrawSquare;

/**
 * Holds one Dialog for its whole lifetime, and every show method replaces that dialog's content,
 * so only the most recent shown hint is visible and dismissHint closes whichever one that is.
 */
public class HighlightTipDialog {
	private Dialog dialog;
	/**
	 * Root of the most recent hint, set by every show method and by the non-static build methods
	 * except buildInflatedSquareHint, which uses a local; dismissHint resets it to null.
	 */
	private RelativeLayout layoutRoot;
	/**
	 * Built once from the constructor's context and used by buildInflatedSquareHint,
	 * buildSquareHintLeft, buildSquareHintRight, buildSquareHintCenter, buildTripleCircleHint and
	 * buildCircleHintRightSide; the other methods inflate through the cxt argument, so the two
	 * contexts can differ.
	 */
	LayoutInflater inflater;

	/**
	 * Configures the dialog once: setCancelable(false) stops the back key from closing it, zero
	 * decor padding lets content reach the window edges, and FILL_PARENT width with WRAP_CONTENT
	 * height gives a full-width window centred by Gravity.CENTER.
	 */
	public HighlightTipDialog(Context cxt) {
		dialog = new Dialog(cxt, R.style.GuideDialog);
		dialog.setCancelable(false);
		Window window = dialog.getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.width = WindowManager.LayoutParams.FILL_PARENT;
		wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(wlp);
		inflater = (LayoutInflater) cxt
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Static, so it cannot reach the dialog, the shared inflater or layoutRoot; it only returns
	 * the overlay without showing it.
	 */
	public static View buildCircleHintOverlay(Context cxt, int stsusBarHeight,
			final View targetView) {

		// inflate(resource, root) with a non-null root attaches the layout to that root and
		// returns the root, so view is the new LinearLayout wrapping guide_highlight, and
		// layout_root is found inside it.
		View view = LayoutInflater.from(cxt).inflate(
				R.layout.guide_highlight, new LinearLayout(cxt));
		RelativeLayout layoutRoot = (RelativeLayout) view
				.findViewById(R.id.layout_root);

		// 测量目标View的高和宽
		int measureSpecWidth = MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED);
		int measureSpecHieght = MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED);
		// The UNSPECIFIED specs let the target report a preferred size, but h and w are then read
		// through getHeight and getWidth, which give the size from the last layout pass, so a
		// target that has not been laid out yields 0 for both.
		targetView.measure(measureSpecWidth, measureSpecHieght);
		int h = targetView.getHeight();
		int w = targetView.getWidth();

		// 获得目标View的坐标（相对于屏幕左上角坐标）
		int[] location = new int[2];
		targetView.getLocationOnScreen(location);
		int x = location[0];
		// Only the vertical coordinate is reduced by stsusBarHeight: a target at screen (100, 350)
		// with stsusBarHeight 50 gives x 100 and y 300.
		int y = location[1] - stsusBarHeight;

		// 根据坐标的绝对位置放置圆形View
		DrawCircle highlight = new DrawCircle(cxt);
		// The circle is centred on the target with radius h/2: x 100, y 300, w 80, h 40 pass
		// centre (140, 320) and radius 20, and integer division means an odd h of 41 also gives
		// 20.
		highlight.setCircle(x + w / 2, y + h / 2, h / 2);
		highlight.setAlpha(0.5f);
		// Id 22 is the anchor that every tip rule in this class refers to; because each call
		// inflates a fresh layout, the id is unique within its own root.
		highlight.setId(22);
		// MATCH_PARENT makes the highlight fill layout_root, so its edges are the root's edges;
		// any ALIGN rule against id 22 therefore pins the tip to a root edge, and the margins act
		// as offsets from that edge.
		highlight.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		layoutRoot.addView(highlight);

		ImageView iv = new ImageView(cxt);
		iv.setImageResource(R.drawable.guide_tip_square_tab);
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The tip is pinned bottom-left with left margin x + w/2 and bottom margin h: with the
		// numbers above it starts 140 px in, on the circle's centre line, and its bottom sits 40
		// px above the root's bottom.
		layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, 22);
		layoutParams.addRule(RelativeLayout.ALIGN_LEFT, 22);
		layoutParams
				.setMargins(x + w / 2, 0, 0, h);
		iv.setLayoutParams(layoutParams);
		layoutRoot.addView(iv);

		return view;
	}

	/**
	 * Returns the overlay unshown; the tip sits under the rectangle, which is widened to the wider
	 * of targetView and widthView.
	 */
	public View buildWideSquareHint(Context cxt, int stsusBarHeight,
			View targetView, View widthView) {
		View view = LayoutInflater.from(cxt).inflate(
				R.layout.guide_highlight, new LinearLayout(cxt));
		// This overwrites the shared layoutRoot even though no dialog is shown, so a later
		// dismissHint also clears this reference.
		layoutRoot = (RelativeLayout) view.findViewById(R.id.layout_root);

		// No measure call is made here; h, w and otherWidth all come from the last layout of their
		// views.
		int h = targetView.getHeight();
		int w = targetView.getWidth();
		int otherWidth = widthView.getWidth();

		// 获得目标View的坐标（相对于屏幕左上角坐标）
		int[] location = new int[2];
		targetView.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1] - stsusBarHeight;

		// 取两个View中较宽者的宽度
		if (w <= otherWidth) {
			w = otherWidth;
		}

		// 根据坐标的绝对位置放置方形View
		DrawSquare highlight = new DrawSquare(cxt);
		// The values passed are x, y, x + w and y + 3h, so x 20, y 200, w 300, h 60 pass 20, 200,
		// 320 and 380, a shape three target heights tall.
		highlight.setSquare(x, y, x + w, h * 3 + y);
		highlight.setAlpha(0.5f);
		highlight.setId(22);
		highlight.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		layoutRoot.addView(highlight);

		ImageView iv = new ImageView(cxt);
		iv.setImageResource(R.drawable.guide_tip_my_coin);
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_TOP, 22);
		layoutParams.addRule(RelativeLayout.ALIGN_LEFT, 22);
		// The top margin follows the rectangle's bottom edge. For example, h 60 and y 200 give
		// 352, and w 300 gives a left margin of 200.
		layoutParams.setMargins(w * 2 / 3, h * 3 + y - 28, 0, 0);
		iv.setLayoutParams(layoutParams);
		layoutRoot.addView(iv);

		return view;
	}

	/**
	 * Shows the hint in the dialog: setContentView replaces any earlier hint, and show() runs
	 * last, after both children are in place.
	 */
	public RelativeLayout showCircleHint(Context cxt, int stsusBarHeight,
			ImageView targetView) {
		View view = LayoutInflater.from(cxt).inflate(
				R.layout.guide_highlight, new LinearLayout(cxt));
		dialog.setContentView(view);
		// The lookup goes through the dialog after setContentView, which searches the view that
		// was just set.
		layoutRoot = (RelativeLayout) dialog.findViewById(R.id.layout_root);

		// 测量目标View的高和宽
		int measureSpecWidth = MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED);
		int measureSpecHieght = MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED);
		targetView.measure(measureSpecWidth, measureSpecHieght);
		int h = targetView.getHeight();
		int w = targetView.getWidth();

		// 获得目标View的坐标（相对于屏幕左上角坐标）
		int[] location = new int[2];
		targetView.getLocationOnScreen(location);
		// Here x and y are already the target's centre, and radius w*2/3 reaches past the target:
		// w 90, h 60 at screen (300, 500) with stsusBarHeight 50 give centre (345, 480) and radius
		// 60.
		int x = location[0] + w / 2;
		int y = location[1] - stsusBarHeight + h / 2;
		int radius = w * 2 / 3;

		// 根据坐标的绝对位置放置圆形View
		DrawCircle highlight = new DrawCircle(cxt);
		highlight.setCircle(x, y, radius);
		highlight.setAlpha(0.5f);
		highlight.setId(22);
		highlight.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		layoutRoot.addView(highlight);

		ImageView iv = new ImageView(cxt);
		iv.setImageResource(R.drawable.guide_tip_circle);
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, 22);
		layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, 22);
		// Aligned to the root's bottom-right, the tip is pushed in by right margin w and up by
		// bottom margin h + h/2; w 90 and h 60 give 90 and 90.
		layoutParams.setMargins(0, 0, w, h + h / 2);
		iv.setLayoutParams(layoutParams);
		layoutRoot.addView(iv);
		dialog.show();

		// Returns the same root that is now stored in layoutRoot.
		return layoutRoot;
	}

	/**
	 * Shows a rectangle twice the target's width with the tip below it.
	 */
	public RelativeLayout showSquareHint(Context cxt, int stsusBarHeight,
			RelativeLayout targetView) {
		View view = LayoutInflater.from(cxt).inflate(
				R.layout.guide_highlight, new LinearLayout(cxt));
		dialog.setContentView(view);
		layoutRoot = (RelativeLayout) dialog.findViewById(R.id.layout_root);

		// 测量目标View的高和宽
		int measureSpecWidth = MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED);
		int measureSpecHieght = MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED);
		targetView.measure(measureSpecWidth, measureSpecHieght);
		int h = targetView.getHeight();
		int w = targetView.getWidth();

		// 获得目标View的坐标（相对于屏幕左上角坐标）
		int[] location = new int[2];
		targetView.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1] - stsusBarHeight;

		// 根据坐标的绝对位置放置方形View
		DrawSquare highlight = new DrawSquare(cxt);
		// The third value is x + w*2, so x 10 and w 120 pass 250 while the height stays h.
		highlight.setSquare(x, y, x + w * 2, y + h);
		highlight.setAlpha(0.5f);
		highlight.setId(22);
		highlight.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		layoutRoot.addView(highlight);

		ImageView iv = new ImageView(cxt);
		iv.setImageResource(R.drawable.guide_tip_square);
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_TOP, 22);
		layoutParams.addRule(RelativeLayout.ALIGN_LEFT, 22);
		layoutParams
				.setMargins(52, h + y, 0, 0);
		iv.setLayoutParams(layoutParams);
		layoutRoot.addView(iv);
		dialog.show();

		return layoutRoot;
	}

	/**
	 * Dismisses the dialog and drops layoutRoot but keeps the dialog, so the same instance can
	 * show another hint; views returned by build methods are not touched.
	 */
	public void dismissHint() {
		if (dialog != null) {
			dialog.dismiss();
			layoutRoot = null;
		}
	}

	/**
	 * Returns an unshown overlay and keeps its root in a local, leaving layoutRoot unchanged.
	 */
	public View buildInflatedSquareHint(Context cxt, int stsusBarHeight,
			final View targetView) {
		View view = inflater.inflate(R.layout.guide_highlight,
				new LinearLayout(cxt));
		RelativeLayout layoutRoot = (RelativeLayout) view
				.findViewById(R.id.layout_root);

		// 测量目标View的高和宽
		int measureSpecWidth = MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED);
		int measureSpecHieght = MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED);
		targetView.measure(measureSpecWidth, measureSpecHieght);
		int h = targetView.getHeight();
		int w = targetView.getWidth();

		// 获得目标View的坐标（相对于屏幕左上角坐标）
		int[] location = new int[2];
		targetView.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1] - stsusBarHeight;

		// 根据坐标的绝对位置放置方形View
		DrawSquare highlight = new DrawSquare(cxt);
		highlight.setSquare(x, y, x + w, y + h);
		highlight.setAlpha(0.5f);
		highlight.setId(22);
		highlight.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		layoutRoot.addView(highlight);

		ImageView iv = new ImageView(cxt);
		iv.setImageResource(R.drawable.guide_tip_square_item);
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_TOP, 22);
		layoutParams.addRule(RelativeLayout.ALIGN_LEFT, 22);
		// The left margin is w/2 - stsusBarHeight: w 200 and stsusBarHeight 50 give 50, while w 60
		// gives -20, which shifts the tip left of the root edge; the top margin h + y starts it at
		// the target's bottom.
		layoutParams.setMargins(w / 2 - stsusBarHeight, h + y, 0, 0);
		iv.setLayoutParams(layoutParams);
		layoutRoot.addView(iv);

		return view;
	}

	/**
	 * Follows the flow of showCircleHint, but positions come from getLocationInWindow, relative to
	 * the target's window rather than the screen, before the same stsusBarHeight shift.
	 */
	public RelativeLayout showCircleHintInWindow(Context cxt,
			int stsusBarHeight, ImageView targetView) {

		View view = LayoutInflater.from(cxt).inflate(
				R.layout.guide_highlight, new LinearLayout(cxt));
		dialog.setContentView(view);
		layoutRoot = (RelativeLayout) dialog.findViewById(R.id.layout_root);

		// 测量目标View的高和宽
		int measureSpecWidth = MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED);
		int measureSpecHieght = MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED);
		targetView.measure(measureSpecWidth, measureSpecHieght);
		int h = targetView.getHeight();
		int w = targetView.getWidth();

		// 获得目标View的坐标（相对于窗口左上角坐标）
		int[] location = new int[2];
		targetView.getLocationInWindow(location);
		int x = location[0] + w / 2;
		int y = location[1] - stsusBarHeight + h / 2;

		// The larger side is taken and halved below, so w 60 and h 80 give 80 and a radius of 40.
		int radius = w > h ? w : h;
		// 根据坐标的绝对位置放置圆形View
		DrawCircle highlight = new DrawCircle(cxt);
		highlight.setCircle(x, y, radius / 2);
		highlight.setAlpha(0.5f);
		highlight.setId(22);
		highlight.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		layoutRoot.addView(highlight);

		ImageView iv = new ImageView(cxt);
		iv.setImageResource(R.drawable.guide_tip_circle_window);
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_TOP, 22);
		layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, 22);
		// With ALIGN_TOP and ALIGN_RIGHT against the full-size highlight, top margin y puts the
		// tip's top on the circle's centre line, flush with the root's right edge.
		layoutParams.setMargins(0, y, 0, 0);
		iv.setLayoutParams(layoutParams);
		layoutRoot.addView(iv);

		dialog.show();

		return layoutRoot;
	}

	/**
	 * h and w are read without a measure call; the radius w*2/3 matches showCircleHint, and the
	 * tip hangs from the bottom-left.
	 */
	public RelativeLayout showCircleHintBelow(Context cxt, int stsusBarHeight,
			View targetView) {
		View view = LayoutInflater.from(cxt).inflate(
				R.layout.guide_highlight, new LinearLayout(cxt));
		dialog.setContentView(view);
		layoutRoot = (RelativeLayout) dialog.findViewById(R.id.layout_root);

		int h = targetView.getHeight();
		int w = targetView.getWidth();

		// 获得目标View的坐标（相对于屏幕左上角坐标）
		int[] location = new int[2];
		targetView.getLocationOnScreen(location);
		int x = location[0] + w / 2;
		int y = location[1] - stsusBarHeight + h / 2;
		int radius = w * 2 / 3;

		// 根据坐标的绝对位置放置圆形View
		DrawCircle highlight = new DrawCircle(cxt);
		highlight.setCircle(x, y, radius);
		highlight.setAlpha(0.5f);
		highlight.setId(22);
		highlight.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		layoutRoot.addView(highlight);

		ImageView iv = new ImageView(cxt);
		iv.setImageResource(R.drawable.guide_tip_circle_below);
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, 22);
		layoutParams.addRule(RelativeLayout.ALIGN_LEFT, 22);
		// Left margin w/2 + 18 and bottom margin h from the root's bottom-left: w 90 and h 60 give
		// 63 and 60.
		layoutParams.setMargins(w / 2 + 18, 0, 0, h);
		iv.setLayoutParams(layoutParams);
		layoutRoot.addView(iv);
		dialog.show();

		return layoutRoot;
	}

	/**
	 * Uses window-relative coordinates, like showCircleHintInWindow, with a rectangle matching the
	 * target's bounds.
	 */
	public RelativeLayout showSquareHintInWindow(Context cxt,
			int stsusBarHeight, View targetView) {
		View view = LayoutInflater.from(cxt).inflate(
				R.layout.guide_highlight, new LinearLayout(cxt));
		dialog.setContentView(view);
		layoutRoot = (RelativeLayout) dialog.findViewById(R.id.layout_root);

		int h = targetView.getHeight();
		int w = targetView.getWidth();

		// 获得目标View的坐标（相对于窗口左上角坐标）
		int[] location = new int[2];
		targetView.getLocationInWindow(location);
		int x = location[0];
		int y = location[1] - stsusBarHeight;

		// 根据坐标的绝对位置放置方形View
		DrawSquare highlight = new DrawSquare(cxt);
		highlight.setSquare(x, y, x + w, y + h);
		highlight.setAlpha(0.5f);
		highlight.setId(22);
		highlight.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		layoutRoot.addView(highlight);

		ImageView iv = new ImageView(cxt);
		iv.setImageResource(R.drawable.guide_tip_square_window);
		// CENTER draws the drawable at its own size, centred in the ImageView, without scaling.
		iv.setScaleType(ScaleType.CENTER);
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, 22);
		layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, 22);
		// A fixed 34 px right margin and a bottom margin of h + 12 from the root's bottom-right
		// corner, e.g. 72 for h 60.
		layoutParams
				.setMargins(0, 0, 34,
						h + 12);
		iv.setLayoutParams(layoutParams);
		layoutRoot.addView(iv);
		dialog.show();

		return layoutRoot;
	}

	public RelativeLayout showSquareHintCentered(Context cxt,
			int stsusBarHeight, View targetView) {
		View view = LayoutInflater.from(cxt).inflate(
				R.layout.guide_highlight, new LinearLayout(cxt));
		dialog.setContentView(view);
		layoutRoot = (RelativeLayout) dialog.findViewById(R.id.layout_root);

		// 测量目标View的高和宽
		int measureSpecWidth = MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED);
		int measureSpecHieght = MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED);
		targetView.measure(measureSpecWidth, measureSpecHieght);
		int h = targetView.getHeight();
		int w = targetView.getWidth();

		// 获得目标View的坐标（相对于屏幕左上角坐标）
		int[] location = new int[2];
		targetView.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1] - stsusBarHeight;

		// 根据坐标的绝对位置放置方形View
		DrawSquare highlight = new DrawSquare(cxt);
		highlight.setSquare(x, y, x + w, y + h);
		highlight.setAlpha(0.5f);
		highlight.setId(22);
		highlight.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		layoutRoot.addView(highlight);

		ImageView iv = new ImageView(cxt);
		iv.setImageResource(R.drawable.guide_tip_square_centered);
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, 22);
		// CENTER_HORIZONTAL is a boolean rule, so the 22 is read only as a non-zero value meaning
		// true, not as an anchor id.
		layoutParams
				.addRule(RelativeLayout.CENTER_HORIZONTAL, 22);
		// Right margin w/2 and bottom margin h + h/2: w 100 and h 60 give 50 and 90.
		layoutParams.setMargins(0, 0, w / 2, h + h / 2);
		iv.setLayoutParams(layoutParams);
		layoutRoot.addView(iv);
		dialog.show();

		return layoutRoot;
	}

	public RelativeLayout showSquareHintBottom(Context cxt,
			int stsusBarHeight, View targetView) {
		View view = LayoutInflater.from(cxt).inflate(
				R.layout.guide_highlight, new LinearLayout(cxt));
		dialog.setContentView(view);
		layoutRoot = (RelativeLayout) dialog.findViewById(R.id.layout_root);

		// 测量目标View的高和宽
		int measureSpecWidth = MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED);
		int measureSpecHieght = MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED);
		targetView.measure(measureSpecWidth, measureSpecHieght);
		int h = targetView.getHeight();
		int w = targetView.getWidth();

		// 获得目标View的坐标（相对于屏幕左上角坐标）
		int[] location = new int[2];
		targetView.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1] - stsusBarHeight;

		// 根据坐标的绝对位置放置方形View
		DrawSquare highlight = new DrawSquare(cxt);
		highlight.setSquare(x, y, x + w, y + h);
		highlight.setAlpha(0.5f);
		highlight.setId(22);
		highlight.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		layoutRoot.addView(highlight);

		ImageView iv = new ImageView(cxt);
		iv.setImageResource(R.drawable.guide_tip_square_bottom);
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, 22);
		layoutParams.addRule(RelativeLayout.ALIGN_LEFT, 22);
		// The bottom margin reads the static LiveRoomState.audienceTotal at call time:
		// audienceTotal 1000, y 700, h 60 give 270, and a value smaller than y + h/2 makes it
		// negative; the left margin is w/2 + 20.
		layoutParams
				.setMargins(w / 2 + 20, 0, 0,
						LiveRoomState.audienceTotal - h / 2 - y );
		iv.setLayoutParams(layoutParams);
		layoutRoot.addView(iv);
		dialog.show();

		return layoutRoot;
	}

	/**
	 * Shows a circle whose radius is the target's full larger side, with the tip below and to the
	 * right of it.
	 */
	public RelativeLayout showCircleHintLarge(Context cxt, int stsusBarHeight,
			View targetView) {
		View view = LayoutInflater.from(cxt).inflate(
				R.layout.guide_highlight, new LinearLayout(cxt));
		dialog.setContentView(view);
		layoutRoot = (RelativeLayout) dialog.findViewById(R.id.layout_root);

		// 测量目标View的高和宽
		int measureSpecWidth = MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED);
		int measureSpecHieght = MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED);
		targetView.measure(measureSpecWidth, measureSpecHieght);
		int h = targetView.getHeight();
		int w = targetView.getWidth();

		// 获得目标View的坐标（相对于屏幕左上角坐标）
		int[] location = new int[2];
		targetView.getLocationOnScreen(location);
		int x = location[0] + w / 2;
		int y = location[1] - stsusBarHeight + h / 2;

		// The radius is not halved here, so it is twice showCircleHintSide's: w 60 and h 80 give
		// 80.
		int radius = w > h ? w : h;
		// 根据坐标的绝对位置放置圆形View
		DrawCircle highlight = new DrawCircle(cxt);
		highlight.setCircle(x, y, radius);
		highlight.setAlpha(0.5f);
		highlight.setId(22);
		highlight.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		layoutRoot.addView(highlight);

		ImageView iv = new ImageView(cxt);
		iv.setImageResource(R.drawable.guide_tip_hot_gift);
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_TOP, 22);
		layoutParams.addRule(RelativeLayout.ALIGN_LEFT, 22);
		// Since x is the centre, w/2 + x is the target's right edge and h + y is half a height
		// below its bottom: screen (300, 500), w 100, h 60 and stsusBarHeight 50 give x 350, y 480
		// and margins 400 and 540.
		layoutParams.setMargins(w / 2 + x, h + y, 0, 0);
		iv.setLayoutParams(layoutParams);
		layoutRoot.addView(iv);
		dialog.show();

		return layoutRoot;
	}

	/**
	 * Shows a circle of half the larger side, with the tip level with its centre and to the left
	 * of it.
	 */
	public RelativeLayout showCircleHintSide(Context cxt, int stsusBarHeight,
			View targetView) {
		View view = LayoutInflater.from(cxt).inflate(
				R.layout.guide_highlight, new LinearLayout(cxt));
		dialog.setContentView(view);
		layoutRoot = (RelativeLayout) dialog.findViewById(R.id.layout_root);

		int h = targetView.getHeight();
		int w = targetView.getWidth();

		// 获得目标View的坐标（相对于屏幕左上角坐标）
		int[] location = new int[2];
		targetView.getLocationOnScreen(location);
		int x = location[0] + w / 2;
		int y = location[1] - stsusBarHeight + h / 2;

		int radius = w > h ? w : h;
		// 根据坐标的绝对位置放置圆形View
		DrawCircle highlight = new DrawCircle(cxt);
		highlight.setCircle(x, y, radius / 2);
		highlight.setAlpha(0.5f);
		highlight.setId(22);
		highlight.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		layoutRoot.addView(highlight);

		ImageView iv = new ImageView(cxt);
		iv.setImageResource(R.drawable.guide_tip_my_message);
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_TOP, 22);
		layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, 22);
		// Top margin y is the centre line, and right margin w + 3 keeps the tip a target width
		// plus 3 px in from the root's right edge.
		layoutParams.setMargins(0, y, w + 3, 0);
		iv.setLayoutParams(layoutParams);
		layoutRoot.addView(iv);
		dialog.show();

		return layoutRoot;
	}

	/**
	 * Returns an unshown rectangle hint but overwrites layoutRoot.
	 */
	public View buildSquareHintLeft(Context cxt, int stsusBarHeight,
			View targetView) {
		View view = inflater.inflate(R.layout.guide_highlight,
				new LinearLayout(cxt));
		layoutRoot = (RelativeLayout) view.findViewById(R.id.layout_root);

		int h = targetView.getHeight();
		int w = targetView.getWidth();

		// 获得目标View的坐标（相对于屏幕左上角坐标）
		int[] location = new int[2];
		targetView.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1] - stsusBarHeight;

		// 根据坐标的绝对位置放置方形View
		DrawSquare highlight = new DrawSquare(cxt);
		highlight.setSquare(x, y, x + w, y + h);
		highlight.setAlpha(0.5f);
		highlight.setId(22);
		highlight.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		layoutRoot.addView(highlight);

		ImageView iv = new ImageView(cxt);
		iv.setImageResource(R.drawable.guide_tip_my_follow);
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_TOP, 22);
		layoutParams
				.addRule(RelativeLayout.CENTER_HORIZONTAL, 22);
		// The left margin is x - w - w/5: x 400 and w 100 give 280, while x 100 gives -20 for a
		// target near the left edge.
		layoutParams.setMargins(x - w - w / 5, h + y, 0, 0);
		iv.setLayoutParams(layoutParams);
		layoutRoot.addView(iv);

		return view;
	}

	/**
	 * Returns an unshown rectangle hint with the tip pinned to the root's bottom-right.
	 */
	public View buildSquareHintRight(Context cxt, int stsusBarHeight,
			View targetView) {
		View view = inflater.inflate(R.layout.guide_highlight,
				new LinearLayout(cxt));
		layoutRoot = (RelativeLayout) view.findViewById(R.id.layout_root);

		int h = targetView.getHeight();
		int w = targetView.getWidth();

		// 获得目标View的坐标（相对于屏幕左上角坐标）
		int[] location = new int[2];
		targetView.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1] - stsusBarHeight;

		// 根据坐标的绝对位置放置方形View
		DrawSquare highlight = new DrawSquare(cxt);
		highlight.setSquare(x, y, x + w, y + h);
		highlight.setAlpha(0.5f);
		highlight.setId(22);
		highlight.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		layoutRoot.addView(highlight);

		ImageView iv = new ImageView(cxt);
		iv.setImageResource(R.drawable.guide_tip_my_income);
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, 22);
		// Right margin w - 28, bottom margin from LiveRoomState.audienceTotal. Since y already had
		// stsusBarHeight subtracted, subtracting it again cancels the shift: audienceTotal 1000,
		// screen y 600, stsusBarHeight 50, h 60 give 1000 - 550 - 30 - 50 = 370, the same as 1000
		// - 600 - 30.
		layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, 22);
		layoutParams
				.setMargins(0, 0, w - 28,LiveRoomState.audienceTotal - y - (h / 2) - stsusBarHeight );
		iv.setLayoutParams(layoutParams);
		layoutRoot.addView(iv);

		return view;
	}

	/**
	 * Returns an unshown rectangle hint with the tip centred across the root below the target.
	 */
	public View buildSquareHintCenter(Context cxt, int stsusBarHeight,
			View targetView) {
		View view = inflater.inflate(R.layout.guide_highlight,
				new LinearLayout(cxt));
		layoutRoot = (RelativeLayout) view.findViewById(R.id.layout_root);

		int h = targetView.getHeight();
		int w = targetView.getWidth();

		// 获得目标View的坐标（相对于屏幕左上角坐标）
		int[] location = new int[2];
		targetView.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1] - stsusBarHeight;

		// 根据坐标的绝对位置放置方形View
		DrawSquare highlight = new DrawSquare(cxt);
		highlight.setSquare(x, y, x + w, y + h);
		highlight.setAlpha(0.5f);
		highlight.setId(22);
		highlight.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		layoutRoot.addView(highlight);

		ImageView iv = new ImageView(cxt);
		iv.setImageResource(R.drawable.guide_tip_rank_title);
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams
				.addRule(RelativeLayout.ALIGN_TOP, 22);
		// addRule with no anchor sets the rule to true, so the tip is centred across the root, and
		// top margin h + y starts it at the target's bottom.
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams.setMargins(0, h + y, 0, 0);
		iv.setLayoutParams(layoutParams);
		layoutRoot.addView(iv);

		return view;
	}

	public View buildTripleCircleHint(Context cxt, int stsusBarHeight,
			View targetView) {
		View view = inflater.inflate(R.layout.guide_highlight,
				new LinearLayout(cxt));
		layoutRoot = (RelativeLayout) view.findViewById(R.id.layout_root);

		int h = targetView.getHeight();
		int w = targetView.getWidth();

		// 获得目标View的坐标（相对于屏幕左上角坐标）
		int[] location = new int[2];
		targetView.getLocationOnScreen(location);
		// x is the horizontal centre while y stays the target's top; y1 adds h/2 for the vertical
		// centre.
		int x = location[0] + w / 2;
		int y = location[1] - stsusBarHeight;
		int y1 = y + h / 2;

		// 根据坐标的绝对位置放置圆形View
		DrawCircleThree highlight = new DrawCircleThree(cxt);
		// The radius passed is 5 px more than half the width: w 80 gives 45.
		highlight.setCircle(x, y1, w / 2 + 5);

		highlight.setAlpha(0.5f);
		highlight.setId(22);
		highlight.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		layoutRoot.addView(highlight);

		// getDimensionPixelOffset converts the dimension to whole pixels by truncating.
		int bottomHeight = cxt.getResources().getDimensionPixelOffset(R.dimen.guide_tip_base_height);
		ImageView iv = new ImageView(cxt);
		iv.setImageResource(R.drawable.guide_tip_rank_item);
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		layoutParams.addRule(RelativeLayout.ALIGN_TOP, 22);
		layoutParams.addRule(RelativeLayout.ALIGN_LEFT, 22);
		// Left margin 2w and top margin y1 put the tip's top at the circle's centre height, two
		// target widths in from the root's left edge.
		layoutParams.setMargins(2 * w, y1, 0, 0);
		iv.setLayoutParams(layoutParams);
		// The cap is 2.2 times bottomHeight in integer steps, so 50 gives 110; setMaxHeight only
		// takes effect with setAdjustViewBounds(true), which also keeps the drawable's aspect
		// ratio.
		iv.setMaxHeight(bottomHeight * 2+bottomHeight/5);
		iv.setAdjustViewBounds(true);
		layoutRoot.addView(iv);

		return view;
	}

	/**
	 * Inflates through cxt rather than the shared inflater, yet still overwrites layoutRoot.
	 */
	public View buildCircleHintAbove(Context cxt, int stsusBarHeight,
			View targetView) {
		View view = LayoutInflater.from(cxt).inflate(
				R.layout.guide_highlight, new LinearLayout(cxt));
		layoutRoot = (RelativeLayout) view.findViewById(R.id.layout_root);

		int h = targetView.getHeight();
		int w = targetView.getWidth();

		// 获得目标View的坐标（相对于屏幕左上角坐标）
		int[] location = new int[2];
		targetView.getLocationOnScreen(location);
		int x = location[0] + w / 2;
		int y = location[1] - stsusBarHeight + h / 2;

		// 根据坐标的绝对位置放置圆形View
		DrawCircle highlight = new DrawCircle(cxt);
		// The radius w/2 uses only the width, so a tall target is covered only across its width.
		highlight.setCircle(x, y, w / 2);
		highlight.setAlpha(0.5f);
		highlight.setId(22);
		highlight.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		layoutRoot.addView(highlight);

		ImageView iv = new ImageView(cxt);
		iv.setImageResource(R.drawable.guide_tip_mall_vip);
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_TOP, 22);
		layoutParams.addRule(RelativeLayout.ALIGN_LEFT, 22);
		// The top margin ignores y: h + stsusBarHeight/2 measures from the root's top alone, e.g.
		// h 80 and stsusBarHeight 50 give 105; the left margin x is the circle's centre.
		layoutParams
				.setMargins(x , (int) (h + stsusBarHeight / 2), 0, 0);
		iv.setLayoutParams(layoutParams);
		layoutRoot.addView(iv);

		return view;
	}

	/**
	 * Returns an unshown circle hint with the tip pinned to the root's top-right.
	 */
	public View buildCircleHintRightSide(Context cxt,
			int stsusBarHeight, View targetView) {
		View view = inflater.inflate(R.layout.guide_highlight,
				new LinearLayout(cxt));
		layoutRoot = (RelativeLayout) view.findViewById(R.id.layout_root);

		int h = targetView.getHeight();
		int w = targetView.getWidth();

		// 获得目标View的坐标（相对于屏幕左上角坐标）
		int[] location = new int[2];
		targetView.getLocationOnScreen(location);
		int x = location[0] + w / 2;
		int y = location[1] - stsusBarHeight + h / 2;

		// 根据坐标的绝对位置放置圆形View
		DrawCircle highlight = new DrawCircle(cxt);
		highlight.setCircle(x, y, w / 2);
		highlight.setAlpha(0.5f);
		highlight.setId(22);
		highlight.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		layoutRoot.addView(highlight);

		ImageView iv = new ImageView(cxt);
		iv.setImageResource(R.drawable.guide_tip_mall_car);
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_TOP, 22);
		layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, 22);
		// Since x is the centre, x + w/2 is the target's right edge, and the right margin is
		// LiveRoomState.liveDuration minus that edge: liveDuration 1080, screen x 900, w 100 give
		// 1080 - 950 - 50 = 80.
		layoutParams
				.setMargins(0, (int) (h + stsusBarHeight / 2), (LiveRoomState.liveDuration-x-w/2), 0);
		iv.setLayoutParams(layoutParams);
		layoutRoot.addView(iv);

		return view;
	}
}
