/*
 * Animates up to ten bubbles that rise from the bottom centre of the view, fading and scaling as
 * they go. When run executes on a separate thread, it adds one bubble to the shared list per
 * interval. On the UI thread, onDraw moves each bubble one step, drops those that would leave the
 * view, draws the rest and calls invalidate so the next frame follows. Both sides reach the list
 * through synchronized methods. Window visibility toggles the pause flag, and detaching sets the
 * end flag that stops the loop.
 */
package com.syrifen.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ixravel.syrifen.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class BubbleLayout extends View implements Runnable {
	// 气泡
	private List<BubbleMotion> bubbles = new ArrayList();
	// 随机数
	private Random random = new Random();
	// 图片高度
	private int bitmapHeight = 0;
	// 图片宽度
	private int bitmapWidth = 0;
	// 画笔
	private Paint paint = new Paint();
	// 图片
	private Bitmap bubbleBitmap;
	// 时间间隔
	private int interval = 1000;
	// 结束状态
	private volatile boolean flag = false;
	// 暂停
	private volatile boolean pause = false;
	// 矩阵
	private Matrix matrix;
	// 宽度
	int viewWidth;
	// 高度
	int viewHeight;



	public BubbleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init();
	}

	public BubbleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		// The bitmap size is read once here and reused by scaleBitmap as the source rectangle.
		this.bubbleBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.red_bg_like);
		this.matrix = new Matrix();
		this.bitmapHeight = this.bubbleBitmap.getHeight();
		this.bitmapWidth = this.bubbleBitmap.getWidth();
		this.paint.reset();
		this.paint.setColor(0x669999);
	}

	/**
	 * 添加气泡（最多10个）
	 */
	private synchronized void addBubble() {
		// Caps the list at ten bubbles; extra calls are dropped, not queued.
		if(bubbles.size()<10){
			bubbles.add(createBubble());
		}
	}

	private BubbleMotion createBubble() {
		BubbleMotion b = new BubbleMotion(this);
		// Retried until non-zero, so the horizontal margin speedX is between 1 and 29.
		int speedXInt = random.nextInt(30);
		while (speedXInt == 0) {
			speedXInt = random.nextInt(30);
		}
		// Vertical step per frame, in [1, 5); onDraw subtracts it from y each frame.
		float speedYFloat = 5 * random.nextFloat();
		while (speedYFloat < 1){
			speedYFloat = 5 * random.nextFloat();
		}
		b.setSpeedX(speedXInt);
		b.setTop(speedYFloat);
		b.setRemaining(255);
		// Starts at the bottom centre; viewWidth and viewHeight stay zero until onMeasure runs.
		b.setX(viewWidth/2);
		b.setY(viewHeight);

		// Horizontal drift in (-1, 1), excluding zero, added to x each frame. For example,
		// nextFloat 0.3 gives -0.2, which doubles to -0.4, so the bubble drifts 0.4 px left per
		// frame.
		float bootmFloat = random.nextFloat() - 0.5F;
		while (bootmFloat == 0) {
			bootmFloat = random.nextFloat() - 0.5F;
		}
		b.setBottom(2 * bootmFloat);
		return b;
	}

	/**
	 * 缩放方法
	 */
	public Bitmap scaleBitmap(float scale) {
		// Builds a new bitmap on each call from the whole source; scale 0.5 on a 40x40 source
		// yields 20x20.
		this.matrix.reset();
		this.matrix.postScale(scale, scale);
		return Bitmap.createBitmap(this.bubbleBitmap, 0, 0, this.bitmapWidth,
				this.bitmapHeight, this.matrix, true);
	}

	public void pause() {
		this.pause = true;
	}

	public void resume() {
		this.pause = false;
	}

	protected void onDetachedFromWindow() {
		this.pause = true;
		this.flag = true;
		this.bubbleBitmap = null;
		this.matrix = null;
		this.paint = null;
		super.onDetachedFromWindow();
	}

	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Iterates over a copy so removing from bubbles inside the loop does not break the
		// iterator.
		List bubbleList = new ArrayList(this.bubbles);

		Iterator iterator = bubbleList.iterator();
		// 分别对每个气泡处理
		while (true) {
			if (!iterator.hasNext()) {
				// Requests the next frame once every bubble is handled, which keeps the animation
				// going for as long as the view is drawn.
				invalidate();
				break;
			}
			BubbleMotion b = (BubbleMotion) iterator.next();
			// 垂直方向到达顶部的时候删除这个气泡
			if (b.getY() - b.getTop() <= 0) {
				// Removed when the next vertical step would reach or pass the top edge.
				this.bubbles.remove(b);
				continue;
			}
			//　水平方向过小的时候删除这个气泡
			if (b.getX() - b.getSpeedX() <= 0) {
				// Removed when x is within speedX of the left edge.
				this.bubbles.remove(b);
				continue;
			}
			//　水平方向过大的时候删除这个气泡
			if (b.getX() + b.getSpeedX() >= this.viewWidth) {
				// Removed when x is within speedX of the right edge.
				this.bubbles.remove(b);
				continue;
			}
			// 记录当前气泡的下标索引
			int indexOfBubble = this.bubbles.indexOf(b);
			//　空间处理
			if (b.getX() + b.getBottom() <= b.getSpeedX()) {
				// Clamp: with speedX 10, x 9.8 and drift -0.4, the sum 9.4 is at most 10, so x
				// snaps to 10 instead of passing the left margin.
				b.setX(b.getSpeedX());
			} else if (b.getX() + b.getBottom() >= this.viewWidth
					- b.getSpeedX()) {
				b.setX(this.viewWidth - b.getSpeedX());
			} else {
				b.setX(b.getX() + b.getBottom());
			}
			b.setY(b.getY() - b.getTop());
			if ((b.getMode() < this.bubbleBitmap.getWidth())
					&& (b.getMode() < this.bubbleBitmap.getHeight())) {
				// Grows the mode counter by one per frame until it reaches the bitmap's width or
				// height.
				b.setMode(1 + b.getMode());
			}
			this.paint.setAlpha(b.takeRemaining());
			// Writes the same object back at its own index.
			this.bubbles.set(indexOfBubble, b);
			Bitmap bitmap = scaleBitmap(b.nextSpeed());
			canvas.drawBitmap(bitmap, b.x, b.y, this.paint);
		}
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),MeasureSpec.getSize(widthMeasureSpec));
		this.viewWidth = getMeasuredWidth();
		this.viewHeight = getMeasuredHeight();
	}



	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		switch (visibility) {
		default:
			break;
		// GONE pauses bubble creation.
		case 8:
			pause();
			return;
		case 0:
		}
		// Reached for VISIBLE (0) and for any other value except GONE (8), so INVISIBLE also
		// resumes.
		resume();
	}

	public void run() {
		while (true) {
			boolean isFlaging = this.flag;
			if (isFlaging)
				break;
			// While paused, no bubbles are added and the loop keeps rechecking both flags.
			if (this.pause)
				continue;
			try {
				Thread.sleep(interval);
			} catch (InterruptedException e) {
				// An interruption is only printed; the loop goes on and still adds a bubble.
				e.printStackTrace();
			}
			addBubble();
		}
		// Once the end flag is seen, the list and the random source are released.
		this.bubbles.clear();
		this.bubbles = null;
		this.random = null;
	}
}
