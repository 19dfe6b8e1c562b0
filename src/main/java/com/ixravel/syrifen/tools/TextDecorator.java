package com.ixravel.syrifen.tools;

import android.graphics.Paint;
import android.widget.TextView;

/**
 * Underlines a text view the way the app marks its link-like texts (paint flags, as PhoneLogin and
 * RegeditActivity do): from() takes the view, prepare() works out the flags, apply() sets them.
 */
public class TextDecorator {
	private final TextView textView;
	private int flags;

	private TextDecorator(TextView textView) {
		this.textView = textView;
	}

	public static TextDecorator from(TextView textView) {
		return new TextDecorator(textView);
	}

	public TextDecorator prepare() {
		flags = textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG;
		return this;
	}

	public void apply() {
		textView.setPaintFlags(flags);
	}
}
