/*
 * Handles the cover upload response. A successful StringResponse marks the cover as set on the
 * controller and loads the returned path, expanded to a full URL, into the cover view with
 * rounded-corner options. A request failure shows a toast saying the cover upload failed.
 */
package com.ixravel.syrifen.controller;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixravel.syrifen.entity.StringResponse;
import com.ixravel.syrifen.tools.ImageOptions;
import com.ixravel.syrifen.tools.LiveHelper;
import com.ixravel.syrifen.tools.ResponseCallback;
import com.ixravel.syrifen.tools.ToastHelper;

import org.json.JSONObject;

class CoverUploadCallback extends ResponseCallback<StringResponse> {
    final KsyPushStreamVideoControler controler;

    CoverUploadCallback(KsyPushStreamVideoControler controler) {
        this.controler = controler;
    }

    @Override
    public void onSuccess(int statusCode, StringResponse response) {
        StringResponse resp = (StringResponse) response;
        // A response that reaches onSuccess but is not marked successful changes nothing and shows
        // no toast.
        if (resp.issucces()) {// 表示成功
            controler.cover = true;
            ImageLoader.getInstance().displayImage(LiveHelper.getFullUrl(resp.getData()), controler.startview_fengmian_img, ImageOptions.roundCornerOptions);
        }
    }

    @Override
    public void onFailure(int statusCode, Throwable throwable, JSONObject errorResponse) {
        new ToastHelper(controler.getActivity(), "封面上传失败").show();
    }
}
