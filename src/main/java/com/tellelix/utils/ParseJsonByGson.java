/*
 * Wraps Gson parsing so that any failure, such as malformed JSON, returns null instead of
 * throwing; callers read null as either no data or a parse error.
 */
package com.tellelix.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 解析json数据
 */
public class ParseJsonByGson {
	
	/**
	 * 封装Gson将json数据解析成简单类型
	 */
	public static <T>T getSingleOfClass(String json, Class<T> classOfT) {
		T result = null;
		try {
			Gson gson = new Gson();
			result = gson.fromJson(json, classOfT);
		} catch (Exception e) {
		}
		// Also null when Gson yields null for empty input.
		return result;
	}
	/**
	 * 封装Gson将json数据解析成数组
	 */
	@SuppressWarnings("unchecked")
	public static <T>List<T> getListOfClass(String json, Type type) {
		List<T> list = null;
		try {
			Gson gson = new Gson();
			list = (List<T>) gson.fromJson(json, type);
		} catch (Exception e) {
		}
		return list;
	}
}
