/*
 * Reacts to the end of a poster upload: a response whose issucces is true reloads the grid through
 * loadPosters and shows a done toast, a false one does nothing, and a failure shows an
 * upload-failed toast.
 */
package com.ixravel.syrifen.activities;

import com.ixravel.syrifen.entity.StringResponse;
import com.ixravel.syrifen.tools.ResponseCallback;
import com.ixravel.syrifen.tools.ToastHelper;

import org.json.JSONObject;

class PosterUploadCallback extends ResponseCallback<StringResponse> {
	final PosterEditActivity activity;
	
	PosterUploadCallback(PosterEditActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(int progress, StringResponse response) {
		if (response.issucces()) {
			activity.loadPosters();
			new ToastHelper(activity, "封面上传完成").show();
		}
	}

	@Override
	public void onFailure(int progress, Throwable error,
			JSONObject errorResponse) {
		new ToastHelper(activity, "封面上传失败").show();
	}
}
