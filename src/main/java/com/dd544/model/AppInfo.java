/*
 * Plain bean for one recommended app. Its getter and setter pairs let the JSON list parser fill it
 * by property name, and any field the JSON leaves out stays null.
 */
package com.dd544.model;

/**
 * 推荐应用，由推荐列表的JSON填充
 */
public class AppInfo {
	private String appName;
	private String appIcon;
	private String desc;
	private String downUrl;

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppIcon() {
		return appIcon;
	}

	public void setAppIcon(String appIcon) {
		this.appIcon = appIcon;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getDownUrl() {
		return downUrl;
	}

	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}
}
