/*
 * Holds one site's address, id, name and owner; its province, city and area codes; its layout and
 * size; a speedURL string and an image string. It has plain accessors and no logic.
 */
package com.bravodex.tmjz.entity;

public class SiteInfo {
	
	/**
	 * 地址
	 */
	private String addr1;	
	/**
	 * site_id is an int here but a String in Device and UserInfo.
	 */
	private int site_id;	
	private String site_name;
	/**
	 * owner_id is a String here but an int in Device and UserInfo.
	 */
	private String owner_id;
	/**
	 * Province, city and area are int codes that read as 0 until set.
	 */
	private int province;
	private int city;
	private int area;
	/**
	 * layout is an int here but a String in UserInfo.
	 */
	private int layout;
	private double size;
	private String speedURL;
	private String image;
	
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getSpeedURL() {
		return speedURL;
	}
	public void setSpeedURL(String speedURL) {
		this.speedURL = speedURL;
	}
	public int getSite_id() {
		return site_id;
	}
	public void setSite_id(int site_id) {
		this.site_id = site_id;
	}	
	public String getOwner_id() {
		return owner_id;
	}
	public void setOwner_id(String owner_id) {
		this.owner_id = owner_id;
	}
	public String getSite_name() {
		return site_name;
	}
	public void setSite_name(String site_name) {
		this.site_name = site_name;
	}
	public int getLayout() {
		return layout;
	}
	public void setLayout(int layout) {
		this.layout = layout;
	}
	public double getSize() {
		return size;
	}
	public void setSize(double size) {
		this.size = size;
	}
	public int getProvince() {
		return province;
	}
	public void setProvince(int province) {
		this.province = province;
	}
	public int getCity() {
		return city;
	}
	public void setCity(int city) {
		this.city = city;
	}
	public int getArea() {
		return area;
	}
	public void setArea(int area) {
		this.area = area;
	}
	public String getAddr1() {
		return addr1;
	}
	public void setAddr1(String addr1) {
		this.addr1 = addr1;
	}
	
}
