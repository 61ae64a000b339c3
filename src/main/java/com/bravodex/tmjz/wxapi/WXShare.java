/*
 * Shares pages to the Wechat session and WechatMoments timeline through ShareSDK, with the scene
 * passed as the string WXSceneSession or WXSceneTimeline; any other string counts as session.
 * weiXinWebShare, weiXinLinkShare and shareWebInfo build share params directly, while ShareMsg
 * first posts the access key and ids to a server and, on a code 200 reply, stores the returned
 * account and password and shares a download link carrying them. The instance itself is the
 * ShareSDK action listener for every share, and its callbacks only log. The constructor also
 * registers APP_ID through an IWXAPI.
 */
package com.bravodex.tmjz.wxapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.wechat.utils.WechatHelper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class WXShare implements PlatformActionListener {

	private static final String WXSCENESESSION = "WXSceneSession";
	private static final String WXSCENETIMELINE = "WXSceneTimeline";

	/**
	 * Overwritten by each successful credential lookup and then passed straight into share, so
	 * they hold the last reply's values.
	 */
	private String account;
	private String password;
	
	private Handler mHandler;
	
	private IWXAPI api;

	private Context context;
	
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";
	

	public WXShare(Context context) {
		this.context = context;
		regToWx(context);
	}

	/**
	 * The null check only matters within one instance; registerApp runs on every construction.
	 */
	private void regToWx(Context context) {
		if (api == null) {
			api = WXAPIFactory.createWXAPI(context, APP_ID, false);
		}
		api.registerApp(APP_ID);

	}
	
	/**
	 * Builds the download-page link from account and password; for the timeline the content text
	 * also replaces the title.
	 */
	public void share(String isWhere,String account,String password,String newUrl){
		
		String content = "视频分享内容：我的装修工地，视频分享给大家，下载App即可观看";
		String title = "透明装修";
		String url = "http://www.decor-share.example/bdecorate/mobile/downShare.htm?ua="+account+"&ub="+password;
		String image = "http://www.decor-share.example/bdecorate/shareimg/icon.png";
		
        // Session and timeline need different ShareParams subclasses, both held as
        // WechatHelper.ShareParams so one set of setters fills either; share type 4 matches the
        // other link shares.
        WechatHelper.ShareParams sp;
		if(WXSCENETIMELINE.equals(isWhere)){
			sp = new WechatMoments.ShareParams();
			title = content;
		}else{  
			sp = new Wechat.ShareParams();
		}
		sp.setTitle(title);
		sp.setUrl(url);  
		sp.setText(content);
		sp.setImageUrl(image);
		sp.setShareType(4);
		
		// The platform must match the params type chosen above, so the same scene test is repeated
		// here.
		Platform plat;
		if(WXSCENETIMELINE.equals(isWhere)){
			plat = ShareSDK.getPlatform(WechatMoments.NAME);
		}else{
			plat = ShareSDK.getPlatform(Wechat.NAME);
		}
  
		// Results arrive later through onComplete, onError or onCancel on this object.
		plat.setPlatformActionListener(this);

		plat.share(sp);
	}

	/**
	 * 微信网页分享
	 */
	public void shareWebInfo(String isWhere,String site_id,String business_id,String owner_id) {
		// Sends the progress page address as plain text (SHARE_TEXT) using Wechat.ShareParams in
		// both scenes; only the timeline gets an image URL.
		String content = "http://www.decor-share.example/bdecorate/mobile/progress.htm?site_id="+site_id+"&owner_id="+owner_id+"&business_id="+business_id+"&flag=2";
		Wechat.ShareParams sp = new Wechat.ShareParams();
		sp.setTitle("分享工地进度");
		sp.setText(content);
		sp.setShareType(Platform.SHARE_TEXT);

		Platform wechat;
		if(WXSCENETIMELINE.equals(isWhere)){
			sp.setImageUrl("http://www.decor-share.example/bdecorate/shareimg/icon.png");
			wechat = ShareSDK.getPlatform(WechatMoments.NAME);
		}else{
			wechat = ShareSDK.getPlatform(Wechat.NAME);
		}
  
		wechat.setPlatformActionListener(this);  
		wechat.share(sp);
	}

	/**
	 * Encodes the bitmap as PNG, a lossless format for which compress ignores the quality 100.
	 */
	private byte[] bmpToByteArray(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	
	/**
	 * 微信web分享
	 */
	public void weiXinWebShare(String isWhere,String site_id,String business_id,String owner_id) {
		
		String title = "透明装修";
		String content = "我家正在装修，大家快来帮我把把关！【手机随时随地看工地现场直播】";
		
		String image = "http://www.decor-share.example/bdecorate/shareimg/icon.png";
		// Same progress page as shareWebInfo but sent as a link with title, text and image;
		// site_id "7", owner_id "3", business_id "5" give the query
		// ?site_id=7&owner_id=3&business_id=5&flag=2.
		String url = "http://www.decor-share.example/bdecorate/mobile/progress.htm?site_id="+site_id+"&owner_id="+owner_id+"&business_id="+business_id+"&flag=2";
		
		WechatHelper.ShareParams sp;
		
		if(WXSCENETIMELINE.equals(isWhere)){
			sp = new WechatMoments.ShareParams();
			title = content;
		}else{  
			sp = new Wechat.ShareParams();
		}
		sp.setTitle(title);
		sp.setUrl(url);  
		sp.setText(content);
		sp.setImageUrl(image);
		sp.setShareType(4);
		
		Platform plat;
		if(WXSCENETIMELINE.equals(isWhere)){
			plat = ShareSDK.getPlatform(WechatMoments.NAME);
		}else{
			plat = ShareSDK.getPlatform(Wechat.NAME);
		}

		plat.setPlatformActionListener(this);

		// 执行图文分享
		plat.share(sp); 
	}

	/**
	 * 微信web分享
	 */
	public void weiXinLinkShare(String isWhere,String url,String webtitle) {
		
		String title = "透明装修";
		// webtitle becomes the text and, for the timeline, the title as well.
		String content = webtitle;
		String image = "http://www.decor-share.example/bdecorate/shareimg/icon.png";
		
		// Forces the flag to 2: "a.htm?x=1&flag=1" becomes "a.htm?x=1&flag=2", and "a.htm?x=1"
		// becomes "a.htm?x=1&flag=2"; "a.htm?flag=1" has no "&flag=1", so it takes the append
		// path. url must be non-null.
		url = url.indexOf("&flag=1")>-1?url.replace("&flag=1", "&flag=2"):url+"&flag=2";
		
		WechatHelper.ShareParams sp;
		
		if(WXSCENETIMELINE.equals(isWhere)){
			sp = new WechatMoments.ShareParams();
			title = content;
		}else{
			sp = new Wechat.ShareParams();
		}
		sp.setTitle(title);
		sp.setUrl(url); 
		sp.setText(content);
		sp.setImageUrl(image);
		sp.setShareType(4);
		
		Platform plat;
		if(WXSCENETIMELINE.equals(isWhere)){
			plat = ShareSDK.getPlatform(WechatMoments.NAME);
		}else{
			plat = ShareSDK.getPlatform(Wechat.NAME);
		}

		plat.setPlatformActionListener(this);

		// 执行图文分享
		plat.share(sp);
	}
	

	/**
	 * Returns type followed by the current time in milliseconds, so "img" at 1000 ms gives
	 * "img1000", or the bare time when type is null.
	 */
	private static String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * Returns at once; any share happens later in the HTTP response callback.
	 */
	public void ShareMsg(String accesskey, String business_id,String owner_id, String device_id,String site_id, String isWhere) {
		getInfomation(accesskey, business_id,owner_id,device_id,site_id,isWhere);
	}

	private void getInfomation(String accesskey, final String business_id,final String owner_id, String device_id, final String site_id,final String isWhere) {

		// the access key and the device go in the request body, over https
		String url = "https://www.decor-share.example/CdecorateAPI/device/tempAccountServlet.jsp";
		// owner_id is not sent; it is used only in the link built after a successful reply.
		RequestParams params = new RequestParams();
		params.put("accesskey", accesskey);
		params.put("business_id", business_id);
		params.put("site_id", site_id);
		params.put("device_id", device_id);
		params.put("flag", "2");
		
		// the access key is left out of the log
		Log.v("", "==================url business_id=" + business_id + "&site_id=" + site_id);
		AsyncHttpClient client = new AsyncHttpClient();
		// Five-second timeout; a timeout ends in onFailure and its network toast.
		client.setTimeout(5000);
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				JSONArray info;	
				JSONObject object;
				JSONObject msgObject;

				try {
					// "info" is read before the code check, so a reply without an info array, or
					// with an empty one, ends in the JSONException branch and its contact toast.
					object = new JSONObject(new String(responseBody));
					 info = object.getJSONArray("info");
					// optInt yields 0 for a missing or non-numeric code, which takes the error
					// branch and shows info[0].message.
					if (object.optInt("code") == 200) {
						msgObject = (JSONObject) info.get(0);
						account = msgObject.getString("account");
						password = msgObject.getString("password");
						
						// account and password here are the fields just stored; share builds its
						// download link from them.
						WXShare.this.share(isWhere, account, password, "http://www.decor-share.example/bdecorate/mobile/downIndex.htm?business_id="+business_id+"&flag=2&owner_id="+owner_id);
					} else {
						JSONObject item = info.getJSONObject(0);
						Toast.makeText(context,item.getString("message"),Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(context, "请与装修负责人联系", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// Any non-2xx status or transport failure ends here with one generic toast; the
				// body and error are not read.
				Toast.makeText(context, "请在网络通讯好的环境下访问",Toast.LENGTH_SHORT).show();
			}
		});

	}

	/**
	 * The three listener callbacks only log a marker number, 1 for cancel, 2 for complete and 3
	 * for error, under an empty tag.
	 */
	@Override
	public void onCancel(Platform platform, int action) {
		Log.v("", "oooooooooooooooooo  1");
		
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		Log.v("", "oooooooooooooooooo  2");
		
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		Log.v("", "oooooooooooooooooo  3");
		
	}

}
