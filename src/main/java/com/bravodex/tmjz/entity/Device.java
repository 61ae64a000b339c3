/*
 * Carries one device rental record: the device number and id; the owner, business, salesman, rent
 * and site it belongs to; the rental dates; the current month count; usable image time; the
 * deposit; an access key; and image data. It is a plain bean with no logic, so every getter
 * returns the last value set. Unset int fields read as 0, the double as 0.0 and Strings as null,
 * which means an id of 0 can't be told apart from one never set.
 */
package com.bravodex.tmjz.entity;

public class Device {
	
	/**
	 * 裝置序號
	 */
	private String device_number;
	
	/**
	 * 業主編號
	 */
	private int owner_id;
	
	/**
	 * 裝置編號
	 */
	private int device_id;
	
	/**
	 * 租期
	 */
	private String start_date;
	
	/**
	 * 到期日
	 */
	private String end_date;
	
	/**
	 * 目前月數
	 */
	private int cur_mouth;
	
	/**
	 * 可使用影像時間
	 */
	private int usable_time_long;
	
	/**
	 * 保證金
	 */
	private double deposit;
	
	/**
	 * 案件編號
	 */
	private String site_id;
	
	/**
	 * 租約編號
	 */
	private int rent_id;
	
	/**
	 * 商家編號
	 */
	private int business_id;
	
	/**
	 * tran-token
	 */
	private String accesskey;
	
	private int tempNum;
	
	/**
	 * 業務員編號
	 */
	private int salesman_id;

	/**
	 * get image
	 */
	private int imageId;
	
	/**
	 * image is a String while imageId is an int; they are set separately, and nothing here keeps
	 * the two in step.
	 */
	private String image;
	
	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	/**
	 * site_id is a String here, but SiteInfo stores site_id as an int, so moving a value between
	 * the two needs a conversion.
	 */
	public String getSite_id() {
		return site_id;
	}

	public void setSite_id(String site_id) {
		this.site_id = site_id;
	}

	public String getAccesskey() {
		return accesskey;
	}

	public void setAccesskey(String accesskey) {
		this.accesskey = accesskey;
	}

	public int getOwner_id() {
		return owner_id;
	}

	public void setOwner_id(int owner_id) {
		this.owner_id = owner_id;
	}

	public int getImageId() {
		return imageId;
	}

	public void setImageId(int imageId) {
		this.imageId = imageId;
	}

	public int getTempNum() {
		return tempNum;
	}

	public void setTempNum(int tempNum) {
		this.tempNum = tempNum;
	}

	public int getRent_id() {
		return rent_id;
	}

	public void setRent_id(int rent_id) {
		this.rent_id = rent_id;
	}

	public int getBusiness_id() {
		return business_id;
	}

	public void setBusiness_id(int business_id) {
		this.business_id = business_id;
	}

	public int getSalesman_id() {
		return salesman_id;
	}

	public void setSalesman_id(int salesman_id) {
		this.salesman_id = salesman_id;
	}

	public int getDevice_id() {
		return device_id;
	}

	public void setDevice_id(int device_id) {
		this.device_id = device_id;
	}

	/**
	 * Start and end dates are raw strings: nothing here parses them or checks their format, so any
	 * text is accepted.
	 */
	public String getStart_date() {
		return start_date;
	}

	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}

	public String getEnd_date() {
		return end_date;
	}

	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}

	public int getCur_mouth() {
		return cur_mouth;
	}

	public void setCur_mouth(int cur_mouth) {
		this.cur_mouth = cur_mouth;
	}

	public int getUsable_time_long() {
		return usable_time_long;
	}

	public void setUsable_time_long(int usable_time_long) {
		this.usable_time_long = usable_time_long;
	}

	/**
	 * Stored as a double with no sign or range check.
	 */
	public double getDeposit() {
		return deposit;
	}

	public void setDeposit(double deposit) {
		this.deposit = deposit;
	}

	public String getDevice_number() {
		return device_number;
	}

	public void setDevice_number(String device_number) {
		this.device_number = device_number;
	}
	
	
}
