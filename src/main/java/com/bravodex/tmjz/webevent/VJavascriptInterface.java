/*
 * Links page script to sharing: jsCallWebView, exposed to JavaScript, shows a full-screen popup
 * whose two buttons share through this instance's WXShare to the session or timeline scene and
 * then close it. Which share runs depends on isType: "web" and "text" use the ids stored at
 * construction, and anything else uses the url and text passed from the page. mPopupWindow holds
 * the latest popup, which popupIsShow, popup and popupdismiss read.
 */
package com.bravodex.tmjz.webevent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.bravodex.tmjz.wxapi.WXShare;
import com.bravodex.tmjzp2p.R;

public class VJavascriptInterface {

	/**
	 * Built in every constructor; creating it also registers the app id with the WeChat SDK.
	 */
	private WXShare share;

	private Context context;
	private PopupWindow mPopupWindow;
	
	
	/**
	 * These stay null with the one-argument constructor, and the "web" and "text" branches pass
	 * them on as they are.
	 */
	private String business_id;
	private String site_id;
	private String owner_id;
	
	/**
	 * Set only by the six-argument constructor; only the "text" branch reads them, passing them to
	 * the server lookup behind WXShare.ShareMsg.
	 */
	private String accesskey;
	private String device_id;
	

	public VJavascriptInterface(Context context){
		this.context = context;
		share = new WXShare(context);
	}
	
	public VJavascriptInterface(Context context,String business_id,String site_id,String owner_id){
		this.context = context;
		this.business_id=business_id;
		this.site_id=site_id;
		this.owner_id=owner_id;
		share = new WXShare(context);
	}
	
	public VJavascriptInterface(Context context,String business_id,String site_id,String owner_id,String accesskey,String device_id){
		this.context = context;
		this.business_id=business_id;
		this.site_id=site_id;
		this.owner_id=owner_id;
		this.accesskey=accesskey;
		this.device_id=device_id;

		share = new WXShare(context);
	}
	 
	@JavascriptInterface
	public void jsCallWebView(final String isType,final String url,final String text) {
		// a page's script calls in on the WebView's bridge thread; the popup is shown on the UI thread
		if (Looper.myLooper() != Looper.getMainLooper()) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					jsCallWebView(isType, url, text);
				}
			});
			return;
		}
		
		// A fresh view and popup are built on every call and replace mPopupWindow, so the accessor
		// methods below see only the newest popup.
		View view = LayoutInflater.from(context).inflate(R.layout.popup_layout, null);
		mPopupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
		View rootview = LayoutInflater.from(context).inflate(R.layout.activity_main, null);
		// MATCH_PARENT in both directions makes the popup fill the window, so the gravity and zero
		// offsets place it over the whole screen.
		mPopupWindow.showAtLocation((View) rootview.findViewById(R.id.activity_main), Gravity.BOTTOM|Gravity.RIGHT, 0, 0);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
		// The outside-touch and focus settings come after showAtLocation, and update() applies
		// them to the popup already on screen; focus lets it receive the back key handled below.
		mPopupWindow.update();
		
		LinearLayout  wxShar=(LinearLayout) view.findViewById(R.id.wx_shar);
		LinearLayout  pyqShar=(LinearLayout) view.findViewById(R.id.pyq_shar);
		LinearLayout  cancelShare=(LinearLayout) view.findViewById(R.id.popup_dismiss); 
		// Alpha 200 out of 255 leaves the cancel area's background partly see-through; the layout
		// must give it a background drawable or this call fails.
		cancelShare.getBackground().setAlpha(200);
		
         // The content view must be focusable in touch mode to get key events; without this the
         // back-key listener would not be called.
         view.setFocusable(true); 
         view.setFocusableInTouchMode(true); 
         
         view.setOnKeyListener(new OnKeyListener() {
             
             @Override
             public boolean onKey(View v, int keyCode, KeyEvent event) { 
                       
                     if(keyCode == KeyEvent.KEYCODE_BACK)
                     {  
                     	if(mPopupWindow!=null){
                     		mPopupWindow.dismiss();
                     	}
                     }
                     // Returning false leaves the key event unconsumed, so it still goes on to
                     // other handlers after the popup is dismissed.
                     return false;
             }
         }); 
		
		wxShar.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// "web" shares the progress page built from the stored ids, "text" first asks the
				// server for credentials so the share happens later in the response, and any other
				// type, null included, shares the page's url with its text as the message.
				if("web".equals(isType)){
					share.weiXinWebShare("WXSceneSession",site_id,business_id,owner_id);
				}
				else if("text".equals(isType)){
					share.ShareMsg(accesskey,business_id,owner_id,device_id,site_id, "WXSceneSession");
				}
				else{
					share.weiXinLinkShare("WXSceneSession",url,text);
				}
				// Dismissal runs as soon as the share call returns; for "text" the request is
				// still pending, so the share appears after the popup is gone.
				VJavascriptInterface.this.popupdismiss();
			}
		});
		
		// Same three-way choice as the button above, but for the WXSceneTimeline scene.
		pyqShar.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 if("web".equals(isType)){
					share.weiXinWebShare("WXSceneTimeline",site_id,business_id,owner_id);
				}
				else if("text".equals(isType)){
					share.ShareMsg(accesskey,business_id,owner_id,device_id,site_id, "WXSceneTimeline");
				}else{
					share.weiXinLinkShare("WXSceneTimeline",url,text);
				}
				 VJavascriptInterface.this.popupdismiss();
				
			}
		});
		
		cancelShare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				VJavascriptInterface.this.popupdismiss();
			}
		});
	}
	
	/**
	 * False before the first jsCallWebView and after the popup has been dismissed.
	 */
	public boolean popupIsShow(){
		return mPopupWindow!=null&&mPopupWindow.isShowing();
	}
	
	/**
	 * Returns null until jsCallWebView has run once.
	 */
	public PopupWindow popup(){
		
		return mPopupWindow;
	}
	
	/**
	 * Does nothing when no popup exists or it is already hidden, so it may be called repeatedly.
	 */
	public void popupdismiss(){
		if(mPopupWindow!=null&&mPopupWindow.isShowing()){
			mPopupWindow.dismiss();
		}
	}
}
