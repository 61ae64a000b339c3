/*
 * Holds one user's owner id, account, name, business id, address, mobile number, layout and site
 * id as a plain bean; unset fields read as 0 or null.
 */
package com.bravodex.tmjz.entity;

public class UserInfo {
	
	/**
	 * owner_id has no Javadoc; it is an int, as in Device, while SiteInfo keeps it as a String.
	 */
	private int owner_id;
	
	/**
	 * 帳號
	 */
	private String account;
	
	/**
	 * 姓名
	 */
	private String name;
	
	/**
	 * 業務編號
	 */
	private int busssiness_id;
	
	/**
	 * 地址
	 */
	private String addr1;
	
	/**
	 * 電話號碼
	 */
	private String contact_mobi1;
	
	/**
	 * 等級
	 */
	private String layout;
	
	/**
	 * 案件編號
	 */
	private String site_id;

	public int getOwner_id() {
		return owner_id;
	}

	public void setOwner_id(int owner_id) {
		this.owner_id = owner_id;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getBusssiness_id() {
		return busssiness_id;
	}

	public void setBusssiness_id(int busssiness_id) {
		this.busssiness_id = busssiness_id;
	}

	public String getAddr1() {
		return addr1;
	}

	public void setAddr1(String addr1) {
		this.addr1 = addr1;
	}

	public String getContact_mobi1() {
		return contact_mobi1;
	}

	public void setContact_mobi1(String contact_mobi1) {
		this.contact_mobi1 = contact_mobi1;
	}

	public String getSite_id() {
		return site_id;
	}

	public void setSite_id(String site_id) {
		this.site_id = site_id;
	}

	/**
	 * layout is a String here, whereas SiteInfo stores layout as an int.
	 */
	public String getLayout() {
		return layout;
	}

	public void setLayout(String layout) {
		this.layout = layout;
	}
	
}
