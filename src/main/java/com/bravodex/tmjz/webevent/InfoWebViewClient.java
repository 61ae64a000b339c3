/*
 * A WebViewClient that overrides no callbacks, so it behaves as the default client; its
 * constructors only keep an optional WebView and Context, leaving any omitted one null.
 */
package com.bravodex.tmjz.webevent;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class InfoWebViewClient extends WebViewClient{
	private WebView webView;
	private Context context;
	
	public InfoWebViewClient(WebView webView,Context context){
		this.webView=webView;
		this.context=context;
	}
	public InfoWebViewClient(WebView webView){
		this.webView=webView;
	}
	public InfoWebViewClient(){
		
	}
}
