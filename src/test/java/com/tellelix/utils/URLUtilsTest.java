/*
 * Checks URLUtils.getUrlPathByUrlNum, which reads the static Constants.APPKEY on each call. The
 * appkey picks the host (80000 and 80003 give different hosts) and the URL number picks the page
 * name. An unknown number drops the page name, and an unknown appkey drops the host, leaving a
 * relative file name.
 */
package com.tellelix.utils;

import static org.junit.Assert.assertEquals;

import com.tellelix.common.Constants;
import com.tellelix.common.model.Param;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class URLUtilsTest {

	@Test
	public void homeListUrlIsBuiltForTheAppkeyInForce() {
		Param param = new Param();
		param.setUserid("15");
		Constants.APPKEY = "80000";
		assertEquals("http://v4.app.portal.example/dohome_hot2_80000_15.htm",
				URLUtils.getUrlPathByUrlNum(URLUtils.HOME_LIST_NUM, param));
		Constants.APPKEY = "80003";
		assertEquals("http://hnl.v4.app.portal.example/dohome_hot2_80003_15.htm",
				URLUtils.getUrlPathByUrlNum(URLUtils.HOME_LIST_NUM, param));
	}

	@Test
	public void unknownNumberOrAppkeyLeavesTheirPartOut() {
		Param param = new Param();
		param.setId("7");
		Constants.APPKEY = "80000";
		assertEquals("http://v4.app.portal.example/_80000_7.htm", URLUtils.getUrlPathByUrlNum(99999, param));
		Constants.APPKEY = "12345";
		assertEquals("dohome_hot2_12345_7.htm", URLUtils.getUrlPathByUrlNum(URLUtils.HOME_LIST_NUM, param));
	}
}
