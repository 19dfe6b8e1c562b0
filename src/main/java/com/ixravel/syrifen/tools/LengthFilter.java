/*
 * Input filter that caps an edit's length at max characters, leaving out an optional leading
 * textHead, and shows a toast whenever input is cut.
 */
package com.ixravel.syrifen.tools;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

public class LengthFilter implements InputFilter {
	private int mMax;
	private Context context;
	private String textHead;

	/**
	 * textHead is the whisper prefix of the input (may be null); it is not counted in max.
	 */
	public LengthFilter(Context context, int max, String textHead) {
		this.context = context;
		this.textHead = textHead;
		mMax = max;
		realMax = mMax;
	}

	int realMax ;
	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		// mMax widens to max plus the head's length when the text or the insert is exactly the
		// head, and resets once the text no longer starts with it; otherwise it keeps its last
		// value.
		if(!TextUtils.isEmpty(textHead)){
			if(dest.toString().equals(textHead) || source.toString().equals(textHead)){
				mMax = realMax + textHead.length();
			}else if(!dest.toString().startsWith(textHead)){
				mMax = realMax;
			}
		}
		// Room left after removing the replaced range: with max 10, 8 chars and nothing selected
		// this gives 2, so a 5-char paste keeps its first 2.
		int keep = mMax - (dest.length() - (dend - dstart));

		if (keep <= 0) {
			new MyToast(context, mMax == 30 ? "喇叭消息字数不能超过30字"
					: "您当前的等级和特权，输入内容不能超过" + realMax + "字").show();
			return "";
		} else if (keep >= end - start) {
			return null; // keep original
		} else {
			new MyToast(context, mMax == 30 ? "喇叭消息字数不能超过30字"
					: "您当前的等级和特权，输入内容不能超过" + realMax + "字").show();
			keep += start;
			// Backs off one char so a surrogate pair is never split.
			if (Character.isHighSurrogate(source.charAt(keep - 1))) {
				--keep;
				if (keep == start) {
					return "";
				}
			}
			return source.subSequence(start, keep);
		}
	}

}
