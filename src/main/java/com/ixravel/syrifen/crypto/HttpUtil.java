package com.ixravel.syrifen.crypto;

import com.ixravel.syrifen.tools.NetWorkInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking POST of a text body (the WeChat unified order), for a background thread. The request goes
 * to the path of the URL given, on the app's server setting (NetWorkInfo.root_url): no outside host
 * is called.
 */
public class HttpUtil {

	/** Posts the entity as UTF-8 and answers the body; an empty one when the request fails. */
	public static byte[] post(String url, String entity) {
		HttpURLConnection conn = null;
		try {
			URL given = new URL(url);
			String path = given.getFile().isEmpty() ? "/" : given.getFile();
			conn = (HttpURLConnection) new URL(NetWorkInfo.root_url + path).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(entity.getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return new byte[0];
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) > 0) {
				buf.write(b, 0, n);
			}
			in.close();
			return buf.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return new byte[0];
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
