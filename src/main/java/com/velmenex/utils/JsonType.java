/*
 * Parses a server reply with JSONTokener and reads its result code. A JSON object carries the code
 * in errcode, where 0 means success; a JSON array counts as code 0; input that cannot be parsed
 * gives false or -1.
 */
package com.velmenex.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 判断接口返回的 json：对象里的 errcode 为结果码，0 表示成功；列表直接返回数组
 */
public class JsonType {

	/**
	 * 是否成功：json 对象且 errcode 为 0
	 */
	public static boolean verifJson(String json) {
		Object value = parse(json);
		if (value instanceof JSONObject) {
			JSONObject object = (JSONObject) value;
			try {
				// Calling has first keeps a missing errcode from throwing. getInt accepts a
				// numeric string such as "0", and a non-numeric value throws and counts as a
				// failure.
				return object.has("errcode") && object.getInt("errcode") == 0;
			} catch (JSONException e) {
				return false;
			}
		}
		return false;
	}

	/**
	 * 返回结果码：数组为 0，对象为 errcode（没有 errcode 为 0），无法解析为 -1
	 */
	public static Integer verifJsonGetResult(String json) {
		Object value = parse(json);
		if (value instanceof JSONArray) {
			return 0;
		}
		if (value instanceof JSONObject) {
			JSONObject object = (JSONObject) value;
			if (!object.has("errcode")) {
				return 0;
			}
			try {
				return object.getInt("errcode");
			} catch (JSONException e) {
				return -1;
			}
		}
		return -1;
	}

	/**
	 * Returns the parsed object, array or primitive, or null for null or malformed text. Callers
	 * therefore only need instanceof checks, and a bare number such as "5" matches neither branch.
	 */
	private static Object parse(String json) {
		if (json == null) {
			return null;
		}
		try {
			return new JSONTokener(json).nextValue();
		} catch (JSONException e) {
			return null;
		}
	}
}
