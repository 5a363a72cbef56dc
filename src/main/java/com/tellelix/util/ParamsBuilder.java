package com.tellelix.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 拼接 URL 查询串 k=v&k2=v2（键和值都做 URL 编码）
 */
public class ParamsBuilder {
    private final StringBuilder params = new StringBuilder();

    public ParamsBuilder add(String key, Object value) {
        if (params.length() > 0) {
            params.append('&');
        }
        params.append(encode(key)).append('=').append(encode(String.valueOf(value)));
        return this;
    }

    public ParamsBuilder put(String key, Object value) {
        return add(key, value);
    }

    public String build() {
        return params.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
