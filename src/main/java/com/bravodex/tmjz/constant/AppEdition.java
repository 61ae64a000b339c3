/*
 * Exposes a fixed version string; getEdition needs an instance.
 */
package com.bravodex.tmjz.constant;

/**
 * 系統版本號
 * 
 */
public class AppEdition {
	
	/**
	 * 軟體版本號
	 */
	private static final String EDITION = "1.0.0";
	
	public String getEdition(){
		return EDITION;
	}
}
