/*
 * Runs the main tabbed screen: a pager of five pages (home web page, company profile web page,
 * progress web page, site and device list, change password) or three pages (home, site list,
 * change password) when the "horl" extra is false. onCreate reads the extras, initView inflates
 * and finds every view, initData fills the page list and sends the first site query, and
 * listenerOperation wires the tab clicks and page-change handling. Selecting a page recolours the
 * active tab bar, sets the title and title buttons, and reloads that page's web view.
 * getInfomation posts the access key and turns the response into page URLs plus a flat item list
 * for the site list, and it runs again on every onResume. getEdition offers a download when the
 * server's edition differs from AppEdition, and the password form is validated, posted, and sends
 * the user back to login on success.
 */
package com.bravodex.tmjz;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.bravodex.tmjz.adapter.HomeViewPagerAdapter;
import com.bravodex.tmjz.adapter.VideoListViewAdapter;
import com.bravodex.tmjz.constant.AppEdition;
import com.bravodex.tmjz.entity.Contact;
import com.bravodex.tmjz.entity.Device;
import com.bravodex.tmjz.entity.SiteInfo;
import com.bravodex.tmjz.entity.VideoPageInfo;
import com.bravodex.tmjz.view.NoScrollViewPager;
import com.bravodex.tmjz.webevent.VJavascriptInterface;
import com.bravodex.tmjzp2p.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for every tab, title button and form button, and also
 * implements the ShareSDK callbacks, which only log.
 */
@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
public class MainActivity extends Activity implements View.OnClickListener, PlatformActionListener {

	// Shows the views in viewList, so the page indices passed to setCurrentItem in onClick depend
	// on HorL.
	private NoScrollViewPager home_viewpager;
	// Copied from the "horl" extra in onCreate; true selects the five-page layout with the first
	// tab bar, false the three-page layout with the "_2" tab bar. Being static, its value is
	// shared by every instance of the activity.
	private static Boolean HorL = true;
	private HomeViewPagerAdapter vpAdapter;
	
	// title
	private TextView title;
	private Button title_back_btn_for_main;
	private Button share_button_title;
	// True only while page 1 or 2 of the five-page layout shows the share label; onClick acts on
	// the share button only when this is true.
	private boolean share_btn_hide = false;
	// True only while the company profile page is showing; it gates stepping back through info_web
	// from the title back button and from onBackPressed.
	private boolean back_btn_hide = false;
	// True only on the company profile page; it makes the share action send "introduction" instead
	// of "web".
	private boolean isShare_introduction = false;

	// tab pages
	private View home_view;
	private View company_profile_view;
	private View speed_view;
	private View my_house_view;
	private View change_pwd_view;
	// Insertion order fixes the page indices: with HorL true 0 home, 1 profile, 2 speed, 3 my
	// house, 4 change password; with HorL false 0 home, 1 my house, 2 change password.
	private List<View> viewList = new ArrayList<View>();

	// home-section
	private LinearLayout home_section;
	private LinearLayout company_profile_section;
	private LinearLayout speed_section;
	private LinearLayout my_house_section;
	private LinearLayout change_pwd_section;
	private ImageButton home_button;
	private ImageButton company_profile_button;
	private ImageButton speed_button;
	private ImageButton my_house_button;
	private ImageButton change_pwd_button;
	private TextView home_text;
	private TextView company_profile_text;
	private TextView speed_text;
	private TextView my_house_text;
	private TextView change_pwd_text;
	// home-video-listview
	private ListView videoList;
	private VideoListViewAdapter vlvAdapter;
	private List<String> videoNumList = new ArrayList<String>();
	// home-webView
	private WebView home_web;
	private ImageView home_image_if_web_undisplay;
	// Filled by getInfomation from the page_type 1 entry; null until the first successful response
	// arrives.
	private String home_url;
	private WebView info_web;
	private ImageView info_image_if_web_undisplay;
	private String info_url;
	private WebView speed_web;
	private ImageView speed_image_if_web_undisplay;
	private String speed_url;
	// 修改密码
	private EditText oldPassword;
	private EditText newPassword;
	private EditText confirmPassword;
	private Button change_pwd_confirm;
	private LinearLayout close_soft_keyboard;
	// Taken from the "accesskey" extra in initData and posted again by every getInfomation call,
	// including the one in onResume.
	private String accesskey = "";
	
	//webView js event
	private VJavascriptInterface vjiWeb;

	private LinearLayout mLinearLayout;
	private LinearLayout mLinearLayout_2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		Bundle bundle = getIntent().getExtras();
		// The caller must put a Boolean under "horl"; initView and initData both branch on it, so
		// it has to be read first.
		HorL = (Boolean) bundle.get("horl");
		initView();
		// initView must run first because initData adds the inflated page views to viewList, and
		// the adapter built in initData keeps a reference to that same list.
		initData(bundle);
		home_viewpager.setAdapter(vpAdapter);

