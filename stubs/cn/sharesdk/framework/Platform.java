// Stand-in for ShareSDK's Platform (ShareSDK is not served): share() logs what it was given under
// the tag "ShareSDK" and reports the share as done to the listener; nothing leaves the machine.
package cn.sharesdk.framework;

import android.util.Log;

import java.util.HashMap;

public class Platform {
	public static final int SHARE_TEXT = 1;
	private static final int ACTION_SHARE = 1;

	public static class ShareParams {
		private final HashMap<String, Object> params = new HashMap<String, Object>();

		public void setTitle(String title) {
			params.put("title", title);
		}

		public void setText(String text) {
			params.put("text", text);
		}

		public void setUrl(String url) {
			params.put("url", url);
		}

		public void setImageUrl(String imageUrl) {
			params.put("imageUrl", imageUrl);
		}

		public void setShareType(int shareType) {
			params.put("shareType", shareType);
		}
	}

	private final String name;
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void share(ShareParams sp) {
		Log.i("ShareSDK", name + " " + sp.params);
		if (listener != null) {
			listener.onComplete(this, ACTION_SHARE, sp.params);
		}
	}
}
