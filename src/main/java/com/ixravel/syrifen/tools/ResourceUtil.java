package com.ixravel.syrifen.tools;

import android.content.Context;

public class ResourceUtil {

	/**
	 * The id resource of the given name in the app's package; 0 when there is none.
	 */
	public static int getId(Context context, String name) {
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}
}
