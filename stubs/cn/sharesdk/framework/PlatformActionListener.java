// Small stand-in for ShareSDK (cn.sharesdk), written for this project: only what its code calls.
// There is no share service here, so every share or user query reports an error to its listener.
package cn.sharesdk.framework;

import java.util.HashMap;

/** Receives the outcome of a platform action (share, user query). */
public interface PlatformActionListener {
	void onComplete(Platform platform, int action, HashMap<String, Object> res);

	void onError(Platform platform, int action, Throwable t);

	void onCancel(Platform platform, int action);
}
