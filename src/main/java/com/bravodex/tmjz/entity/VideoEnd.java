/*
 * A bean holding one end-text string, with only its getter and setter.
 */
package com.bravodex.tmjz.entity;

public class VideoEnd {

	private String endText;

	public String getEndText() {
		return endText;
	}

	public void setEndText(String endText) {
		this.endText = endText;
	}
	
	
}
