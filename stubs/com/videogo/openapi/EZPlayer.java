// Stand-in for the EZVIZ SDK's live player (the SDK is not served and the camera is a device):
// it keeps the camera it was made for and logs under the tag "EZPlayer" when it starts and stops
// showing it on the surface; no picture is fetched.
package com.videogo.openapi;

import android.util.Log;
import android.view.SurfaceHolder;

public class EZPlayer {
	private static final String TAG = "EZPlayer";
	private final String accessToken;
	private final String deviceSerial;
	private final int cameraNo;
	private SurfaceHolder holder;

	public EZPlayer(String accessToken, String deviceSerial, int cameraNo) {
		this.accessToken = accessToken;
		this.deviceSerial = deviceSerial;
		this.cameraNo = cameraNo;
	}

	public void setSurfaceHold(SurfaceHolder holder) {
		this.holder = holder;
	}

	public void startRealPlay() {
		Log.i(TAG, "start " + deviceSerial + " camera " + cameraNo + (accessToken == null ? " without" : " with") + " token"
				+ (holder == null ? "" : " on surface"));
	}

	public void stopRealPlay() {
		Log.i(TAG, "stop " + deviceSerial + " camera " + cameraNo);
	}
}
