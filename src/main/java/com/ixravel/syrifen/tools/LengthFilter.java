package com.ixravel.syrifen.tools;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import com.ixravel.syrifen.activities.LiveActivity;

public class LengthFilter implements InputFilter {
	private int mMax;
	private LiveActivity context;

	public LengthFilter(LiveActivity context, int max) {
		this.context = context;
		mMax = max;
		realMax = mMax;
	}

	int realMax ;
	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		// Text equal to textHead raises the limit by its length so the head is not counted. Once
		// the text no longer starts with the head, the limit drops back. Otherwise mMax keeps its
		// last value.
		if(!TextUtils.isEmpty(context.textHead)){
			if(dest.toString().equals(context.textHead) || source.toString().equals(context.textHead)){
				mMax = realMax + context.textHead.length();
			}else if(!dest.toString().startsWith(context.textHead)){
				mMax = realMax;
			}
		}
		// Room left after removing dest[dstart, dend). With mMax 30 and 28 chars, keep is 2, so a
		// 5-char paste keeps its first 2.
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
			// Drops a trailing high surrogate so a surrogate pair is never split.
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
