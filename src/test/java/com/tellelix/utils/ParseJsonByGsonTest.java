/*
 * Checks ParseJsonByGson with Gson type tokens. An array becomes a HomeJson list, where the second
 * row sets only ntype. An object becomes a Param. Truncated or invalid JSON gives null rather than
 * an exception, for both the utils and the util class of that name.
 */
package com.tellelix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.reflect.TypeToken;
import com.tellelix.common.model.HomeJson;
import com.tellelix.common.model.Param;

import org.junit.Test;

import java.util.List;

public class ParseJsonByGsonTest {

	@Test
	public void readsAListAndASingleObject() {
		List<HomeJson> rows = ParseJsonByGson.getListOfClass("[{\"ntype\":2,\"vcname\":\"音乐\"},{\"ntype\":4}]",
				new TypeToken<List<HomeJson>>() {}.getType());
		assertEquals(2, rows.size());
		assertEquals("音乐", rows.get(0).getVcname());
		assertEquals(4, rows.get(1).getNtype());
		assertEquals("9", ParseJsonByGson.getSingleOfClass("{\"id\":\"9\"}", Param.class).getId());
	}

	@Test
	public void malformedJsonGivesNull() {
		assertNull(ParseJsonByGson.getListOfClass("[{\"ntype\":", new TypeToken<List<HomeJson>>() {}.getType()));
		assertNull(ParseJsonByGson.getSingleOfClass("{id:[", Param.class));
		assertNull(com.tellelix.util.ParseJsonByGson.getSingleOfClass("not json", Param.class));
	}
}
