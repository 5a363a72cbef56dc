package com.tellelix.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlUtils {

	/**
	 * 把网址里的中文、空格等非 ASCII 可见字符按 UTF-8 编码（%XX），网址本身的 :/?&= 等保持不变
	 */
	public static String encodeUrl(String url) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < url.length();) {
			int c = url.codePointAt(i);
			int len = Character.charCount(c);
			if (c > ' ' && c < 127) {
				sb.append((char) c);
			} else {
				try {
					sb.append(URLEncoder.encode(url.substring(i, i + len), "UTF-8").replace("+", "%20"));
				} catch (UnsupportedEncodingException e) {
					sb.append(url, i, i + len);
				}
			}
			i += len;
		}
		return sb.toString();
	}
}
