/*
 * Plain holder for one site contact's name and phone number, read and written through getters and
 * setters.
 */
package com.bravodex.tmjz.entity;

/**
 * 工地联系人
 */
public class Contact {

	/**
	 * 姓名
	 */
	private String contact_name;

	/**
	 * 电话号码
	 */
	private String contact_mobi1;

	public String getContact_name() {
		return contact_name;
	}

	public void setContact_name(String contact_name) {
		this.contact_name = contact_name;
	}

	public String getContact_mobi1() {
		return contact_mobi1;
	}

	public void setContact_mobi1(String contact_mobi1) {
		this.contact_mobi1 = contact_mobi1;
	}
}
