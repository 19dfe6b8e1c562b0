/*
 * Turns JSON text into model instances, with fromJson as the single path that every other parse
 * method forwards to, some after looking up a class by name. Gson fills fields first. Models that
 * read themselves then read the same text again through initFromJson, and if Gson fails on them, a
 * blank instance from the no-argument constructor takes its place. Lists are parsed item by item
 * through the same path.
 */
package com.ixravel.syrifen.tools;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ixravel.syrifen.event.JsonInitializable;
import com.ixravel.syrifen.interfaces.JsonProcess;

/**
 * Builds model objects from JSON text with gson. A model that reads itself (a JSONModel, or any
 * JsonInitializable / JsonProcess) then gets initFromJson with the same object, so the fields it
 * fills by hand are set as well.
 */
public class JsonUtils {
	private static final Gson gson = new Gson();

	/**
	 * A String type gives the text itself; null or empty text gives null.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T fromJson(String json, Type type) {
		// Checked before the empty test, so a String type returns null, empty or blank text
		// unchanged.
		if (type == String.class) {
			return (T) json;
		}
		if (json == null || json.trim().length() == 0) {
			return null;
		}
		// Only the raw class matters for the interface check: List<Foo> gives List, and any other
		// Type kind falls back to Object, which reads nothing itself.
		Class<?> raw = type instanceof Class ? (Class<?>) type
				: type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType() : Object.class;
		boolean readsItself = JsonInitializable.class.isAssignableFrom(raw) || JsonProcess.class.isAssignableFrom(raw);
		Object result;
		try {
			result = gson.fromJson(json, type);
		} catch (JsonParseException e) {
			// fields that gson cannot fill are left to the model's own initFromJson
			if (!readsItself) {
				throw e;
			}
			// Needs a no-argument constructor; a missing one surfaces as JsonParseException from
			// newInstance.
			result = newInstance(raw);
		}
		if (readsItself && result != null) {
			try {
				// The text must be a JSON object for a self-reading model; array text throws here
				// and is rethrown as JsonParseException.
				JSONObject jobj = new JSONObject(json);
				if (result instanceof JsonInitializable) {
					((JsonInitializable) result).initFromJson(jobj);
				} else {
					((JsonProcess) result).initFromJson(jobj);
				}
			} catch (Exception e) {
				throw new JsonParseException(e);
			}
		}
		return (T) result;
	}

	public static <T> T parseObject(String json, Class<?> cls) {
		return fromJson(json, cls);
	}

	public static <T> T parseBean(String json, Class<?> cls) {
		return fromJson(json, cls);
	}

	public static <T> T parseBean(String json, String className) {
		return fromJson(json, classFor(className));
	}

	public static <T> T parse(String json, String className) {
		return fromJson(json, classFor(className));
	}

	public static <T> T parseArray(String json, String className) {
		@SuppressWarnings("unchecked")
		T list = (T) parseList(json, classFor(className));
		return list;
	}

	public static <T> List<T> parseList(String json, Class<T> cls) {
		// Null or blank text gives an empty, modifiable list rather than null.
		if (json == null || json.trim().length() == 0) {
			return new ArrayList<T>();
		}
		try {
			return parseList(new JSONArray(json), cls);
		} catch (JSONException e) {
			throw new JsonParseException(e);
		}
	}

	public static <T> List<T> parseList(JSONArray array, Class<T> cls) {
		List<T> list = new ArrayList<T>();
		if (array == null) {
			return list;
		}
		for (int i = 0; i < array.length(); i++) {
			Object item = array.opt(i);
			// Each element is turned back into text and parsed alone; JSON null becomes a null
			// entry, so the list keeps the array's length.
			T value = item == null || item == JSONObject.NULL ? null : JsonUtils.<T>fromJson(item.toString(), cls);
			list.add(value);
		}
		return list;
	}

	private static Class<?> classFor(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException(className, e);
		}
	}

	private static Object newInstance(Class<?> cls) {
		try {
			Constructor<?> constructor = cls.getDeclaredConstructor();
			// Lets a private constructor be used as well.
			constructor.setAccessible(true);
			return constructor.newInstance();
		} catch (Exception e) {
			throw new JsonParseException(e);
		}
	}
}
