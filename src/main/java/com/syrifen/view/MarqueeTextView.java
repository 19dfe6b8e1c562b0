/*
 * Scrolls queued gift and box-gift notices right to left across the view, one item at a time.
 * enqueue adds an item to pendingQueue and, when no loop is running, posts run() on the view's
 * message queue. Each run() tick moves scrollX 5 px left. Once there is no current item, or the
 * current item's full width has passed the left edge, run() polls the next item, frees the old
 * bitmaps, restarts at the screen width and starts loading the new images. onDraw paints the
 * current item at scrollX. When the queue is empty the view hides itself and goes idle until the
 * next enqueue.
 */
package com.syrifen.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.entity.notify.GetBoxGift;
import com.ixravel.syrifen.entity.notify.Gift;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.DensityUtil;
import com.ixravel.syrifen.tools.LiveHelper;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 滚动的文本，支持礼物信息
 */
public class MarqueeTextView extends TextView implements Runnable {
	/**
	 * Items waiting to be shown; only Gift and GetBoxGift are measured or drawn, any other object
	 * measures as 0 wide and draws nothing.
	 */
	private Queue<Object> pendingQueue = new LinkedBlockingQueue<Object>();
	/**
	 * Left x of the current item; set to the screen width when an item starts and lowered by 5 on
	 * every tick, so it goes negative as the item leaves on the left.
	 */
	private int scrollX;
	/**
	 * True while no run() chain is scheduled; enqueue checks it to decide whether to restart the
	 * loop.
	 */
	private boolean idle = true;
	private int textHeight;
	private int ascent;
	private Paint textPaint = new Paint(); // 文本
	private Paint namePaint = new Paint(); // 用户名字
	private Bitmap levelBitmap;// 等级
	private Bitmap giftBitmap;// 礼物
	/**
	 * Compared by identity in the image callback to drop pictures that belong to an item already
	 * replaced.
	 */
	private Object currentItem; // 当前的对象，是礼物或是宝箱

