/*
 * A WebView subclass adding nothing of its own; it only passes its context to WebView.
 */
package com.bravodex.tmjz.view;

import android.content.Context;
import android.webkit.WebView;

public class NewWebView extends WebView {

	public NewWebView(Context context) {
		super(context);
	}
}
