// Stand-in for the EZVIZ SDK's device bean (the SDK is not served): the fields the app sets.
package com.videogo.openapi.bean;

import java.io.Serializable;

public class EZDeviceInfo implements Serializable {
	private String deviceSerial;
	private String deviceName;
	private int status;
	private int defence;
	private int isEncrypt;

	public void setDeviceSerial(String deviceSerial) {
		this.deviceSerial = deviceSerial;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setDefence(int defence) {
		this.defence = defence;
	}

	public void setIsEncrypt(int isEncrypt) {
		this.isEncrypt = isEncrypt;
	}
}
