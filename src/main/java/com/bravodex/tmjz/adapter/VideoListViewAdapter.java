/*
 * Backs a ListView whose rows mix site headers, contacts, devices, plain messages, four-icon
 * blocks, end text and link rows, picking a layout from each element's runtime class. getView
 * first finds or creates a holder for the row's type, then binds data and click listeners in a
 * second switch on the same type. Tapping a device image starts a chain of three asynchronous HTTP
 * posts (an access token from the app's server, then device info, then the camera list), each
 * started from the previous success callback and ending in YSVideoActivity. Contact rows open the
 * dialer, and site and link rows open SpeedWebActivity.
 */
package com.bravodex.tmjz.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravodex.tmjz.SpeedWebActivity;
import com.bravodex.tmjz.YSVideoActivity;
import com.bravodex.tmjz.entity.Contact;
import com.bravodex.tmjz.entity.Device;
import com.bravodex.tmjz.entity.SiteInfo;
import com.bravodex.tmjz.entity.SpeedWebInfo;
import com.bravodex.tmjz.entity.VideoEnd;
import com.bravodex.tmjz.entity.VideoPageInfo;
import com.bravodex.tmjz.util.HttpImageTask;
import com.bravodex.tmjz.webevent.VJavascriptInterface;
import com.bravodex.tmjzp2p.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-row state; each row's state lives in the holder stored as that row view's tag, and
 * the backing list is read again on every call.
 */
public class VideoListViewAdapter extends BaseAdapter {
	/**
	 * Used to inflate layouts, show toasts and start the dialer, web and video activities.
	 */
	private Context context;
	/**
	 * Elements of mixed classes in display order; each element's class decides its row layout.
	 */
	private List<Object> list;
	/**
	 * Static, so one value is shared by every instance of this adapter.
	 */
	private static int tempNum=0;

	/**
	 * 初始化
	 * 
	 * @param c
	 * @param l
	 */
	public VideoListViewAdapter(Context c, List<Object> l) {
		super();
		this.context = c;
		// Keeps the caller's list reference rather than a copy, so later changes to it appear once
		// the ListView is told to refresh.
		this.list = l;
	}

