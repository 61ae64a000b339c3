/*
 * Displays one file passed by path and name in the intent. Names with ".mp4" are played by a
 * MediaPlayer on a SurfaceView with a play/pause button, and names with ".jpg" are shown in an
 * ImageView. While a video plays, a background thread copies the playback position into
 * positionTime every 500 ms until isPlaying turns false. onDestroy stops that loop and releases
 * the player.
 */
package com.bravodex.tmjz;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravodex.tmjzp2p.R;

import java.io.IOException;

public class ShowPlayBackActivity extends Activity {
	private TextView name;
	private ImageButton imageBtn;
	private LinearLayout imageLayout;
	private ImageView showImage;
	private LinearLayout videoLayout;
	private SurfaceView showVideo;
	private ImageButton switchBtn;
	private MediaPlayer mediaPlayer;
	private SurfaceHolder surfaceHolder;
	private Intent intent;
	private int positionTime;//记录播放时的位置
	/**
	 * isPlaying is volatile because the UI thread sets it to false on completion or destroy, while
	 * the polling thread reads it.
	 */
	private volatile Boolean isPlaying;
	private Button backBtn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView( R.layout.activity_show_play_back);
		intent = getIntent();
		positionTime = 0;
		initView();
		
	}

	private void initView() {
		String fileName = intent.getStringExtra("fileName");
		String filePath = intent.getStringExtra("filePath");
		imageBtn = (ImageButton) findViewById(R.id.menu_button);
		imageBtn.setVisibility(View.GONE);
		backBtn = (Button) findViewById(R.id.back_btn_for_title);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setText("返回");
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ShowPlayBackActivity.this.finish();
			}
		});
		name = (TextView) findViewById(R.id.title_title_title);
		name.setText(fileName);
		imageLayout = (LinearLayout) findViewById(R.id.image_layout_back_play);
		showImage = (ImageView) findViewById(R.id.show_image_play_back);
		videoLayout = (LinearLayout) findViewById(R.id.video_layout_back_play);
		showVideo = (SurfaceView) findViewById(R.id.show_video_for_play_back);
		switchBtn = (ImageButton) findViewById(R.id.switch_play_back_btn);
		switchBtn.setImageResource(R.drawable.bf);
		switchBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The icon follows the state: bf is shown while paused and zt_1 while playing.
				if (mediaPlayer.isPlaying()) {
					switchBtn.setImageResource(R.drawable.bf);
					mediaPlayer.pause();
				}else {
					switchBtn.setImageResource(R.drawable.zt_1);
					mediaPlayer.start();
				}
				
			}
		});
		// indexOf > 0 needs the extension after the first character: "a.mp4" (index 1) plays, but
		// a name that is only ".mp4" (index 0) does not. A name matching neither shows neither
		// layout.
		if (fileName.indexOf(".mp4")>0) {
			videoLayout.setVisibility(View.VISIBLE);
			mediaPlayer = new MediaPlayer();
			switchBtn.setImageResource(R.drawable.zt_1);
			playVideo(filePath);
		}else if(fileName.indexOf(".jpg")>0){
			imageLayout.setVisibility(View.VISIBLE);
			showImage.setImageURI(Uri.parse(filePath));
		}
		
	}
	
	
	/**
	 * Hands the surface to the player once it exists, because a video display cannot be set before
	 * the surface is created.
	 */
	private  class SurfaceViewCallBack implements SurfaceHolder.Callback{

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			mediaPlayer.setDisplay(holder);

		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			
		}
		
	}
	//播放
	private void playVideo(String path) {
		try {
			mediaPlayer.setDataSource(path);
			surfaceHolder = showVideo.getHolder();
			// The callback is registered before prepare so setDisplay runs when the SurfaceView's
			// surface is created.
			surfaceHolder.addCallback(new SurfaceViewCallBack());
			// prepare() blocks until the file is ready. An unreadable file throws IOException,
			// which shows a toast and closes the screen.
			mediaPlayer.prepare();
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				
				@Override
				public void onPrepared(MediaPlayer mp) {
					mediaPlayer.start();
					// The thread loops every 500 ms while isPlaying is true and records the
					// current position in milliseconds.
					new Thread(){
						@Override
						public void run(){
							isPlaying = true;
							while(isPlaying){
								positionTime = mediaPlayer.getCurrentPosition();
								try {
									sleep(500);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}
					}.start();
				}
			});
			
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mp) {
					// Completion ends the polling loop, resets the saved position to 0 and shows
					// the play icon again.
					isPlaying = false;
					positionTime = 0;
					switchBtn.setImageResource(R.drawable.bf);
				}
			});
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(this, "视频无法播放", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mediaPlayer != null) {
			// isPlaying is cleared before release so the polling loop exits on its next check.
			isPlaying = false;
			mediaPlayer.release();
		}
	}

}
