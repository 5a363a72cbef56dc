/*
 * Defines string names used as event keys for a download's start, progress and finish.
 */
package com.tellelix.ui.events;

public class EventConstants {

	public static final String EVT_DOWNLOAD_ON_START = "EVT_DOWNLOAD_ON_START";
	public static final String EVT_DOWNLOAD_ON_PROGRESS = "EVT_DOWNLOAD_ON_PROGRESS";
	public static final String EVT_DOWNLOAD_ON_FINISHED = "EVT_DOWNLOAD_ON_FINISHED";

}
