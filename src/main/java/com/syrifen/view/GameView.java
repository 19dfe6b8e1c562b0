/*
 * Draws three dice faces in a triangle around the middle of the view. setDice builds three beans
 * from the first three values of the array, placing them using a radius derived from the dice_1
 * image size; rollDice does the same and requests a redraw. onDraw decodes the image for each
 * die's value and, for beans marked to rotate, turns it by a random angle from a fixed-seed
 * Random.
 */
package com.syrifen.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixravel.syrifen.R;
import com.ixravel.syrifen.entity.DiceBean;
import com.ixravel.syrifen.tools.DensityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GameView extends View {
	private List<DiceBean> dice = new ArrayList<DiceBean>();
	private int diceWidth;
	private int diceHeight;
	private int viewWidth;
	private int viewHeight;
	private int centerY;
	private int diceRadius;
	private BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
	/**
	 * Fixed seed 25, so each new instance produces the same sequence of angles.
	 */
	private Random random = new Random(25);

	public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSize();
    }

    public GameView(Context context) {
        super(context);
        initSize();
    }

    public GameView(Context context, AttributeSet attrs,
                    int defStyle) {
        super(context, attrs, defStyle);
        initSize();
    }

	private void initSize() {
		// Defaults to 100dp square until onSizeChanged reports the real size.
		viewWidth = DensityUtil.dpToPx(getContext(), 100);
		viewHeight = DensityUtil.dpToPx(getContext(), 100);
		centerY = viewHeight / 2;

		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decodes the full bitmap only to read its dimensions; the bitmap itself is discarded.
		options.inJustDecodeBounds = false;
		BitmapFactory.decodeResource(getResources(), R.drawable.dice_1, options);
		diceHeight = options.outHeight;
		diceWidth = options.outWidth;
		// Integer arithmetic, left to right: for a 60x60 image, 30*60/2 = 900 plus 60*30/2 = 900
		// gives 1800, whose square root truncates to 42.
		double l = options.outWidth / 2 * options.outWidth / 2 + options.outHeight * (options.outHeight / 2) / 2;
		diceRadius = (int) Math.sqrt(l);
	}
	private void drawDice(Canvas canvas,Matrix matrix,DiceBean bean){
			// An angle is drawn on every call, even for dice that do not rotate, so the random
			// sequence advances once per die.
			matrix.setRotate(random.nextInt(360));
			int resId;
			switch (bean.getValue()) {
			case 1:
				resId = R.drawable.dice_1;
				break;
			case 2:
				resId = R.drawable.dice_2;
				break;
			case 3:
				resId = R.drawable.dice_3;
				break;
			case 4:
				resId = R.drawable.dice_4;
				break;
			case 5:
				resId = R.drawable.dice_5;
				break;
			// Any value outside 1 to 5 shows face six.
			default:
				resId = R.drawable.dice_6;
			}
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);

			if (bean.isRotate()) {
				// Rotating through a matrix can enlarge the bitmap, because createBitmap sizes the
				// result to fit the turned image.
				bitmap = Bitmap.createBitmap(bitmap, 0, 0,
						bitmap.getWidth(), bitmap.getHeight(), matrix, false);
			} else {
				bitmap = Bitmap.createBitmap(bitmap, 0, 0,
						bitmap.getWidth(), bitmap.getHeight());
			}
			canvas.save();
			canvas.drawBitmap(bitmap, bean.getX(), bean.getY(), new Paint());
			canvas.restore();
	}

	public void rollDice(int[] diceTypes){
		setDice(diceTypes);
		invalidate();
	}
	/**
	 * Needs at least three entries; only indices 0 to 2 are read. In a 300x300 view with radius
	 * 42, the dice go at (66,150), (129,87) and (150,150).
	 */
	public void setDice(int[] diceTypes){
		dice.clear();
		dice.add(new DiceBean(viewWidth / 2 - diceRadius - diceRadius, viewHeight / 2 - diceRadius + diceRadius,diceTypes[0], diceRadius, true));
		dice.add(new DiceBean(viewWidth / 2 - diceRadius / 2, viewHeight / 2 - diceRadius/2 - diceRadius,diceTypes[1], diceRadius, true));
		dice.add(new DiceBean(viewWidth / 2 - diceRadius + diceRadius, viewHeight / 2 - diceRadius + diceRadius,diceTypes[2], diceRadius, true));

	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// One matrix serves all three dice; setRotate replaces its contents each time.
		Matrix matrix = new Matrix();
		for (DiceBean aDice : dice) {
			drawDice(canvas, matrix, aDice);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.viewWidth = w;
		this.viewHeight = h;
		centerY = w / 2;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		return super.onTouchEvent(event);
	}
}
