/*
 * Callback with three completion hooks: commit, upload and data fetch results.
 */
package com.renvozo.mobile.cloud.util;

public interface DataControlCallback {

	public void commitFinish(String result);
	public void uploadDataFinish(String result);
	public void getDataFinish(Object obj);
}
