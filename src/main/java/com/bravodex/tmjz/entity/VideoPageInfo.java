/*
 * Holds four numbered slots, each an int image_N paired by suffix with a String title_N, plus one
 * end text. The slots are separate fields rather than an array, so code walking them must call
 * each getter by name, and a fifth slot would need a new field pair with its own accessors.
 */
package com.bravodex.tmjz.entity;

public class VideoPageInfo {
	
	private int image_1;
	private String title_1;
	
	private int image_2;
	private String title_2;
	
	private int image_3;
	private String title_3;
	
	private int image_4;
	private String title_4;
	
	/**
	 * Same name and type as the only field in VideoEnd.
	 */
	private String endText;

	
	public int getImage_1() {
		return image_1;
	}

	public void setImage_1(int image_1) {
		this.image_1 = image_1;
	}

	public String getTitle_1() {
		return title_1;
	}

	public void setTitle_1(String title_1) {
		this.title_1 = title_1;
	}

	public int getImage_2() {
		return image_2;
	}

	public void setImage_2(int image_2) {
		this.image_2 = image_2;
	}

	public String getTitle_2() {
		return title_2;
	}

	public void setTitle_2(String title_2) {
		this.title_2 = title_2;
	}

	public int getImage_3() {
		return image_3;
	}

	public void setImage_3(int image_3) {
		this.image_3 = image_3;
	}

	public String getTitle_3() {
		return title_3;
	}

	public void setTitle_3(String title_3) {
		this.title_3 = title_3;
	}

	public int getImage_4() {
		return image_4;
	}

	public void setImage_4(int image_4) {
		this.image_4 = image_4;
	}

	public String getTitle_4() {
		return title_4;
	}

	public void setTitle_4(String title_4) {
		this.title_4 = title_4;
	}

	public String getEndText() {
		return endText;
	}

	public void setEndText(String endText) {
		this.endText = endText;
	}
	
	
}