		// Must follow initView, since it attaches listeners to views that initView looks up.
		listenerOperation();
		getEdition();
	}

	private int imageNum = 0;

	private void listenerOperation() {
		// Reacts to every page change, whether from a tab click or from setCurrentItem, and keeps
		// the title, title buttons, tab colours and web content in step with the page.
		home_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Blanks all three web views first, so the selected page always starts from a
				// fresh load of its own URL rather than a previous page.
				clearWebView();
				switch (position) {
				case 0:
					title.setText(R.string.home_section_text);
					// The same position means different pages in the two layouts, so each case
					// updates only the tab bar that is currently visible.
					if (HorL) {
						// Emptying the share and back labels, together with the two flags, makes
						// both title buttons inert on this page.
						if ((share_button_title.getText() != null)) {
							share_button_title.setText("");
							share_btn_hide = false;
						}
						if (title_back_btn_for_main.getText() != null) {
							title_back_btn_for_main.setText("");
							back_btn_hide = false;
						}
						isShare_introduction = false;
						home_button.setImageResource(R.drawable.red_home_logo_image);
						my_house_button.setImageResource(R.drawable.gray_site_logo_image);
						change_pwd_button.setImageResource(R.drawable.gray_me_logo_image);
						company_profile_button.setImageResource(R.drawable.gray_info_log_image);
						speed_button.setImageResource(R.drawable.gray_speed_logo_image);

						company_profile_text.setTextColor(Color.LTGRAY);
						speed_text.setTextColor(Color.LTGRAY);
						// This colour marks the selected tab's text; every other tab text is set
						// to LTGRAY.
						home_text.setTextColor(0xffeb4f38);
						my_house_text.setTextColor(Color.LTGRAY);
						change_pwd_text.setTextColor(Color.LTGRAY);

						// Keeps link navigation inside the web view by loading the URL itself and
						// returning true.
						home_web.setWebViewClient(new WebViewClient() {
							@Override
							public boolean shouldOverrideUrlLoading(WebView view, String url) {
								view.loadUrl(url);
								return true;
							}
						});

						home_web.setHorizontalScrollBarEnabled(false);
						home_web.setVerticalScrollBarEnabled(false);
						home_web.loadUrl(home_url);
					} else {
						home_button_2.setImageResource(R.drawable.red_home_logo_image);
						my_house_button_2.setImageResource(R.drawable.gray_site_logo_image);
						change_pwd_button_2.setImageResource(R.drawable.gray_me_logo_image);

						home_text_2.setTextColor(0xffeb4f38);
						my_house_text_2.setTextColor(Color.LTGRAY);
						change_pwd_text_2.setTextColor(Color.LTGRAY);
						home_web.loadUrl(home_url);
					}
					break;
				case 1:
					if (HorL) {
						share_btn_hide = true;
						title_back_btn_for_main.setText("返回");
						share_button_title.setText("分享");
						back_btn_hide = true;
						// With this flag set, the share action sends the "introduction" mode.
						isShare_introduction = true;

						title.setText(R.string.company_profile_text);

						home_button.setImageResource(R.drawable.gray_home_logo_image);
						company_profile_button.setImageResource(R.drawable.red_info_log_image);
						speed_button.setImageResource(R.drawable.gray_speed_logo_image);
						my_house_button.setImageResource(R.drawable.gray_site_logo_image);
						change_pwd_button.setImageResource(R.drawable.gray_me_logo_image);

						home_text.setTextColor(Color.LTGRAY);
						company_profile_text.setTextColor(0xffeb4f38);
						speed_text.setTextColor(Color.LTGRAY);
						my_house_text.setTextColor(Color.LTGRAY);
						change_pwd_text.setTextColor(Color.LTGRAY);

						// Steps back to the oldest history entry before loading info_url, so the
						// back button starts from the profile's first page.
						while (info_web.canGoBack()) {
							info_web.goBack();
						}
						// Stops the web view from saving its own state with the activity's
						// instance state.
						info_web.setSaveEnabled(false);
						info_web.setHorizontalScrollBarEnabled(false);
						info_web.setVerticalScrollBarEnabled(false);
						info_web.loadUrl(info_url);
						// Links containing "tel:" open the dialer through ACTION_DIAL, which lets
						// the user confirm before calling, and loading stops; any other link loads
						// inside the view.
						info_web.setWebViewClient(new WebViewClient() {

							@Override
							public boolean shouldOverrideUrlLoading(WebView view, String url) {
								if (url.contains("tel:")) {
									Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
									startActivity(intent);
									view.stopLoading();
								} else {
									view.loadUrl(url);
								}
								return true;
							}

							@Override
							public void onPageStarted(WebView view, String url, Bitmap favicon) {
								// Catches tel: loads that never pass through
								// shouldOverrideUrlLoading, for example ones started by loadUrl.
								if (url.startsWith("tel:")) {
									Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
									startActivity(intent);
									view.stopLoading();
								}
							}

						});
					} else {
						// In the three-page layout, position 1 is the site list, so no web view is
						// reloaded here.
						title.setText(R.string.my_house_text);
						home_button_2.setImageResource(R.drawable.gray_home_logo_image);
						my_house_button_2.setImageResource(R.drawable.red_site_logo_image);
						change_pwd_button_2.setImageResource(R.drawable.gray_me_logo_image);
						home_text_2.setTextColor(Color.LTGRAY);
						my_house_text_2.setTextColor(0xffeb4f38);
						change_pwd_text_2.setTextColor(Color.LTGRAY);
						isShare_introduction = false;
					}

					break;
				case 2:
					if (HorL) {
						title.setText(R.string.speed_info_text);
						// The speed page shows share but clears back, so the title back button
						// does nothing here.
						share_button_title.setText("分享");
						share_btn_hide = true;
						if (title_back_btn_for_main.getText() != null) {
							title_back_btn_for_main.setText("");
							back_btn_hide = false;
						}
						isShare_introduction = false;

						home_button.setImageResource(R.drawable.gray_home_logo_image);
						company_profile_button.setImageResource(R.drawable.gray_info_log_image);
						speed_button.setImageResource(R.drawable.red_speed_logo_image);
						my_house_button.setImageResource(R.drawable.gray_site_logo_image);
						change_pwd_button.setImageResource(R.drawable.gray_me_logo_image);

						home_text.setTextColor(Color.LTGRAY);
						company_profile_text.setTextColor(Color.LTGRAY);
						speed_text.setTextColor(0xffeb4f38);
						my_house_text.setTextColor(Color.LTGRAY);
						change_pwd_text.setTextColor(Color.LTGRAY);

						while (speed_web.canGoBack()) {
							speed_web.goBack();
						}
						speed_web.setHorizontalScrollBarEnabled(false);
						speed_web.setVerticalScrollBarEnabled(false);
						speed_web.loadUrl(speed_url);
						speed_web.setWebViewClient(new WebViewClient() {

							@Override
							public boolean shouldOverrideUrlLoading(WebView view, String url) {
								if (url.contains("tel:")) {
									Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
									startActivity(intent);
									view.stopLoading();
								} else {
									view.loadUrl(url);
								}
								return true;
							}

							@Override
							public void onPageStarted(WebView view, String url, Bitmap favicon) {
								if (url.startsWith("tel:")) {
									Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
									startActivity(intent);
									view.stopLoading();
								}
							}

						});
					} else {
						// In the three-page layout, position 2 is the change password page.
						isShare_introduction = false;
						title.setText(R.string.change_password_text);
						home_button_2.setImageResource(R.drawable.gray_home_logo_image);
						my_house_button_2.setImageResource(R.drawable.gray_site_logo_image);
						change_pwd_button_2.setImageResource(R.drawable.red_me_logo_image);
						home_text_2.setTextColor(Color.LTGRAY);
						my_house_text_2.setTextColor(Color.LTGRAY);
						change_pwd_text_2.setTextColor(0xffeb4f38);
					}

					break;
				// Positions 3 and 4 exist only when viewList holds five views, that is when HorL
				// is true, so these cases touch only the first tab bar.
				case 3:
					if ((share_button_title.getText() != null)) {
						share_button_title.setText("");
						share_btn_hide = false;
					}
					if (title_back_btn_for_main.getText() != null) {
						title_back_btn_for_main.setText("");
						back_btn_hide = false;
					}
					title.setText(R.string.my_house_text);
					isShare_introduction = false;

					home_button.setImageResource(R.drawable.gray_home_logo_image);
					company_profile_button.setImageResource(R.drawable.gray_info_log_image);
					speed_button.setImageResource(R.drawable.gray_speed_logo_image);
					my_house_button.setImageResource(R.drawable.red_site_logo_image);
					change_pwd_button.setImageResource(R.drawable.gray_me_logo_image);

					home_text.setTextColor(Color.LTGRAY);
					company_profile_text.setTextColor(Color.LTGRAY);
					speed_text.setTextColor(Color.LTGRAY);
					my_house_text.setTextColor(0xffeb4f38);
					change_pwd_text.setTextColor(Color.LTGRAY);
					break;
				case 4:
					if ((share_button_title.getText() != null)) {
						share_button_title.setText("");
						share_btn_hide = false;
					}
					if (title_back_btn_for_main.getText() != null) {
						title_back_btn_for_main.setText("");
						back_btn_hide = false;
					}
					isShare_introduction = false;

					title.setText(R.string.change_password_text);

					home_button.setImageResource(R.drawable.gray_home_logo_image);
					company_profile_button.setImageResource(R.drawable.gray_info_log_image);
					speed_button.setImageResource(R.drawable.gray_speed_logo_image);
					my_house_button.setImageResource(R.drawable.gray_site_logo_image);
					change_pwd_button.setImageResource(R.drawable.red_me_logo_image);

					home_text.setTextColor(Color.LTGRAY);
					company_profile_text.setTextColor(Color.LTGRAY);
					speed_text.setTextColor(Color.LTGRAY);
					my_house_text.setTextColor(Color.LTGRAY);
					change_pwd_text.setTextColor(0xffeb4f38);
					break;
				default:
					break;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// Every tab section, the title buttons and the password form route their clicks to
		// onClick.
		change_pwd_confirm.setOnClickListener(this);
		home_section.setOnClickListener(this);
		company_profile_section.setOnClickListener(this);
		speed_section.setOnClickListener(this);
		my_house_section.setOnClickListener(this);
		change_pwd_section.setOnClickListener(this);
		home_section_2.setOnClickListener(this);
		my_house_section_2.setOnClickListener(this);
		change_pwd_section_2.setOnClickListener(this);
		close_soft_keyboard.setOnClickListener(this);
		share_button_title.setOnClickListener(this);
		title_back_btn_for_main.setOnClickListener(this);
	}

	private void initData(Bundle bundle) {
		title.setText(R.string.home_section_text);
		// The adapter is given the list before the views are added; because it holds the same
		// list, it sees them once setAdapter runs in onCreate.
		vpAdapter = new HomeViewPagerAdapter(viewList);
		accesskey = (String) bundle.get("accesskey");

		viewList.add(home_view);
		if (HorL) {
			viewList.add(company_profile_view);
			viewList.add(speed_view);
		}
		viewList.add(my_house_view);
		viewList.add(change_pwd_view);

		// First site query; onResume sends the same request again.
		getInfomation(accesskey);
	}

	private void getInfomation(String accesskey) {
		final String url = "https://www.appserver.example/CdecorateAPI/queryweb/QueryWebServlet.jsp?version=2.0.0"
				+ "&device_type=2";
		Log.v("", "==================url" + url);
		RequestParams params = new RequestParams();
		params.put("accesskey", accesskey);
		AsyncHttpClient client = new AsyncHttpClient();
		// Connect and response timeout of 5000 ms; when it expires, onFailure shows the network
		// toast.
		client.setTimeout(5000);
		// The handler is created on the UI thread, so loopj delivers its callbacks there, which
		// the view updates below rely on.
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					// Expected shape: {"code":200,"info":[[page entries], {speed url object},
					// [site, contact, devices], ...]}; "info" is read before the code check, so if
					// it is missing the JSONException path shows please_call.
					JSONObject object = new JSONObject(new String(responseBody));
					JSONArray infoArray = object.getJSONArray("info");

					// optInt gives 0 when "code" is absent, so that case takes the error branch.
					if (object.optInt("code") == 200) {
						JSONArray urlArray = (JSONArray) infoArray.get(0);

						String bussiness_id = null;
						String site_id = null;
						String owner_id = null;
						// Entries with page_type 1 set the home URL and entries with 2 set the
						// info URL; any other type is ignored. business_id comes from whichever
						// matching entry comes last.
						for (int i = 0; i < urlArray.length(); i++) {
							JSONObject urlObject = (JSONObject) urlArray.get(i);
							int page_type = urlObject.getInt("page_type");
							if (page_type == 1) {
								home_url = urlObject.getString("url");
								bussiness_id = urlObject.getString("business_id");
							} else if (page_type == 2) {
								info_url = urlObject.getString("url");
								bussiness_id = urlObject.getString("business_id");
							}
						}
						// A missing home URL reveals a placeholder image over the web view
						// instead.
						if ((home_url == null) || (home_url.isEmpty())) {
							home_image_if_web_undisplay.setImageResource(R.drawable.start_page_3);
							home_image_if_web_undisplay.setVisibility(View.VISIBLE);
						}

						if ((info_url == null) || (info_url.isEmpty())) {
							info_image_if_web_undisplay.setImageResource(R.drawable.start_page_1);
							info_image_if_web_undisplay.setVisibility(View.VISIBLE);
						}
						home_web.setWebViewClient(new WebViewClient() {
							@Override
							public boolean shouldOverrideUrlLoading(WebView view, String url) {
								view.loadUrl(url);
								return true;
							}
						});
						home_web.setHorizontalScrollBarEnabled(false);
						home_web.setVerticalScrollBarEnabled(false);
						home_web.loadUrl(home_url);
						Log.v("", "uri is = " + info_url);

						// Element 1 of "info" is the object holding the progress page URL.
						JSONObject speedInfo = (JSONObject) infoArray.get(1);
						speed_url = speedInfo.getString("url");
						if ((speed_url == null) || (speed_url.isEmpty())) {
							speed_image_if_web_undisplay.setImageResource(R.drawable.start_page_2);
							speed_image_if_web_undisplay.setVisibility(View.VISIBLE);
						}

						List<Object> infoList = new ArrayList<Object>();

						// Every element from index 2 on is one site, given as an array [site
						// object, contact object, device array].
						for (int i = 2; i < infoArray.length(); i++) {
							JSONArray deviceInfoArray = (JSONArray) infoArray.get(i);

							JSONObject siteInfoObject = (JSONObject) deviceInfoArray.get(0);
							String siteName = siteInfoObject.getString("site_name");
							SiteInfo siteInfo = new SiteInfo();
							siteInfo.setOwner_id(siteInfoObject.getInt("owner_id") + "");
							siteInfo.setSite_id(siteInfoObject.getInt("site_id"));
							siteInfo.setSite_name(siteInfoObject.getString("site_name"));
							// For site_id 7, owner_id 3 and business_id "12", the query string
							// becomes site_id=7&owner_id=3&business_id=12.
							String temp_url =
									"http://www.appserver.example/bdecorate/mobile/sitecase.htm?site_id="
											+ siteInfoObject.getInt("site_id")
											+ "&owner_id="
											+ siteInfoObject.getInt("owner_id")
											+ "&business_id=" + bussiness_id;
							siteInfo.setSpeedURL(temp_url);
							if (siteInfoObject.has("image")) {
								siteInfo.setImage(siteInfoObject.getString("image"));
							}

							// An empty site name stops the whole parse: the toast shows and the
							// method returns before vjiWeb and the list adapter are set, so the
							// list keeps its previous contents.
							if ((siteName == null) || (siteName.isEmpty())) {
								Toast.makeText(MainActivity.this, "获取数据错误", Toast.LENGTH_SHORT).show();
								return;
							}

							JSONObject contactInfoObject = (JSONObject) deviceInfoArray.get(1);
							Contact contact = new Contact();
							contact.setContact_name(contactInfoObject.getString("contact_name"));
							contact.setContact_mobi1(contactInfoObject.getString("contact_mobi1"));
							// The list stays flat and ordered per site: the SiteInfo, then the
							// Contact, then either the devices or a message string.
							infoList.add(siteInfo);
							infoList.add(contact);

							JSONArray deviceArray = (JSONArray) deviceInfoArray.get(2);
							// A site with no devices gets a plain string item in place of Device
							// entries.
							if (deviceArray.length() == 0) {
								infoList.add("没有发现属于您的设备");
							} else {
								for (int j = 0; j < deviceArray.length(); j++) {
									Device device = new Device();
									JSONObject deviceObject = (JSONObject) deviceArray.get(j);

									// tempNum is the device's 1-based position in the server
									// array.
									device.setTempNum(j + 1);
									device.setOwner_id(siteInfoObject.getInt("owner_id"));
									device.setCur_mouth(deviceObject.getInt("cur_mouth"));
									device.setUsable_time_long(deviceObject.getInt("usable_time_long"));
									device.setDevice_id(deviceObject.getInt("device_id"));
									device.setAccesskey(accesskey);
									// Relies on a page entry above having supplied business_id as
									// a decimal integer string.
									device.setBusiness_id(Integer
											.parseInt(bussiness_id));
									device.setSite_id(String.valueOf(siteInfo.getSite_id()));
									if (deviceObject.has("device_number")) {
										device.setDevice_number(deviceObject.getString("device_number"));
									}
									// Icons cycle through five drawables by index: j=0 gives
									// device_1, j=1 gives device_2, and j=7 gives 7 % 5 = 2, so
									// device_3.
									if (j % 5 == 1) {
										device.setImageId(R.drawable.my_site_device_2);
									} else if (j % 5 == 2) {
										device.setImageId(R.drawable.my_site_device_3);
									} else if (j % 5 == 3) {
										device.setImageId(R.drawable.my_site_device_4);
									} else if (j % 5 == 4) {
										device.setImageId(R.drawable.my_site_device_5);
									} else {
										device.setImageId(R.drawable.my_site_device_1);
									}
									device.setImage(siteInfo.getImage());
									Log.v("", "==========" + device.getTempNum()
											+ "==" + device.getCur_mouth() + "=="
											+ device.getUsable_time_long() + "=="
											+ device.getDevice_id());
									// Devices without a device_number are skipped, but their
									// tempNum has already been counted, so the numbers shown can
									// have gaps.
									if (device.getDevice_number() != null) {
										infoList.add(device);
									}
								}
							}
							// Overwritten on each site, so after the loop site_id and owner_id
							// hold the last site's values, which are the ones passed to
							// VJavascriptInterface.
							site_id = String.valueOf(siteInfo.getSite_id());
							owner_id = siteInfo.getOwner_id();
							Log.v("", "url isis = http://www.appserver.example/bdecorate/mobile/sitecase.htm?site_id="
									+ siteInfo.getSite_id() + "&owner_id="
									+ siteInfo.getOwner_id() + "&business_id="
									+ bussiness_id);
							// Re-reads the access key only so the log can show whether it exists;
							// the value itself is masked.
							Bundle bundle = getIntent().getExtras();
							String accesskey1 = (String) bundle.get("accesskey");
							Log.v("", "url isisis = " + (accesskey1 == null ? "null" : "***"));
						}
						
						// A new instance is created on every successful response, replacing the
						// one from any earlier onResume refresh.
						vjiWeb = new VJavascriptInterface(MainActivity.this, bussiness_id, site_id, owner_id);
						
						// The footer item is appended after all sites, so it is always the last
						// list entry.
						VideoPageInfo videoPageInfo = new VideoPageInfo();
						videoPageInfo.setImage_1(R.drawable.icon_1);
						videoPageInfo.setTitle_1("及时把控避免装修失误");
						videoPageInfo.setImage_2(R.drawable.icon_2);
						videoPageInfo.setTitle_2("一手掌握节点工程验收");
						videoPageInfo.setImage_3(R.drawable.icon_3);
						videoPageInfo.setTitle_3("全程监管施工工艺规范");
						videoPageInfo.setImage_4(R.drawable.icon_4);
						videoPageInfo.setTitle_4("轻松抓拍装修资料存档");
						videoPageInfo.setEndText("透明家装——让您眼见为实，放心装修");
						infoList.add(videoPageInfo);

						// Each successful response builds a new adapter, replacing the whole list
						// rather than merging with it.
						vlvAdapter = new VideoListViewAdapter(
								MainActivity.this, infoList);
						videoList.setAdapter(vlvAdapter);
					} else {
						// On a non-200 code, the first "info" element must be an object carrying
						// "message"; otherwise the JSONException toast shows instead.
						JSONObject item = infoArray.getJSONObject(0);
						Toast.makeText(MainActivity.this, item.getString("message"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(MainActivity.this, R.string.please_call, Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// Fires on network errors, timeouts and non-2xx status codes.
				Toast.makeText(MainActivity.this, R.string.check_the_network, Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void getEdition() {
		final String url = "http://www.appserver.example/CdecorateAPI/update/AppUpdateServlet.jsp?type=2";
		Log.v("", "==================url" + url);
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(5000);
		// Posted with no parameters; the edition check is the same for every user.
		client.post(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					JSONObject object = new JSONObject(new String(responseBody));
					JSONArray infoArray = object.getJSONArray("info");

					if (object.optInt("code") == 200) {
						JSONObject infoObject = (JSONObject) infoArray.get(0);
						String appEdition = infoObject.getString("edition");

						AppEdition edition = new AppEdition();
						// Any difference from the local edition, not only a newer one, brings up
						// the update dialog.
						if (!edition.getEdition().equals(appEdition)) {

							new AlertDialog.Builder(MainActivity.this)
									.setTitle("系统提示")
									.setMessage("目前有新的版本是否需要更新？")
									.setPositiveButton(
											"确定",
											new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int which) {
													Log.v("", "11111111111111     下载");
													// ACTION_VIEW hands the APK link to whatever app
													// handles the URL, so the download happens outside
													// this activity.
													Uri uri = Uri.parse("https://www.appserver.example/app/tmzxp2p.apk");
													Intent it = new Intent(Intent.ACTION_VIEW, uri);
													startActivity(it);
												}
											})
									.setNegativeButton(
											"返回",
											new DialogInterface.OnClickListener() {
												// Does nothing on purpose; the AlertDialog button
												// dismisses the dialog on its own.
												public void onClick(DialogInterface dialog,int which) {
												}
											}).show();

						}
					} else {
						JSONObject item = infoArray.getJSONObject(0);
						Toast.makeText(MainActivity.this, item.getString("message"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(MainActivity.this, R.string.please_call, Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Toast.makeText(MainActivity.this, R.string.check_the_network, Toast.LENGTH_SHORT).show();
			}
		});
	}

	// Views of the second tab bar, which is shown only when HorL is false.
	private LinearLayout home_section_2;
	private LinearLayout my_house_section_2;
	private LinearLayout change_pwd_section_2;
	private ImageButton home_button_2;
	private ImageButton my_house_button_2;
	private ImageButton change_pwd_button_2;
	private TextView home_text_2;
	private TextView my_house_text_2;
	private TextView change_pwd_text_2;
	
	private void initView() {
		mLinearLayout = (LinearLayout)findViewById(R.id.mLinearLayout);
		mLinearLayout_2 = (LinearLayout)findViewById(R.id.mLinearLayout_2);
		// Both tab bars exist in activity_main; exactly one is made visible, according to the
		// layout mode.
		if (HorL) {
			mLinearLayout.setVisibility(View.VISIBLE);
			mLinearLayout_2.setVisibility(View.GONE);
		} else {
			mLinearLayout.setVisibility(View.GONE);
			mLinearLayout_2.setVisibility(View.VISIBLE);
		}
		
		// Pages are inflated with no parent; the pager adapter attaches them later.
		home_view = LayoutInflater.from(this).inflate(R.layout.home_layout, null);
		company_profile_view = LayoutInflater.from(this).inflate(R.layout.info_layout, null);
		speed_view = LayoutInflater.from(this).inflate(R.layout.speed_view, null);
		my_house_view = LayoutInflater.from(this).inflate(R.layout.video_list_layout, null);
		change_pwd_view = LayoutInflater.from(this).inflate(R.layout.change_pwd_layout, null);

		home_viewpager = (NoScrollViewPager) findViewById(R.id.home_viewpager);
		title = (TextView) findViewById(R.id.title_title_title);
		share_button_title = (Button) findViewById(R.id.share_button_for_title);
		title_back_btn_for_main = (Button) findViewById(R.id.title_back_btn_for_main);

		home_section = (LinearLayout) findViewById(R.id.home_section);
		company_profile_section = (LinearLayout) findViewById(R.id.company_profile_section);
		speed_section = (LinearLayout) findViewById(R.id.speed_section);
		my_house_section = (LinearLayout) findViewById(R.id.my_house_section);
		change_pwd_section = (LinearLayout) findViewById(R.id.change_password_section);

		home_button = (ImageButton) findViewById(R.id.home_section_button);
		company_profile_button = (ImageButton) findViewById(R.id.company_profile_section_button);
		speed_button = (ImageButton) findViewById(R.id.speed_section_button);
		my_house_button = (ImageButton) findViewById(R.id.my_house_section_button);
		change_pwd_button = (ImageButton) findViewById(R.id.change_password_section_button);

		home_text = (TextView) findViewById(R.id.home_section_text);
		company_profile_text = (TextView) findViewById(R.id.company_profile_section_text);
		speed_text = (TextView) findViewById(R.id.speed_section_text);
		my_house_text = (TextView) findViewById(R.id.my_house_section_text);
		change_pwd_text = (TextView) findViewById(R.id.change_password_section_text);
		
		
		
		// These views live inside pages that are not attached yet, so they must be found through
		// the inflated page view rather than the activity.
		oldPassword = (EditText) change_pwd_view.findViewById(R.id.old_password_edit);
		newPassword = (EditText) change_pwd_view.findViewById(R.id.new_password_edit);
		confirmPassword = (EditText) change_pwd_view.findViewById(R.id.confirm_password_edit);
		change_pwd_confirm = (Button) change_pwd_view.findViewById(R.id.change_pwd_confirm);
		close_soft_keyboard = (LinearLayout) change_pwd_view.findViewById(R.id.close_soft_keyboard);
		videoList = (ListView) my_house_view.findViewById(R.id.show_video_list);

		home_web = (WebView) home_view.findViewById(R.id.home_web);
		home_image_if_web_undisplay = (ImageView) home_view.findViewById(R.id.home_image_if_web_undisplay);
		// JavaScript, DOM storage and database storage are enabled on all three web views so the
		// server pages can run their scripts.
		WebSettings homeWebSettings = home_web.getSettings();
		homeWebSettings.setJavaScriptEnabled(true);
		homeWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		homeWebSettings.setDomStorageEnabled(true);
	    homeWebSettings.setDatabaseEnabled(true);  
		
		info_web = (WebView) company_profile_view.findViewById(R.id.info_web);
		info_image_if_web_undisplay = (ImageView) company_profile_view.findViewById(R.id.info_image_if_web_undisplay);
		WebSettings infoWebSettings = info_web.getSettings();
		infoWebSettings.setJavaScriptEnabled(true);
		infoWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		infoWebSettings.setDomStorageEnabled(true);
		infoWebSettings.setDatabaseEnabled(true);
		
		speed_web = (WebView) speed_view.findViewById(R.id.speed_web);
		speed_image_if_web_undisplay = (ImageView) speed_view.findViewById(R.id.speed_image_if_web_undisplay);
		WebSettings speedWebSettings = speed_web.getSettings();
		speedWebSettings.setJavaScriptEnabled(true);
		speedWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		speedWebSettings.setDomStorageEnabled(true);  
		speedWebSettings.setDatabaseEnabled(true);  
		
		// The "_2" views are looked up in the activity layout whatever the mode, because both tab
		// bars are declared there.
		home_section_2 = (LinearLayout) findViewById(R.id.home_section_2);
		my_house_section_2 = (LinearLayout) findViewById(R.id.my_house_section_2);
		change_pwd_section_2 = (LinearLayout) findViewById(R.id.change_password_section_2);
		
		home_button_2 = (ImageButton) findViewById(R.id.home_section_button_2);
		my_house_button_2 = (ImageButton) findViewById(R.id.my_house_section_button_2);
		change_pwd_button_2 = (ImageButton) findViewById(R.id.change_password_section_button_2);
		home_text_2 = (TextView) findViewById(R.id.home_section_text_2);
		my_house_text_2 = (TextView) findViewById(R.id.my_house_section_text_2);
		change_pwd_text_2 = (TextView) findViewById(R.id.change_password_section_text_2);
		

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the background of the password page hides the soft keyboard.
		case R.id.close_soft_keyboard:
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			break;
		case R.id.home_section:
			home_viewpager.setCurrentItem(0);
			break;
		case R.id.company_profile_section:
			// Reloads the profile web view before switching; the page-change handler then blanks
			// it and loads info_url.
			info_web.reload();
			home_viewpager.setCurrentItem(1);
			break;
		case R.id.speed_section:
			home_viewpager.setCurrentItem(2);
			break;
		case R.id.my_house_section:
			home_viewpager.setCurrentItem(3);
			break;
		case R.id.change_password_section:
			home_viewpager.setCurrentItem(4);
			break;
		// The "_2" sections use three-page indices: 0 home, 1 site list, 2 change password.
		case R.id.home_section_2:
			home_viewpager.setCurrentItem(0);
			break;
		case R.id.my_house_section_2:
			home_viewpager.setCurrentItem(1);
			break;
		case R.id.change_password_section_2:
			home_viewpager.setCurrentItem(2);
			break;
		case R.id.change_pwd_confirm:
			confirmPwdInfo();
			break;
		case R.id.title_back_btn_for_main:
			// Acts only while the profile page is showing, and only when info_web has history to
			// go back to.
			if (back_btn_hide) {
				if (info_web.canGoBack()) {
					info_web.goBack();
				}
			}
			break;
		case R.id.share_button_for_title:
			// the share popup needs the site data; before it has arrived there is nothing to share
			if (share_btn_hide && vjiWeb != null) {
				// Uses info_web's current URL and title together with a mode string that tells
				// vjiWeb what kind of share to open.
				String url = info_web.getUrl();
				String text = info_web.getTitle();
				if (isShare_introduction) {
					vjiWeb.jsCallWebView("introduction", url, text);
				} else {
					vjiWeb.jsCallWebView("web", url, text);
				}
			}
			break;
		default:
			break;
		}

	}

	private void confirmPwdInfo() {
		String oldPwd;
		// The checks run in order (old empty, new empty, confirm empty, old equals new, new
		// differs from confirm); the first one that fails shows its toast and nothing is sent.
		if (((oldPassword.getText().toString().trim()) == null) || (oldPassword.getText().toString().trim().isEmpty())) {
			Toast.makeText(MainActivity.this, R.string.old_password_empty, Toast.LENGTH_SHORT).show();
		} else {
			oldPwd = oldPassword.getText().toString().trim();
			String newPwd;
			if (((newPassword.getText().toString().trim()) == null) || (newPassword.getText().toString().trim().isEmpty())) {
				Toast.makeText(MainActivity.this, R.string.new_password_empty, Toast.LENGTH_SHORT).show();
			} else {
				newPwd = newPassword.getText().toString().trim();
				String conPwd;
				if (((confirmPassword.getText().toString().trim()) == null) || (confirmPassword.getText().toString().trim().isEmpty())) {
					Toast.makeText(MainActivity.this, R.string.confirm_password_empty, Toast.LENGTH_SHORT).show();
				} else {
					conPwd = confirmPassword.getText().toString().trim();
					if (oldPwd.equals(newPwd)) {
						Toast.makeText(MainActivity.this, R.string.old_not_equais_new, Toast.LENGTH_SHORT).show();
					} else {
						if (!(newPwd.equals(conPwd))) {
							Toast.makeText(MainActivity.this, R.string.new_equais_confirm, Toast.LENGTH_SHORT).show();
						} else {
							// Re-reads the access key from the launching intent rather than using
							// the field.
							String accesskey = (String) getIntent().getExtras().get("accesskey");
							TelephonyManager mTm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
							// The device id is posted with the request; reading it needs the
							// phone-state permission.
							String imei = mTm.getDeviceId();

							changePassword(accesskey, oldPwd, newPwd, imei);
						}
					}
				}
			}
		}
	}

	private void changePassword(String accesskey, String oldPwd,String newPwd, String imei) {
		// values are sent form-encoded in the request body, over https, so that characters like '&' or '#' don't break the request
		String url = "https://www.appserver.example/CdecorateAPI/password/SearchPasswordServlet.jsp";
		RequestParams params = new RequestParams();
		params.put("accesskey", accesskey);
		params.put("oldPassword", oldPwd);
		params.put("newPassword", newPwd);
		params.put("imei", imei);
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(5000);
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					JSONObject object = new JSONObject(new String(responseBody));
					JSONArray infoArray = object.optJSONArray("info");

					// On success it returns to LoginActivity and finishes this activity, so the
					// user has to sign in again with the new password.
					if (object.optInt("code") == 200) {
						Toast.makeText(MainActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(MainActivity.this,LoginActivity.class);
						startActivity(intent);
						finish();
					} else {
						// Non-200 replies are expected to carry an "info" array whose first object
						// holds the message to show.
						JSONObject item = infoArray.getJSONObject(0);
						Toast.makeText(MainActivity.this, item.getString("message"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(MainActivity.this, R.string.please_contact_the_staff, Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Toast.makeText(MainActivity.this, R.string.check_the_network, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	public void clearWebView() {
		// Loading about:blank hides the previous page's content, and clearing history drops that
		// page's back stack before a tab reloads.
		home_web.loadUrl("about:blank");
		home_web.clearHistory();
		
		info_web.loadUrl("about:blank");
		info_web.clearHistory();
		
		speed_web.loadUrl("about:blank");
		speed_web.clearHistory();
	}
	
	@Override  
	   public void onBackPressed() {
         // While the profile page is showing, back steps through info_web's history; once that is
         // exhausted, the default behaviour finishes the activity.
         if (back_btn_hide && info_web.canGoBack()) {  
           info_web.goBack();  
         } else {  
           super.onBackPressed();  
         }  
	} 
	
	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so on first start the site query is sent from
		// both initData and here; each response rebuilds the list and vjiWeb.
		getInfomation(accesskey);
	}

    // share platform action callback
	@Override
	public void onCancel(Platform platform, int action) {
		// This and the other two share callbacks only write a log line and change no state.
		Log.v("", "............+++++++ ");
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		Log.v("", "............ ");
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		Log.v("", "............----------- ");
	}
	
}
