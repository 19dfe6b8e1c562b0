/*
 * Routes HTTP calls through one shared AsyncHttpClient with a 30-second timeout and an optional
 * persistent cookie store. The plain get and post methods pass the caller's handler straight
 * through, while the callback variants wrap a ResponseCallback in ParsedJsonHandler for GET or
 * ParsedJsonHandlerQuiet for POST, so the JSON body is parsed into the callback's type before
 * delivery. setCookieStore must run before getCookieStrings, which turns the stored cookies into
 * header-style strings.
 */
package com.ixravel.syrifen.tools;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.cookie.Cookie;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtils {
	private static AsyncHttpClient client = new AsyncHttpClient();
	static {
		// 30 * 1000 milliseconds gives every request on the shared client a 30-second timeout.
		client.setTimeout(30*1000);
	}
	/**
	 * Stays null until setCookieStore is called, and getCookieStrings reads it without a null
	 * check.
	 */
	private static PersistentCookieStore cookieStore;

	public static AsyncHttpClient getClient() {
		if (client == null) {
			client = new AsyncHttpClient();
		}
		return client;
	}

	/**
	 * Returns null, after logging, when obj has no value for tag or the value is not a JSON
	 * object, so callers must check for null.
	 */
	public static JSONObject getJsonObject(JSONObject obj, String tag) {
		JSONObject result = null;
		try {
			result = obj.getJSONObject(tag);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static void getJson(String urlString, RequestParams params, JsonHttpResponseHandler jsonResponse) {
		client.get(urlString, params, jsonResponse);
	}
	
	public static void postJson(String urlString, RequestParams params, JsonHttpResponseHandler jsonResponse) {
		client.post(urlString, params, jsonResponse);
	}
	
	/**
	 * Same request as postJson, but it hands back the RequestHandle, which lets the caller cancel
	 * or inspect this one request.
	 */
	public static RequestHandle postJsonForHandle(String urlString, RequestParams params, JsonHttpResponseHandler jsonResponse) {
		return client.post(urlString, params, jsonResponse);
	}
	
	public static void getRaw(String url, AsyncHttpResponseHandler response) {
		client.get(url, response);
	}

	public static void getText(String url, RequestParams params, TextHttpResponseHandler textResponse) {
		client.get(url, params, textResponse);
	}
	
	/**
	 * The context tags the request so the library can cancel requests grouped by that context.
	 */
	public static void postJsonWithContext(Context context, String urlString, RequestParams params,
			JsonHttpResponseHandler jsonResponse) {
		 client.post(context, urlString, params, jsonResponse);
	}
	
	public static void getJsonWithContext(Context context, String urlString, RequestParams params,
			JsonHttpResponseHandler jsonResponse) {
		 client.get(context, urlString, params, jsonResponse);
	}

	public static <T> void getWithCallback(String urlString, RequestParams params, ResponseCallback<T> callback) {
		client.get(urlString, params, new ParsedJsonHandler(callback));
	}

	public static <T> void postWithCallback(String urlString, RequestParams params, ResponseCallback<T> callback) {
		// Delegates with a null context, so this POST is not grouped under any context.
		postWithCallback(null, urlString, params, callback);
	}
	
	public static <T> void postWithCallback(Context context, String urlString, RequestParams params, ResponseCallback<T> callback) {
		// The quiet handler delivers without calling the superclass callbacks, unlike the handler
		// used by the GET variant above.
		client.post(context, urlString, params, new ParsedJsonHandlerQuiet(callback));
	}

	/**
	 * GET whose answer is parsed into the callback's type; a failure hands back the raw text.
	 */
	public static <T> void getJsonFromObject(String urlString, RequestParams params, final NetCallback<T> callback) {
		client.get(urlString, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				callback.onSuccess(statusCode, JsonUtils.<T>fromJson(responseString, callback.type));
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				callback.onFailure(statusCode, throwable, responseString);
			}
		});
	}

	public static void setCookieStore(PersistentCookieStore store) {
		cookieStore = store;
		client.setCookieStore(cookieStore);
	}

	public static List<String> getCookieStrings() {
		List<Cookie> cookies = cookieStore.getCookies();
		List<String> resultCookies = new ArrayList<String>();
		StringBuffer cookiesBuffer;
		String cookieName, cookieValue;
		for (int i = 0; i < cookies.size(); i++) {
			Cookie neededCookie = cookies.get(i);
			cookieName = neededCookie.getName();
			cookieValue = neededCookie.getValue();
			cookiesBuffer = new StringBuffer();
			// Name and value are written only when both are non-empty, but domain and path are
			// added regardless; a cookie sid=abc with path "/" becomes
			// "sid=abc;domain=.streaming.example;path=/;".
			if (!TextUtils.isEmpty(cookieName) && !TextUtils.isEmpty(cookieValue)) {
				cookiesBuffer.append(cookieName + "=");
				cookiesBuffer.append(cookieValue + ";");
			}
			cookiesBuffer.append("domain=" + ".streaming.example;");
			cookiesBuffer.append("path=" + neededCookie.getPath() + ";");
			resultCookies.add(cookiesBuffer.toString());
		}
		return resultCookies;
	}
}
