/*
 * Shows a login form filled from a local SQLite store of saved users, posts the entered name,
 * password and device ID to a login endpoint, and on success saves the returned access key,
 * status, time and owner ID locally. For each returned item it then asks a second endpoint which
 * layout version to use, and opens MainActivity with the access key and a horl flag. onCreate must
 * call initUI before initData, because initData writes into the views and reads mTm. The cursor
 * field is shared between initData and the login callback, and each step closes it before reusing
 * it.
 */
package com.bravodex.tmjz;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bravodex.tmjz.util.SQLiteHelper;
import com.bravodex.tmjzp2p.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener{
	private EditText user_name;
	private EditText password;
	private Button login_button;
	private CheckBox remember_password;
	private RelativeLayout close_soft_keyboard;
	private String imei;
	private TelephonyManager mTm;
	private SQLiteHelper helper;
	private Cursor cursor;
	private SharedPreferences preferences;
	//登陆页面，点击登陆按钮进入数据展示页面

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// The "first" preferences get isFirst set to true each time this screen is created, and
		// commit() writes it synchronously.
		preferences=getSharedPreferences("first", MODE_PRIVATE);
		SharedPreferences.Editor editor=preferences.edit();
		editor.putBoolean("isFirst", true);
		editor.commit();
		initUI();
		initData();
	}

	/**
	 * The user-name query is scanned to its end, so the last row wins. The password is then looked
	 * up for that name, and if a row exists the remember box is checked. With no stored user, both
	 * fields stay empty strings.
	 */
	private void initData() {
		helper=new SQLiteHelper(LoginActivity.this);
		cursor=helper.queryUserName();
		String userName="";//用户名
		String userPassword="";//密码
		// When the first cursor is empty it is closed at the bottom. Otherwise it is closed here
		// and the bottom close handles the password cursor.
		if (cursor.getCount()!=0) {
			while (cursor.moveToNext()) {
				userName=cursor.getString(cursor.getColumnIndex("username"));
			}
			cursor.close();
			cursor=helper.queryPassword(userName);
			if (cursor.getCount()!=0) {
				remember_password.setChecked(true);
				while (cursor.moveToNext()) {
					userPassword=cursor.getString(cursor.getColumnIndex("userpassword"));
				}
			}
		}
		cursor.close();
		user_name.setText(userName);
		password.setText(userPassword);
		// The device ID read here is sent as the imei parameter on every login request.
		imei=mTm.getDeviceId();
	}

	public void initUI(){
		close_soft_keyboard=(RelativeLayout) findViewById(R.id.close_soft_keyboard);
		user_name=(EditText) findViewById(R.id.user_name);
		password=(EditText) findViewById(R.id.password);
		login_button=(Button) findViewById(R.id.login_button);
		remember_password=(CheckBox) findViewById(R.id.remember_passwors);
		login_button.setOnClickListener(this);
		close_soft_keyboard.setOnClickListener(this);
		mTm = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);//获取IMEI号，用户的唯一标识
	}

	/**
	 * {@link #close_soft_keyboard}{@link #login_button}
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//点击imageview关闭软键盘
		case R.id.close_soft_keyboard:
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// The keyboard is hidden using the tapped view's window token; flag 0 means no special
			// hide behaviour.
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0); 
			break;
		//点击登陆按钮，不言而喻
		case R.id.login_button:
			final String userId = user_name.getText().toString().trim();
			final String userPassword = password.getText().toString().trim();
			// Because both values were trimmed, input made only of spaces counts as empty and
			// falls to the toast below.
			if (userId!=null&&!userId.isEmpty()&&userPassword!=null&&!userPassword.isEmpty()) {
				// the name, password and IMEI go in the request body, over https
				String path="https://www.app-server.example/CdecorateAPI/login/Login.jsp";
				RequestParams params=new RequestParams();
				params.put("loginId", userId);
				params.put("password", userPassword);
				params.put("imei", imei);
				Log.v(" loginActivity ", " login for :" + userId);
				AsyncHttpClient client=new AsyncHttpClient();
				// Connect and response timeouts are 5000 ms; a timeout arrives as onFailure.
				client.setTimeout(5000);
				client.post(path, params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
						try {
							JSONObject object=new JSONObject(new String(responseBody));
							// If "info" is missing, getJSONArray throws before the code is
							// checked, and the catch shows the contact-staff toast.
							JSONArray infoArray=object.getJSONArray("info");
							// optInt returns 0 when "code" is absent, so a reply without a code
							// takes the error branch.
							if (object.optInt("code")==200) {
								// Each info item is saved locally and then triggers its own
								// getHorL request, so two items would start two layout lookups.
								for (int i = 0; i < infoArray.length(); i++) {
									JSONObject item=infoArray.getJSONObject(i);	
									int rememberTemp;
									if (remember_password.isChecked()) {
										rememberTemp=1;
									}else {
										rememberTemp=0;
									}
									// Whether the user already has a row decides between updating
									// that row and inserting a new one.
									cursor=helper.queryHasUserName(userId);
									if (cursor.getCount()!=0) {
										helper.updateKeyAndRem(userId, userPassword, rememberTemp, item.optString("accesskey"), item.optInt("status"), item.optInt("time"), item.optInt("owner_id"));
										cursor.close();
										cursor=helper.queryLogin(userId);
										if (cursor.getCount()!=0) {
											while (cursor.moveToNext()) {
												// If this user's login flag is 0, every stored user
												// name is set to 0 and then this user to 1. The
												// cursor is reassigned inside the loop, so the outer
												// while then tests the exhausted user-name cursor
												// and stops.
												if (cursor.getInt(cursor.getColumnIndex("login"))==0) {
													cursor.close();
													cursor=helper.queryUserName();
													if (cursor.getCount()!=0) {
														while (cursor.moveToNext()) {
															String userNameTemp=cursor.getString(cursor.getColumnIndex("username"));
															helper.updateLogin(userNameTemp, 0);
														}
													}
													helper.updateLogin(userId, 1);
												}
											}
										}
									}else {
										// rowId is the SQLite insert result, logged for diagnosis.
										long rowId=helper.insert(userId, userPassword, item.optString("accesskey"), rememberTemp, item.optInt("owner_id"),item.optInt("time"), item.optInt("status"));
										Log.e("", "the rowId is = "+rowId);
									}
									// This closes whichever cursor is current at that point.
									cursor.close();
									getHorL(item.optString("accesskey"));
								}
							}else {
								// For a non-200 code the server message comes from the first info
								// item. An empty array makes getJSONObject(0) throw into the
								// catch.
								JSONObject item=infoArray.getJSONObject(0);
								Toast.makeText(LoginActivity.this, item.getString("message"), Toast.LENGTH_SHORT).show();;
							}
						
						} catch (JSONException e) {
							Toast.makeText(LoginActivity.this,R.string.please_contact_the_staff , Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					}
					
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// Non-2xx statuses, timeouts and connection errors all show the same
						// network toast.
						Toast.makeText(LoginActivity.this,R.string.check_the_network, Toast.LENGTH_SHORT).show();
					}
				});
			}else {
				Toast.makeText(this, R.string.empty_userName_password, Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 拨打电话，传入电话号码
	 * @param Phone
	 */
	private void callPhone(String Phone){
		// ACTION_DIAL only opens the dialer with the number filled in. The user still has to place
		// the call.
		Intent intent=new Intent(Intent.ACTION_DIAL);
		Uri data = Uri.parse("tel:" + Phone);
		intent.setData(data);
		startActivity(intent);		
	}
	
	//获取MAC地址
	protected String getMacAddr() {  
        WifiManager wm = (WifiManager) getSystemService(WIFI_SERVICE);  
        String mac = wm.getConnectionInfo().getMacAddress(); 
        // A missing MAC address is returned as an empty string, so callers never receive null.
        if (mac == null) {  
            mac = "";  
        }  
        return mac;  
    }
	
	/**
	 * 是否是横版进入
	 * accesskey 用户标示
	 * horl 横版还是竖版进入
	 */
	private void getHorL(final String accesskey) {
		// The access key from login is posted here. On code 200 the first info item's version
		// field picks the layout flag.
		String url = "https://www.app-server.example/CdecorateAPI/horl/HorLServlet.jsp";
		RequestParams params = new RequestParams();
		params.put("accesskey", accesskey);
		Log.v("", "updateTime url requested");
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(5000);
		client.post(url, params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					JSONObject object=new JSONObject(new String(responseBody));
					JSONArray infoArray=object.getJSONArray("info");
					if (object.optInt("code")==200) {
						JSONObject item=infoArray.getJSONObject(0);
						int horl=item.optInt("version");
						Boolean HorL ;
						// Versions 0 and 1 give horl false, and any other value gives true. A
						// missing version is read as 0, so it also gives false; a version of 2
						// gives true.
						if (horl==0||horl==1) {
							HorL=false;
						}else {
							HorL=true;
						}
						Bundle bundle=new Bundle();
						Intent intent=new Intent(LoginActivity.this, MainActivity.class);
						bundle.putString("accesskey", accesskey);
						bundle.putBoolean("horl", HorL);
						intent.putExtras(bundle);
						startActivity(intent);	
						// Finishing after starting MainActivity removes the login screen from the
						// back stack.
						LoginActivity.this.finish();
					}else {
						JSONObject item=infoArray.getJSONObject(0);
						Toast.makeText(LoginActivity.this, item.getString("message"), Toast.LENGTH_SHORT).show();;
					}
				
				} catch (JSONException e) {
					Toast.makeText(LoginActivity.this,"请联系工作人员", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
				
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Toast.makeText(LoginActivity.this,"请在网络通讯好的环境下访问", Toast.LENGTH_SHORT).show();
			}
			
		});
	}

}
