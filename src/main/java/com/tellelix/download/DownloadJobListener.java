package com.tellelix.download;

/**
 * Observable listener
 * 
 * @category DownloadListener
 */
public interface DownloadJobListener {
	/**
	 * Download Started
	 * 
	 * @param job
	 */
	public void downloadStarted(DownloadJob job);

	/**
	 * downloadOnDownloading
	 * 
	 * @param job
	 */
	public void downloadOnDownloading(DownloadJob job);

	/**
	 * Progress callback intended for notification updates while downloading.
	 */
	public void updateNotifyOnDownloading(DownloadJob job);

	/**
	 * Download paused
	 * 
	 * @param job
	 */
	public void downloadPaused(DownloadJob job);
	
	/**
	 * Called while the job is in the paused state, separate from the downloadPaused transition.
	 */
	public void downloadOnPause(DownloadJob job);

	/**
	 * Download ended
	 * 
	 * @param job
	 */
	public void downloadEnded(DownloadJob job);
}
