/*
 * A callback that receives a download event by its name, along with an untyped payload.
 */
package com.tellelix.ui.events;

public interface IDownloadEventsListener {

	public void onDownloadEvent(String eventName, Object args);
}
