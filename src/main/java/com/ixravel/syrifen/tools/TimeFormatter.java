package com.ixravel.syrifen.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Live durations, countdowns and times sent by the server. A time arrives either as epoch
 * seconds (or milliseconds) or as "yyyy-MM-dd HH:mm:ss".
 */
public class TimeFormatter {
	private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Minutes the room has been live since publicTime; 0 when it is empty, unreadable or ahead.
	 */
	public static long parseTime(String publicTime) {
		long start = toMillis(publicTime);
		if (start <= 0) {
			return 0;
		}
		return Math.max(0, (System.currentTimeMillis() - start) / 60000);
	}

	/**
	 * A duration in minutes as "N分钟" or "H小时M分钟".
	 */
	public static String formatLiveDuration(long minutes) {
		if (minutes < 60) {
			return minutes + "分钟";
		}
		return minutes / 60 + "小时" + minutes % 60 + "分钟";
	}

	/**
	 * Remaining milliseconds as "mm:ss".
	 */
	public static String formatTime(int millis) {
		int seconds = Math.max(0, millis / 1000);
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}

	/**
	 * Seconds from the given time until now; Long.MAX_VALUE when the time cannot be read.
	 */
	public static long secondsSince(String time) {
		long millis = toMillis(time);
		if (millis <= 0) {
			return Long.MAX_VALUE;
		}
		return (System.currentTimeMillis() - millis) / 1000;
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss" (or epoch text) as epoch seconds, in text; the text itself when it
	 * cannot be read.
	 */
	public static String toTimestamp(String date) {
		long millis = toMillis(date);
		return millis > 0 ? String.valueOf(millis / 1000) : date;
	}

	/**
	 * Sets a ListView inside a scrolling parent to the full height of its rows.
	 */
	public static void setListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
		}
		params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	private static long toMillis(String time) {
		if (time == null || time.trim().length() == 0) {
			return 0;
		}
		String text = time.trim();
		try {
			long value = Long.parseLong(text);
			// ten digits are seconds, thirteen are milliseconds
			return value < 100000000000L ? value * 1000 : value;
		} catch (NumberFormatException e) {
			try {
				return new SimpleDateFormat(DATE_TIME, Locale.CHINA).parse(text).getTime();
			} catch (ParseException e2) {
				return 0;
			}
		}
	}
}
