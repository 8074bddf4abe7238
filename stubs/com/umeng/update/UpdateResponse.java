// Stand-in for Umeng update's UpdateResponse: what an update check offers.
package com.umeng.update;

public class UpdateResponse {
	public boolean hasUpdate;
	public String updateLog;
	public String version;
	public String path;
}
