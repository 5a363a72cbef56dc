/*
 * Wraps Gson parsing so that malformed input returns null instead of throwing, which means callers
 * must null-check every result.
 */
package com.tellelix.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

public class ParseJsonByGson {

	/**
	 * 将json字符串转化成对象(Gson方式)
	 * @param <T> 
	 * */
	public static <T> T getSingleOfClass(String json, Class<T> classOfT) {
		T single=null;
		try {
			Gson gson = new Gson();
			single = gson.fromJson(json, classOfT);
		} catch (Exception e) {

		}
		return single;
	}
	
	/**
	 * 将json字符串转化List<T>(Gson方式)
	 * @param <T> 
	 * */
	public static <T> List<T> getListOfClass(String json, Type typeOfT) {
		List<T> list=null;
		try {
			Gson gson = new Gson();
			// typeOfT must describe a list type, for example one built with TypeToken; the
			// assignment to List<T> is unchecked.
			list = gson.fromJson(json, typeOfT);
		} catch (Exception e) {

		}
		return list;
	}
}
