/*
 * Abstract link in a chain of updaters: each holds the next one, and subclasses define update().
 */
package com.tellelix.download;

abstract class DatabaseUpdater {
private DatabaseUpdater mUpdater;
	
	/**
	 * 设置责任链中的下一个更新者 
	 */
	public void setUpdater(DatabaseUpdater updater) {
		mUpdater = updater;
	}
	
	public DatabaseUpdater getUpdater() {
		return mUpdater;
	}
	
	/**
	 * 更新机制
	 */
	abstract void update();
}
