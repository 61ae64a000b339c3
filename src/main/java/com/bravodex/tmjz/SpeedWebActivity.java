/*
 * Opens the URL passed in the "speed" extra in a WebView titled as a site-progress page, with
 * scroll bars hidden. Links are loaded inside the same view, and a VJavascriptInterface is exposed
 * to page scripts as "WebViewFunc" with JavaScript enabled. The back button steps back through the
 * WebView history and closes the screen only when there is no page left to go back to.
 */
package com.bravodex.tmjz;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.bravodex.tmjz.webevent.VJavascriptInterface;
import com.bravodex.tmjzp2p.R;

public class SpeedWebActivity extends Activity {
	private TextView title_title_title;
	private Button back_btn_for_speed_web;
	private WebView speed_info;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_speed_web);
		speed_info=(WebView) findViewById(R.id.speed_web_view_show);
		title_title_title=(TextView) findViewById(R.id.title_title_title);
		back_btn_for_speed_web=(Button) findViewById(R.id.title_back_btn_for_main);
		title_title_title.setText("工地进度");
		back_btn_for_speed_web.setText("返回");
		back_btn_for_speed_web.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The back button pops web history first, so the activity closes only from the
				// first page loaded.
				if (speed_info.canGoBack()) {
					speed_info.goBack();
				}else {
					finish();
				}
			}
		});
		initData();
	}
	private void initData() {
		String url=getIntent().getStringExtra("speed");
		speed_info.setWebViewClient(new WebViewClient(){

			@Override
			public boolean shouldOverrideUrlLoading(WebView view,
					String url) {
				// Loading the link and returning true keeps navigation inside this WebView instead
				// of handing it to an external browser.
				view.loadUrl(url);
				return true;  
			}
			
		});
		speed_info.setHorizontalScrollBarEnabled(false);//水平不显示滚动条  
		speed_info.setVerticalScrollBarEnabled(false); //垂直不显示滚动条  
		speed_info.loadUrl(url);
		WebSettings infoSpeedWebSettings =speed_info.getSettings();
		VJavascriptInterface vji=new VJavascriptInterface(SpeedWebActivity.this);

		// Page scripts reach the public methods of vji through the global name WebViewFunc.
		speed_info.addJavascriptInterface(vji, "WebViewFunc");

		infoSpeedWebSettings.setJavaScriptEnabled(true);
	}
}
