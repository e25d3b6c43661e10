/*
 * Pulls the value array out of a full server reply and converts its elements to a typed list with
 * fastjson.
 */
package com.valdarel.teacher.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * Json解析工具
 */
public class JsonUtils {

	/**
	 * 从返回的整个报文 {sign,...,value:[...]} 中取出 value 数组并解析成列表；
	 * 没有数据（value 不是数组、是空数组或报文解析不了）时返回 null
	 */
	public static <T> List<T> getList(String json, Class<T> clazz) {
		try {
			JSONObject jsonObject = JSON.parseObject(json);
			if (jsonObject == null) {
				return null;
			}
			Object value = jsonObject.get("value");
			// Callers get null, never an empty list, so each caller must check for null before
			// using the result.
			if (!(value instanceof JSONArray) || ((JSONArray) value).isEmpty()) {
				return null;
			}
			return ((JSONArray) value).toJavaList(clazz);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
