/*
 * Draws outlined text by keeping a second TextView built from the same attributes, whose paint
 * strokes and fills the glyphs in white, and drawing it beneath this view's own text. Measure,
 * layout and layout params are passed on to the inner view so both render at the same size and
 * place. The inner view's text is synced from this view's text during each measure.
 */
package com.syrifen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 文字描边 自定义控件
 */
public class StrokeText extends TextView {
	private TextView strokeView = null;
	
	public StrokeText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		strokeView = new TextView(context, attrs, defStyle);
		this.applyStroke();
	}

	public StrokeText(Context context, AttributeSet attrs) {
		super(context, attrs);
		strokeView = new TextView(context, attrs);
		this.applyStroke();
	}

	public StrokeText(Context context) {
		super(context);
		strokeView = new TextView(context);
		this.applyStroke();
	}
	/**
	 * Stroke width 3 with FILL_AND_STROKE thickens every glyph by about 1.5 px on each side, so
	 * the white copy shows as a border around the normal text drawn on top. Gravity is copied only
	 * here, so later gravity changes do not reach the copy.
	 */
	public void applyStroke(){
		TextPaint paint = this.strokeView.getPaint();
		paint.setStrokeWidth(3);//设置画笔的宽度  
		paint.setStyle(Paint.Style.FILL_AND_STROKE);//描边并填充
		//设置内容的颜色为白色
		strokeView.setTextColor(Color.WHITE);
		strokeView.setGravity(getGravity());
	}

	/**
	 * The copy is drawn first so it stays behind this view's text.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		//首先绘制边线
		this.strokeView.draw(canvas);
		//再绘制自身，两次绘制之后重叠
		super.onDraw(canvas);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		this.strokeView.layout(left, top, right, bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The text is copied only when it differs, and postInvalidate schedules a redraw so the
		// outline follows the new text.
		CharSequence textOfStroke = this.strokeView.getText();
		if(null==textOfStroke || !textOfStroke.equals(this.getText())){
			this.strokeView.setText(this.getText());  			
			postInvalidate();
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		this.strokeView.measure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		super.setLayoutParams(params);
		this.strokeView.setLayoutParams(params);
	}

	
}
