/*
 * Holds one device's master data: its id, fee id, category and code; a server address and login
 * pair; WiFi name, password and security setting; damage and deposit amounts; and two int flags
 * for usability and damage. Every accessor just stores or returns its field, with no validation or
 * derived value.
 */
package com.bravodex.tmjz.entity;

public class DeviceMst {
	
	/**
	 * 裝置編號
	 */
	private int device_id;
	
	/**
	 * 費率編號
	 */
	private int fee_id;
	
	/**
	 * 裝置別
	 */
	private String device_catelog;
	
	/**
	 * 裝置代碼
	 */
	private String device_code;
	
	/**
	 * 伺服器位置
	 */
	private String server_ip;
	
	/**
	 * 帳號
	 */
	private String login_id;
	
	/**
	 * 密碼
	 */
	private String password;
	
	/**
	 * WiFi ID
	 */
	private String wifi_id;
	
	/**
	 * WiFi 密碼
	 */
	private String wifi_pw;
	
	/**
	 * wifi 安全性
	 */
	private String wifi_cd;
	
	/**
	 * 毀損點
	 */
	private double damages;
	
	/**
	 * 押金
	 */
	private double deposit;
	
	/**
	 * 是否可使用
	 */
	private int can_use;
	
	/**
	 * 是否壞了
	 */
	private int is_damaged;
	
	
	public int getDevice_id() {
		return device_id;
	}

	public void setDevice_id(int device_id) {
		this.device_id = device_id;
	}

	public int getFee_id() {
		return fee_id;
	}

	public void setFee_id(int fee_id) {
		this.fee_id = fee_id;
	}

	public String getDevice_catelog() {
		return device_catelog;
	}

	public void setDevice_catelog(String device_catelog) {
		this.device_catelog = device_catelog;
	}

	public String getDevice_code() {
		return device_code;
	}

	public void setDevice_code(String device_code) {
		this.device_code = device_code;
	}

	public String getServer_ip() {
		return server_ip;
	}

	/**
	 * Accepts any string; nothing here checks that it is an IP address or host name.
	 */
	public void setServer_ip(String server_ip) {
		this.server_ip = server_ip;
	}

	public String getLogin_id() {
		return login_id;
	}

	public void setLogin_id(String login_id) {
		this.login_id = login_id;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getWifi_id() {
		return wifi_id;
	}

	public void setWifi_id(String wifi_id) {
		this.wifi_id = wifi_id;
	}

	public String getWifi_pw() {
		return wifi_pw;
	}

	public void setWifi_pw(String wifi_pw) {
		this.wifi_pw = wifi_pw;
	}

	public String getWifi_cd() {
		return wifi_cd;
	}

	public void setWifi_cd(String wifi_cd) {
		this.wifi_cd = wifi_cd;
	}

	public double getDamages() {
		return damages;
	}

	/**
	 * Damages, like deposit, is a double taken with no sign or range check.
	 */
	public void setDamages(double damages) {
		this.damages = damages;
	}

	public double getDeposit() {
		return deposit;
	}

	public void setDeposit(double deposit) {
		this.deposit = deposit;
	}

	public int getCan_use() {
		return can_use;
	}

	/**
	 * can_use and is_damaged are ints, not booleans, so any int is accepted; this class gives no
	 * meaning to particular values.
	 */
	public void setCan_use(int can_use) {
		this.can_use = can_use;
	}

	public int getIs_damaged() {
		return is_damaged;
	}

	public void setIs_damaged(int is_damaged) {
		this.is_damaged = is_damaged;
	}
}
