/*
 * Downloads one image off the main thread, then sets the decoded bitmap as an ImageView's
 * background back on the main thread. A failed download leaves the background as it was.
 */
package com.bravodex.tmjz.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载网络图片，作为ImageView的背景
 */
public class HttpImageTask extends AsyncTask<String, Void, Bitmap> {
	private ImageView imageView;
	private int sampleSize;

	/**
	 * @param sampleSize 缩小倍数，1为原图
	 */
	public HttpImageTask(ImageView imageView, int sampleSize) {
		this.imageView = imageView;
		this.sampleSize = sampleSize;
	}

	@Override
	protected Bitmap doInBackground(String... urls) {
		HttpURLConnection conn = null;
		try {
			// Only the first URL passed to execute is used.
			conn = (HttpURLConnection) new URL(urls[0]).openConnection();
			// Connecting and reading are each limited to 5000 ms; a timeout surfaces as an
			// IOException and yields null.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			InputStream in = conn.getInputStream();
			BitmapFactory.Options options = new BitmapFactory.Options();
			// A sample size of 2 keeps every second pixel per side, so a 640x480 image decodes to
			// 320x240.
			options.inSampleSize = sampleSize;
			return BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap != null) {
			imageView.setBackground(new BitmapDrawable(imageView.getResources(), bitmap));
		}
	}
}
