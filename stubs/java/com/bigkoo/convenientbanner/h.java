// Replacement of the convenientbanner library (not served here), under the one-letter name the app uses:
// the ready-made network-image holder. A page shows the image at the item's address: a String item is the
// address; for any other item, its first non-empty public String field whose name ends in "url".
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;

public class h implements d<Object> {
    private ImageView imageView;

    @Override
    public View a(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void a(Context context, int position, Object data) {
        String url = address(data);
        if (url != null && ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(url, imageView);
        }
    }

    private static String address(Object data) {
        if (data == null || data instanceof String) {
            return (String) data;
        }
        for (Field f : data.getClass().getFields()) {
            if (f.getType() == String.class && f.getName().toLowerCase().endsWith("url")) {
                try {
                    String v = (String) f.get(data);
                    if (v != null && !v.isEmpty()) {
                        return v;
                    }
                } catch (IllegalAccessException ignored) {
                    // a public field can be read
                }
            }
        }
        return null;
    }
}
