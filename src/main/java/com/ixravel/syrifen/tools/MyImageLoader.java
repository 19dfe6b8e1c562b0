/*
 * Image loader that resolves relative image paths against NetWorkInfo.root_url before handing them
 * to the library's displayImage.
 */
package com.ixravel.syrifen.tools;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MyImageLoader extends ImageLoader {
	Context context ;
	public MyImageLoader(Context context){
		this.context = context;
	}
	@Override
	public void displayImage(String uri, ImageView imageView,
			DisplayImageOptions options) {
		// A uri starting with "http:" is used as is; "a.png" becomes root_url + "a.png".
		super.displayImage(uri.startsWith("http:")?uri:NetWorkInfo.root_url + uri, imageView, options);
	}
}