	public MarqueeTextView(Context context) {
		super(context);
		initPaints();
	}

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
	}

	/**
	 * With an EXACTLY spec the given size is used; otherwise it is the text width plus padding,
	 * capped by the spec under AT_MOST (text 200 px, padding 10 + 10, AT_MOST 150 gives 150).
	 */
	private int measureWidth(int widthMeasureSpec) {
		int result = 0;
		int specSize = MeasureSpec.getSize(widthMeasureSpec);
		int specMode = MeasureSpec.getMode(widthMeasureSpec);
		if (specMode != MeasureSpec.EXACTLY) {
			result = (int) textPaint.measureText(getText().toString()) + getPaddingLeft() + getPaddingRight();
			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		} else {
			result = specSize;
		}
		return result;
	}

	/**
	 * Sums the four text runs plus whichever bitmaps are loaded; run() compares scrollX with the
	 * negative of this to decide when the item has fully left, so the width can grow once the gift
	 * picture arrives.
	 */
	private int measureBoxGiftWidth(GetBoxGift getBoxGift) {
		String name = getBoxGift.getUsername();
		String giftName = getBoxGift.getGift().getGiftName() + "*" + getBoxGift.getGift().getGiftNum() + "！快去分享吧！";
		int result = (int) (textPaint.measureText("我的天哪！") + namePaint.measureText(name) + textPaint.measureText("竟然通过分享礼包开出了")
				+ textPaint.measureText(giftName));
		if (levelBitmap != null) {
			result += levelBitmap.getWidth(); // 等级
		}
		if (giftBitmap != null) {
			result += giftBitmap.getWidth(); // 礼物大小
		}
		return result;
	}

	/**
	 * Besides returning the pixel width, it replaces the TextView's text with the plain sentence,
	 * which measureWidth reads on the next measure pass.
	 */
	private int measureGiftWidth(Gift gift) {
		String oper_user = gift.getOper_userdata().getNickName();
		String user = gift.getUserdata().getNickName();
		String giftString = gift.getGiftCount() + "个" + gift.getName();
		this.setText(oper_user + "送给" + user + giftString);
		int result = (int) (namePaint.measureText(oper_user) + textPaint.measureText("送给") + namePaint.measureText(user) + textPaint
				.measureText(giftString));
		if (levelBitmap != null) {
			result += levelBitmap.getWidth(); // 等级
		}
		if (giftBitmap != null) {
			result += giftBitmap.getWidth(); // 礼物大小
		}
		return result;
	}

	/**
	 * Draws the runs left to right, advancing start by each run's width. Text baselines sit at
	 * half the view height plus half the text size, and bitmaps are centred by subtracting half
	 * their height. The order is: exclamation, level badge, name, phrase, gift picture, then gift
	 * name and count.
	 */
	private void drawBoxGift(Canvas canvas, GetBoxGift getBoxGift) {
		String name = getBoxGift.getUsername();
		String giftName = getBoxGift.getGift().getGiftName() + "*" + getBoxGift.getGift().getGiftNum()
				+ "！快去分享吧！";
		int start = 0;
		canvas.drawText("我的天哪！", scrollX + start, getMeasuredHeight() / 2 + textPaint.getTextSize() / 2, textPaint);
		start += (int) textPaint.measureText("我的天哪！");
		if (levelBitmap != null) {
			canvas.drawBitmap(levelBitmap, scrollX + start, getMeasuredHeight() / 2 - levelBitmap.getHeight() / 2, null);
			start += levelBitmap.getWidth();
		}
		canvas.drawText(name, scrollX + start, getMeasuredHeight() / 2 + namePaint.getTextSize() / 2, namePaint);
		start += (int) textPaint.measureText(name);
		canvas.drawText("竟然通过分享礼包开出了", scrollX + start, getMeasuredHeight() / 2 + textPaint.getTextSize() / 2,
				textPaint);
		start += (int) textPaint.measureText("竟然通过分享礼包开出了");
		if (giftBitmap != null) {
			canvas.drawBitmap(giftBitmap, scrollX + start, getMeasuredHeight() / 2 - giftBitmap.getHeight() / 2, null);
			start += giftBitmap.getWidth();
		}
		canvas.drawText(giftName, scrollX + start, getMeasuredHeight() / 2 + textPaint.getTextSize() / 2, textPaint);
		start += (int) textPaint.measureText(giftName);
	}

	/**
	 * Layout order is: level badge, sender name, "送给", receiver name, count and gift name, then
	 * the gift picture last. Both names are padded with a space on each side.
	 */
	private void drawGift(Canvas canvas, Gift gift) {
		System.out.println("SCROLL" + scrollX);
		if (gift == null) {
			return;
		}
		String oper_user = " " + gift.getOper_userdata().getNickName() + " ";
		String user = " " + gift.getUserdata().getNickName() + " ";
		String giftString = " " + gift.getGiftCount() + "个" + gift.getName();
		int start = 0;
		if (levelBitmap != null) {
			canvas.drawBitmap(levelBitmap, scrollX + start, getMeasuredHeight() / 2 - levelBitmap.getHeight() / 2, null);
			start += levelBitmap.getWidth();
		}
		canvas.drawText(oper_user, scrollX + start, getMeasuredHeight() / 2 + namePaint.getTextSize() / 2, namePaint);
		start += (int) namePaint.measureText(oper_user);
		canvas.drawText("送给", scrollX + start, getMeasuredHeight() / 2 + textPaint.getTextSize() / 2, textPaint);
		start += (int) textPaint.measureText("送给");
		canvas.drawText(user, scrollX + start, getMeasuredHeight() / 2 + namePaint.getTextSize() / 2, namePaint);
		start += (int) namePaint.measureText(user);
		canvas.drawText(giftString, scrollX + start, getMeasuredHeight() / 2 + textPaint.getTextSize() / 2, textPaint);
		start += (int) textPaint.measureText(giftString);
		if (giftBitmap != null) {
			canvas.drawBitmap(giftBitmap, start + scrollX, getMeasuredHeight() / 2 - giftBitmap.getHeight() / 2, null);
		}
		System.out.println("SCROLL" + scrollX);
	}

	/**
	 * ascent is negative, so -ascent + descent is the line height; with ascent -14 and descent 4
	 * plus padding 2 + 2, the height is 22 unless an EXACTLY or smaller AT_MOST spec applies.
	 */
	private int measureHeight(int heightMeasureSpec) {
		int result = 0;
		int specSize = MeasureSpec.getSize(heightMeasureSpec);
		int specMode = MeasureSpec.getMode(heightMeasureSpec);
		ascent = (int) textPaint.ascent();
		if (specMode != MeasureSpec.EXACTLY) {
			result = (int) (-ascent + textPaint.descent()) + getPaddingTop() + getPaddingBottom();
			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		} else {
			result = specSize;
		}
		return result;
	}

	/**
	 * A width of 0 for unknown types means run() moves past such an item as soon as scrollX drops
	 * below 0.
	 */
	private int measureItemWidth(Object item) {
		if (item instanceof Gift) {
			return measureGiftWidth((Gift) item);
		} else if (item instanceof GetBoxGift) {
			return measureBoxGiftWidth((GetBoxGift) item);
		}
		return 0;
	}

	/**
	 * Both paints use 15 dp text, pink for the fixed phrases and white for user names. textHeight
	 * comes from the bounds of whatever text the view holds at construction.
	 */
	private void initPaints() {
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(DensityUtil.dpToPx(getContext(), 15));
		textPaint.setColor(getResources().getColor(R.color.pink));
		Rect rect = new Rect();
		String text = this.getText().toString();
		textPaint.getTextBounds(text, 0, text.length(), rect);
		textHeight = rect.height();
		System.out.println("textHeight：" + textHeight);
		namePaint.setTextSize(DensityUtil.dpToPx(getContext(), 15));
		namePaint.setColor(getResources().getColor(R.color.white));
		textPaint.getTextBounds(text, 0, text.length(), rect);
		textHeight = rect.height();
	}

	/**
	 * Replaces both bitmaps for the new item; run() recycles the previous ones first. The gift
	 * image arrives later, off the main thread.
	 */
	private void loadBoxGiftImages(GetBoxGift item) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.outHeight = DensityUtil.systemDpToPx(12.0f);
		options.outWidth = DensityUtil.systemDpToPx(36.0f);// 等级
		levelBitmap = scaleLevelBitmap(BitmapFactory.decodeResource(getResources(),
				LiveHelper.getFhResId("" + item.getLevelInfo().getRicherLevel()), options));
		loadGiftBitmap(item.getGift().getConfigName());
	}

	/**
	 * The level badge is picked from the sender's richer level through a resource id, and the gift
	 * picture is fetched by the gift's config name.
	 */
	private void loadGiftImages(Gift item) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.outHeight = DensityUtil.systemDpToPx(12.0f);
		options.outWidth = DensityUtil.systemDpToPx(36.0f);// 等级
		levelBitmap = scaleLevelBitmap(BitmapFactory.decodeResource(getResources(),
				LiveHelper.getFhResId("" + item.getOper_userdata().getRicherLevel()), options));
		loadGiftBitmap(item.getConfigName());
	}

	/**
	 * The picture is kept only if its item is still the current one when it arrives.
	 */
	private void loadGiftBitmap(String configName) {
		// Captured before the request; a stale callback whose item is no longer current leaves
		// giftBitmap untouched.
		final Object target = currentItem;
		// Request URL is the base gift URL plus config name plus ".png", decoded for a 15 dp
		// square target.
		ImageLoader.getInstance().loadImage(ApiUrls.GIFT_IMAGE_URL + configName + ".png",
				new ImageSize(DensityUtil.dpToPx(getContext(), 15), DensityUtil.dpToPx(getContext(), 15)),
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						if (currentItem == target) {
							giftBitmap = loadedImage;
						}
					}
				});
	}

	/**
	 * Resizes the badge to 36 x 12 dp. The source is recycled only when createScaledBitmap
	 * returned a different object, because it can hand back the same instance when no resize is
	 * needed.
	 */
	private Bitmap scaleLevelBitmap(Bitmap src) {
		if (src == null) {
			return null;
		}
		Bitmap scaled = Bitmap.createScaledBitmap(src, DensityUtil.systemDpToPx(36.0f), DensityUtil.systemDpToPx(12.0f), true);
		if (scaled != src) {
			src.recycle();
		}
		return scaled;
	}

	/**
	 * Fields are nulled so measure and draw skip them until new images are loaded.
	 */
	private void recycleBitmaps() {
		if (levelBitmap != null) {
			levelBitmap.recycle();
			levelBitmap = null;
		}
		if (giftBitmap != null) {
			giftBitmap.recycle();
			giftBitmap = null;
		}
	}

	public void startScroll() {
		idle = false;
		// Dropping any pending run() before posting keeps a single tick chain, so repeated calls
		// do not multiply the scroll speed.
		this.removeCallbacks(this);
		this.post(this);
	}

	public void enqueue(Object obj) {
		pendingQueue.add(obj);
		// When a loop is already running, the new item waits until the current one scrolls out.
		if (idle) {
			startScroll();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		System.out.println("onDetachedFromWindow");
		// Clearing the queue and forcing idle means the next enqueue after reattaching starts a
		// fresh loop.
		pendingQueue.clear();
		idle = true;
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (currentItem instanceof Gift) {
			drawGift(canvas, (Gift) currentItem); // 礼物
		}
		if (currentItem instanceof GetBoxGift) {
			drawBoxGift(canvas, (GetBoxGift) currentItem);// 宝箱
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = measureWidth(widthMeasureSpec);
		int height = measureHeight(heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public void run() {
		// 5 px per 10 ms tick.
		final int speed = 5;
		scrollX -= speed;
		// 当前条目已滚出左边界时，取下一条并从右侧重新开始
		if (currentItem == null || scrollX < -measureItemWidth(currentItem)) {
			// The item is switched before images load so that loadGiftBitmap captures the new item
			// as its target.
			currentItem = pendingQueue.poll();
			// Old bitmaps are freed before the loads assign new ones, so the new images are not
			// the ones recycled.
			recycleBitmaps();
			scrollX = DensityUtil.getScreenWidth(getContext());
			if (currentItem != null) {
				if (currentItem instanceof Gift) {
					loadGiftImages((Gift) currentItem); // 加载图片
				}

				if (currentItem instanceof GetBoxGift) {
					loadBoxGiftImages((GetBoxGift) currentItem);
				}
			}
		}
		// The loop keeps itself alive only while an item is showing; otherwise it stops posting
		// and hides the view.
		idle = currentItem == null;
		if (!idle) {
			setVisibility(VISIBLE);
			invalidate();
			this.postDelayed(this, 10);
		} else {
			setVisibility(INVISIBLE);
		}
	}

}
