/*
 * Android update record; the version code and the force flag are Strings too, so callers must
 * parse them.
 */
package com.raltetix.news.common.configModle;

import com.raltetix.news.entrys.BaseBean;

public class AppUpdateBean extends BaseBean{
	public String updateTime;
	public String versionCode;
	public String versionName;
	public String versionDesc;
	public String force;
	public String androidUpdateUrl;
}
