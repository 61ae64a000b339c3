/*
 * Holds a progress value and a progress-page address, readable through getters only.
 */
package com.bravodex.tmjz.entity;

/**
 * 工地进度入口
 */
public class SpeedWebInfo {

	private String speed;

	/**
	 * 工地进度地址
	 */
	private String url;

	public String getSpeed() {
		return speed;
	}

	public String getUrl() {
		return url;
	}
}
