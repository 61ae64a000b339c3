/*
 * Closes itself as soon as it is created, showing nothing.
 */
package com.bravodex.tmjz.wxapi;

import android.app.Activity;
import android.os.Bundle;

/**
 * 微信分享后返回的页面，直接关闭
 */
public class WXEntryActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
