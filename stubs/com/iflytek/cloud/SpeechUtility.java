// Small stand-in for the iFlytek speech SDK (com.iflytek.cloud), written for this project: only what its code calls.
// There is no speech service here: createUtility keeps its parameters and starts nothing.
package com.iflytek.cloud;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/** The SDK's process-wide handle, made once from the application's parameters. */
public class SpeechUtility {
	private static SpeechUtility utility;

	private final Context context;
	/** The parameters as given: "key=value" pairs split on ','; a pair without '=' keeps an empty value. */
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	private SpeechUtility(Context context, String params) {
		this.context = context;
		if (params != null) {
			for (String pair : params.split(",")) {
				if (pair.length() == 0) {
					continue;
				}
				int eq = pair.indexOf('=');
				if (eq < 0) {
					this.params.put(pair.trim(), "");
				} else {
					this.params.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
				}
			}
		}
	}

	public static synchronized SpeechUtility createUtility(Context context, String params) {
		utility = new SpeechUtility(context, params);
		return utility;
	}
}
