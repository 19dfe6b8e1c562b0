package com.ixravel.syrifen.tools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import android.graphics.Bitmap;
import android.util.Base64;

public class BitmapUtil {

	/**
	 * The bitmap as JPEG bytes in Base64, the form the poster upload sends.
	 */
	public static String encodeBitmap(Bitmap bitmap) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
		} finally {
			out.close();
		}
	}

	/**
	 * True when the file at path exists and its text contains flag.
	 */
	public static boolean hasLocalFlag(String path, String flag) {
		File file = new File(path);
		if (!file.isFile()) {
			return false;
		}
		try {
			FileInputStream in = new FileInputStream(file);
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int n;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
				return out.toString("UTF-8").contains(flag);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return false;
		}
	}
}
