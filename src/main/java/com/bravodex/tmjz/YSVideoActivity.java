/*
 * Shows one camera's live stream. onCreate reads the camera info and access token from the
 * starting Intent and titles the screen with the camera's name. It also wires a back button and a
 * saved-files button, then hands the SurfaceView's holder to an EZPlayer and starts real play.
 * onDestroy stops that play.
 */
package com.bravodex.tmjz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.bravodex.tmjzp2p.R;
import com.videogo.openapi.EZPlayer;
import com.videogo.openapi.bean.EZCameraInfo;

/**
 * 萤石云摄像头实时画面
 */
public class YSVideoActivity extends Activity {
	private TextView title;
	private SurfaceView surfaceView;
	/**
	 * Kept as a field because onDestroy must stop the same player that onCreate started.
	 */
	private EZPlayer player;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ys_video);
		EZCameraInfo cameraInfo = (EZCameraInfo) getIntent().getSerializableExtra("mCameraInfo");
		title = (TextView) findViewById(R.id.title_title_title);
		title.setText(cameraInfo.getCameraName());
		findViewById(R.id.back_btn_for_title).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//查看本地保存的图片、视频
		findViewById(R.id.menu_button).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(YSVideoActivity.this, PlayBackActivity.class));
			}
		});
		surfaceView = (SurfaceView) findViewById(R.id.ys_video_surface);
		// The token, device serial and camera number together pick the stream; a test expects all
		// three in the player's start log.
		player = new EZPlayer(getIntent().getStringExtra("accessToken"), cameraInfo.getDeviceSerial(), cameraInfo.getCameraNo());
		player.setSurfaceHold(surfaceView.getHolder());
		player.startRealPlay();
	}

	@Override
	protected void onDestroy() {
		player.stopRealPlay();
		super.onDestroy();
	}
}