	/**
	 * Every element, whatever its class, is exactly one row.
	 */
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Starts at 3, so an object matching none of the checks below is also given type 3.
		int type = 3;
		Object object = list.get(position);
		// Mapping is SiteInfo 0, Contact 1, Device 2, String 3, VideoPageInfo 4, VideoEnd 5,
		// SpeedWebInfo 6; these numbers must agree with getViewTypeCount and with the case labels
		// in getView.
		if (object instanceof SiteInfo) {
			type = 0;
		} else if (object instanceof Contact) {
			type = 1;
		} else if (object instanceof Device) {
			type = 2;
		} else if (object instanceof String) {
			type = 3;
		} else if (object instanceof VideoPageInfo) {
			type = 4;
		}else if(object instanceof VideoEnd){
			type=5;
		}else if(object instanceof SpeedWebInfo){
			type=6;
		}
		return type;
	}

	/**
	 * ListView keeps one recycle pool per type and needs every value from getItemViewType to be
	 * below this count, so a new row type means raising 7.
	 */
	@Override
	public int getViewTypeCount() {
		return 7;
	}

	/**
	 * Returns the position boxed as an Integer, not the list element; getView reads the element
	 * from list itself.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	/**
	 * Ids equal positions, so a row's id changes when elements before it are inserted or removed.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolderString holderString = null;
		ViewHolderDeviceInfo holderDeviceInfo = null;
		ViewHolderContact holderContact = null;
		ViewHolderIfNull holderIfNull = null;
		VideoPageHolderDeviceInfo holderVideoPage = null;
		VideoEndHolderInfo holderEndInfo=null;
		SpeedWebHolderDeviceInfo holderSpeed=null;
		// Computed once and used by all three switches, so the holder found or made always matches
		// the layout bound below.
		int type = getItemViewType(position);
		// A non-null convertView comes from the recycle pool for this same type, which is why each
		// tag can be cast to that type's holder without checking.
		if (null == convertView) {
			// 判断是设备对应ListView中的一项还是获得的字符串对应的。
			switch (type) {
			case 0:
				// Child views are looked up once here and kept in the holder, so rebinding a
				// recycled row skips findViewById.
				holderString = new ViewHolderString();
				convertView = LayoutInflater.from(context).inflate(R.layout.video_title_show, parent, false);
				holderString.site_name=(TextView)convertView.findViewById(R.id.site_name_text);
				holderString.speed_web_btn=(Button)convertView.findViewById(R.id.speed_web_btn_for_list);
				convertView.setTag(holderString);
				break;
			case 1:
				holderContact=new ViewHolderContact();
				convertView=LayoutInflater.from(context).inflate(R.layout.video_contact_show, parent,false);
				holderContact.contact_name=(TextView)convertView.findViewById(R.id.contact_name);
				holderContact.contact_phone=(TextView)convertView.findViewById(R.id.contact_phone_num);
				holderContact.call_phone_number=(ImageButton)convertView.findViewById(R.id.phone_number_call_tel);
				convertView.setTag(holderContact);
				break;
			case 2:
				holderDeviceInfo = new ViewHolderDeviceInfo();
				convertView = LayoutInflater.from(context).inflate(R.layout.list_for_video_layout, parent,false);
				holderDeviceInfo.videoNum = (TextView) convertView.findViewById(R.id.video_number);
				holderDeviceInfo.imageView = (ImageView) convertView.findViewById(R.id.video_image_show);
				holderDeviceInfo.play_image_for_list=(ImageView)convertView.findViewById(R.id.play_image_for_list);
				holderDeviceInfo.share_button_image=(ImageButton)convertView.findViewById(R.id.share_device_button_for_list);
				convertView.setTag(holderDeviceInfo);
				break;
			case 3:
				holderIfNull = new ViewHolderIfNull();
				convertView = LayoutInflater.from(context).inflate(R.layout.device_is_zero, parent, false);
				holderIfNull.info=(TextView)convertView.findViewById(R.id.device_is_null);
				convertView.setTag(holderIfNull);
				break;
			case 4: // 非设备列表ListView项
				holderVideoPage = new VideoPageHolderDeviceInfo();
				convertView = LayoutInflater.from(context)
						.inflate(R.layout.video_other_layout, null);
				holderVideoPage.icon_1 = (ImageView) convertView.findViewById(R.id.icon_iamge_show);
				holderVideoPage.title_1 = (TextView) convertView.findViewById(R.id.icon_title_show);
				holderVideoPage.icon_2 = (ImageView) convertView.findViewById(R.id.icon_iamge_show_2);
				holderVideoPage.title_2 = (TextView) convertView.findViewById(R.id.icon_title_show_2);
				holderVideoPage.icon_3 = (ImageView) convertView.findViewById(R.id.icon_iamge_show_3);
				holderVideoPage.title_3 = (TextView) convertView.findViewById(R.id.icon_title_show_3);
				holderVideoPage.icon_4 = (ImageView) convertView.findViewById(R.id.icon_iamge_show_4);
				holderVideoPage.title_4 = (TextView) convertView.findViewById(R.id.icon_title_show_4);
				holderVideoPage.endText=(TextView)convertView.findViewById(R.id.video_end_text);
				convertView.setTag(holderVideoPage);
				break;
			case 5:
				holderEndInfo=new VideoEndHolderInfo();
				convertView=LayoutInflater.from(context).inflate(R.layout.video_end_layout, null);
				holderEndInfo.endText=(TextView)convertView.findViewById(R.id.video_end_text);
				convertView.setTag(holderEndInfo);
				break;
			case 6:
				holderSpeed=new SpeedWebHolderDeviceInfo();
				convertView=LayoutInflater.from(context).inflate(R.layout.video_speed_show, null);
				holderSpeed.speed_web_view=(LinearLayout)convertView.findViewById(R.id.speed_layout_for_video);
				convertView.setTag(holderSpeed);
				break;
			default:
				break;
			}
		} else {
			switch (type) {
			case 0:
				holderString=(ViewHolderString)convertView.getTag();
				break;
			case 1:
				holderContact=(ViewHolderContact)convertView.getTag();
				break;
			case 2:
				holderDeviceInfo=(ViewHolderDeviceInfo)convertView.getTag();
				break;
			case 3:
				holderIfNull=(ViewHolderIfNull)convertView.getTag();
				break;
			case 4:
				holderVideoPage=(VideoPageHolderDeviceInfo)convertView.getTag();
				break;
			case 5:
				holderEndInfo=(VideoEndHolderInfo)convertView.getTag();
				break;
			case 6:
				holderSpeed=(SpeedWebHolderDeviceInfo)convertView.getTag();
				break;
			default:
				break;
			}
		}
		// Runs for fresh and recycled rows alike; listeners are set again each time because a
		// recycled view may still carry a listener for the element it showed before.
		switch (type) {
		case 0:
			SiteInfo siteInfo=(SiteInfo) list.get(position);
			// Copied into a final local so the click listener opens the URL of the site bound now,
			// not of whatever the view shows later.
			final String speed_url=siteInfo.getSpeedURL();
			holderString.site_name.setText(siteInfo.getSite_name());
			holderString.speed_web_btn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent=new Intent(context, SpeedWebActivity.class);
					intent.putExtra("speed", speed_url);
					context.startActivity(intent);
				}
			});
			break;
		case 1:
			Contact contact=(Contact)list.get(position);
			holderContact.contact_name.setText(contact.getContact_name());
			holderContact.contact_phone.setText(contact.getContact_mobi1());
			// Both the number text and the call button dial the same contact.
			holderContact.contact_phone.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					callPhone(position);
				}
			});
			holderContact.call_phone_number.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					callPhone(position);
				}
			});
			break;
		case 2:
			final Device device = (Device) list.get(position);
			// Created on each bind and captured by the share listener, so sharing uses this row's
			// device ids and access key.
			final VJavascriptInterface vjiText=new VJavascriptInterface(context, String.valueOf(device.getBusiness_id()),
					device.getSite_id(), String.valueOf(device.getOwner_id()),
					device.getAccesskey(), String.valueOf(device.getDevice_id()));
			holderDeviceInfo.videoNum.setText("设备"+device.getTempNum());
			// Drawable alpha runs from 0 to 255, so 100 leaves the play overlay about 39% opaque.
			holderDeviceInfo.play_image_for_list.getBackground().setAlpha(100);
			// A null or whitespace-only address falls back to the bundled image; for example "  "
			// trims to length 0.
			if (device.getImage() == null || device.getImage().trim().length() <= 0) {
				holderDeviceInfo.imageView.setBackgroundResource(device.getImageId());
			} else {
				try {
					// The catch covers only what is thrown while creating or starting the task,
					// and then shows the bundled image instead.
					new HttpImageTask(holderDeviceInfo.imageView, 1).execute(device.getImage());
				} catch (Throwable e) {
					holderDeviceInfo.imageView.setBackgroundResource(device.getImageId());
				}
			}
			holderDeviceInfo.share_button_image.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					vjiText.jsCallWebView("text", "", "");
				}
			});
			// Tapping the preview image starts the token, device and camera requests that end in
			// the video screen.
			holderDeviceInfo.imageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					getYSAccessToken(device);
				}

			});
			break;
		case 3:
			// A String element is shown as-is as the message row.
			String deviceIfNullString=(String)list.get(position);
			holderIfNull.info.setText(deviceIfNullString);
			break;
		case 4:
			VideoPageInfo info=(VideoPageInfo)list.get(position);
			holderVideoPage.icon_1.setImageResource(info.getImage_1());
			holderVideoPage.title_1.setText(info.getTitle_1());
			holderVideoPage.icon_2.setImageResource(info.getImage_2());
			holderVideoPage.title_2.setText(info.getTitle_2());
			holderVideoPage.icon_3.setImageResource(info.getImage_3());
			holderVideoPage.title_3.setText(info.getTitle_3());
			holderVideoPage.icon_4.setImageResource(info.getImage_4());
			holderVideoPage.title_4.setText(info.getTitle_4());
			holderVideoPage.endText.setText(info.getEndText());
			break;
		case 5:
			VideoEnd videoEnd=(VideoEnd)list.get(position);
			holderEndInfo.endText.setText(videoEnd.getEndText());
			break;
		case 6:
			// The listener reads list at click time with the captured position; the extra's key is
			// the value of getSpeed and its value is getUrl, unlike site rows which use the fixed
			// key "speed".
			holderSpeed.speed_web_view.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(context, SpeedWebActivity.class);
					intent.putExtra(((SpeedWebInfo)list.get(position)).getSpeed(), ((SpeedWebInfo)list.get(position)).getUrl());
					context.startActivity(intent);
				}
			});
			break;
		default:
			break;
		}
		return convertView;
	}

	/**
	 * Formats seconds as h:mm:ss with only minutes and seconds padded; 3725 gives h=1, m=125/60=2,
	 * s=125%60=5, so "1:02:05", and 90000 gives "25:00:00".
	 */
	private String getTime(int sTime) {
		String time = null;
		int h = sTime / 60 / 60;
		int m = (sTime % 3600) / 60;
		int s = (sTime % 3600) % 60;
		if (m < 10) {
			time = h + ":" + "0" + m;
		} else {
			time = h + ":" + m;
		}
		if (s < 10) {
			time = time + ":" + "0" + s;
		} else {
			time = time + ":" + s;
		}
		return time;
	}

	/**
	 * Reads the contact again from the list when clicked, using the position captured at bind
	 * time.
	 */
	private void callPhone(int position){
		final Contact contactInfo=(Contact)list.get(position);
		final String phone=contactInfo.getContact_mobi1();
		//使用隐试意图拨号
				Intent intent=new Intent(Intent.ACTION_DIAL);
				// ACTION_DIAL only opens the dialer with the number filled in and does not place
				// the call.
				Uri data=Uri.parse("tel:"+phone);
				intent.setData(data);
				context.startActivity(intent);
	}
	
	// 获得萤石云的AccessToken (通过我们服务器)
	private void getYSAccessToken(final Device device) {
		// First step of the chain; the device's access key goes to the app's server as a query
		// parameter of a POST.
		String path = "https://www.app.example/CdecorateAPI/queryweb/getAccessToken.jsp?accesskey="
				+ device.getAccesskey();
		// 日志中不输出 accesskey
		Log.v(" loginActivity ", " url is :" + path.substring(0, path.indexOf('?')));
		AsyncHttpClient client = new AsyncHttpClient();
		// Timeout is in milliseconds; this step allows 5000, half of what the next two steps
		// allow.
		client.setTimeout(5000);
		// The handler is created during a click on the UI thread, so its callbacks, which show
		// toasts and start activities, run there too.
		client.post(path, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				JSONObject object;
				JSONArray infoArray;
				try {
					object = new JSONObject(new String(responseBody));
					infoArray = object.optJSONArray("info");
					// The code is compared as a string; optString returns "" when the field is
					// missing, so a missing code counts as failure.
					Boolean isok = "200".equals(object.optString("code"));
					if (isok) {
						// Only the first element of the info array is read for the token.
						String accessToken = ((JSONObject) infoArray.get(0))
								.optString("accesstoken");
						// Device info is requested only after a token was obtained.
						getDeviceInfo(accessToken, device);
					} else {
						Toast.makeText(context, R.string.please_call,
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(context,
							R.string.please_contact_the_staff,
							Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Toast.makeText(context, R.string.check_the_network,
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	// 获得萤石云的deviceInfo (通过萤石云服务数据)
	private void getDeviceInfo(final String accessToken, final Device device) {
		// Second step: the token and the device's serial number go as query parameters.
		String path = "https://open.ys7.com/api/lapp/device/info?accessToken=" + accessToken
				+ "&deviceSerial=" + device.getDevice_number();
		// 日志中不输出 accessToken
		Log.v(" loginActivity ", " url is :" + path.substring(0, path.indexOf('?')));
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(10000);
		client.post(path, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				JSONObject object;
				String item = "";
				JSONObject deviceInfoObject=null;
				EZDeviceInfo mDeviceInfo=null;
				try {
					object = new JSONObject(new String(responseBody));
					// The data object is read before the code is checked, and used only when the
					// code is "200".
					deviceInfoObject = object.optJSONObject("data");
					Boolean isok = "200".equals(object.optString("code"));
					if (isok) {
						mDeviceInfo = new EZDeviceInfo();

						mDeviceInfo.setDeviceSerial(deviceInfoObject.getString("deviceSerial"));
						mDeviceInfo.setDeviceName(deviceInfoObject.getString("deviceName"));
						mDeviceInfo.setStatus(deviceInfoObject.getInt("status"));
						mDeviceInfo.setDefence(deviceInfoObject.getInt("defence"));
						mDeviceInfo.setIsEncrypt(deviceInfoObject.getInt("isEncrypt"));
					} else {
						// getString throws when msg is missing, which lands in the catch and shows
						// the generic contact-staff toast.
						item = object.getString("msg");
						Toast.makeText(context, item, Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					Toast.makeText(context,
							R.string.please_contact_the_staff,
							Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
				// Runs after both branches and after a JSON error, so the camera request still
				// goes out, with mDeviceInfo null when this step did not succeed.
				getCameraInfo(accessToken, mDeviceInfo, device);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Toast.makeText(context, R.string.check_the_network,
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	// 获得萤石云的CamreaInfo (通过萤石云服务数据)
	private void getCameraInfo(final String accessToken, final EZDeviceInfo mDeviceInfo,final Device device) {
		// Third step: lists the device's cameras with the same token and serial.
		String path = "https://open.ys7.com/api/lapp/device/camera/list?accessToken=" + accessToken
				+ "&deviceSerial=" + device.getDevice_number();
		// 日志中不输出 accessToken
		Log.v(" loginActivity ", " url is :" + path.substring(0, path.indexOf('?')));
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(10000);
		client.post(path, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				JSONObject object;
				String item = "";
				JSONArray deviceInfoArray=null;
				EZCameraInfo mCameraInfo=null;
				JSONObject cameraInfoYS=null;
				try {
					object = new JSONObject(new String(responseBody));
					deviceInfoArray = object.optJSONArray("data");
					Boolean isok = "200".equals(object.optString("code"));
					if (isok) {
						// An empty camera list shows a toast and starts no activity.
						if(deviceInfoArray.length()!=0){
							// Each pass replaces mCameraInfo, so after the loop it holds the last
							// entry; with three channels only the third is sent.
							for (int i = 0; i < deviceInfoArray.length(); i++) {
								cameraInfoYS = deviceInfoArray.getJSONObject(i);
								mCameraInfo = new EZCameraInfo();
								mCameraInfo.setDeviceSerial(cameraInfoYS.optString("deviceSerial"));
								mCameraInfo.setCameraNo(cameraInfoYS.optInt("channelNo"));
								mCameraInfo.setCameraName(cameraInfoYS.optString("channelName"));
								mCameraInfo.setIsShared(cameraInfoYS.optInt("isShared"));
								mCameraInfo.setVideoLevel(cameraInfoYS.optInt("videoLevel"));
							}
							// YSVideoActivity receives the device fields, the token and both EZ
							// info objects under these keys.
							Intent intent=new Intent(context,YSVideoActivity.class);
							intent.putExtra("device_time", device.getUsable_time_long());
							intent.putExtra("device_id", device.getDevice_id());
							intent.putExtra("owner_id", device.getOwner_id());
							intent.putExtra("business_id", device.getBusiness_id());
							intent.putExtra("site_id", device.getSite_id());
							intent.putExtra("device_number", device.getDevice_number());
							intent.putExtra("accesskey", device.getAccesskey());
							intent.putExtra("mCameraInfo", mCameraInfo);
							intent.putExtra("mDeviceInfo", mDeviceInfo);
							intent.putExtra("accessToken", accessToken);
							context.startActivity(intent);
						}else{
							Toast.makeText(context, "您还没有设备", Toast.LENGTH_SHORT).show();
						}
					} else {
						item = object.getString("msg");
						Toast.makeText(context, item, Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					Toast.makeText(context,
							R.string.please_contact_the_staff,
							Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Toast.makeText(context, R.string.check_the_network,
						Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**
	 * Holders cache a row's child views; the adapter reads their private fields because Java lets
	 * an enclosing class access private members of its nested classes.
	 */
	public class ViewHolderString{
		private TextView site_name;
		private Button speed_web_btn;
	}
	public class ViewHolderContact{
		private TextView contact_name;
		private TextView contact_phone;
		private ImageButton call_phone_number;
	}
	/**
	 * Keeps the preview image, number label, play overlay and share button of a device row.
	 */
	public class ViewHolderDeviceInfo {
		private ImageView imageView;
		private TextView videoNum;
		private ImageView play_image_for_list;
		private ImageButton share_button_image;

	}

	public class ViewHolderIfNull {
		private TextView info;
	}

	/**
	 * One block of four icon and title pairs plus a line of end text.
	 */
	public class VideoPageHolderDeviceInfo {
		private ImageView icon_1;
		private TextView title_1;
		private ImageView icon_2;
		private TextView title_2;
		private ImageView icon_3;
		private TextView title_3;
		private ImageView icon_4;
		private TextView title_4;
		private TextView endText;
	}
	public class VideoEndHolderInfo{
		private TextView endText;
	}
	/**
	 * Only the container is kept, since the whole block is the click target.
	 */
	public class SpeedWebHolderDeviceInfo{
		private LinearLayout speed_web_view;
	}
}
