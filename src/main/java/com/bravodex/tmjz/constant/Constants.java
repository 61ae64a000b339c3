/*
 * Holds string constants for remote endpoints: two absolute base addresses, slash-led .jsp and
 * .htm paths with no host of their own, full HTTPS endpoints of an external open API, query
 * fragments for province, city and area lookups, and an APK download address. As public static
 * final String literals they are compile-time constants that callers inline, so changing one means
 * recompiling its users. Constant has the same names, but its YS_GET_CAMERA and DOWNLOAD values
 * differ, and only this class has HORL.
 */
package com.bravodex.tmjz.constant;

/**
 * CITYPARAMETER and AREAPARAMETER end in id= with nothing after it, so an id must be appended to
 * complete the query, while PROVINCEPARAMETER already carries a fixed id.
 */
public class Constants {
	/**
	 * 地址狀態
	 */
	public static final String URL = "http://www.vendor.example/CdecorateAPI";
	
	/**
	 * URL(地址狀態)
	 */
	public static final String URI = "http://www.vendor.example/bdecorate";
	
	/**
	 * ----------------------- AccessToken -------------------------------
	 * 取token
	 */
	public static final String YS_TOKENGET = "/queryweb/getAccessToken.jsp";
	
	/**
	 * 登入URL
	 */
	public static final String LOGINURL = "/login/Login.jsp";
	
	/**
	 * 時間URL
	 */
	public static final String TIMEURL = "/time/UpdateTimeServlet.jsp";
	
	/**
	 * 裝置資訊URL
	 */
	public static final String DEVICEURL = "/device/DeviceInfoServlet.jsp";
	
	/**
	 * 查詢搭站資料URL
	 */
	public static final String QUERYURL = "/queryweb/QueryWebServlet.jsp";
	
	/**
	 * APP版本號URL
	 */
	public static final String APPEDITION = "/update/AppUpdateServlet.jsp";
	
	/**
	 * 查詢鏡頭列表
	 */
	public static final String YS_GET_CAMERA = "https://open.ys7.com/api/lapp/device/camera/list";
	
	/**
	 * ----------------------- 查詢device的資料-------------------------------
	 * 設備的基本資訊
	 */
	public static final String YS_GET_DEVICE = "https://open.ys7.com/api/lapp/device/info";
	
	/**
	 * 取得萤石 AccessToken
	 */
	public static final String YS_APPKEYGET = "https://open.ys7.com/api/lapp/token/get";
	
	/**
	 * URL狀態分享
	 */
	public static final String SHAREWEB = "/mobile/progress.htm";
	
	/**
	 * URL案件分享
	 */
	public static final String SHAREINFO = "/mobile/sitecase.htm";
	
	/**
	 * URL APP分享
	 */
	public static final String SHAREAPP = "/mobile/downIndex.htm";
	
	/**
	 * 下載APK位置
	 */
	public static final String DOWNLOAD = "http://www.vendor.example/app/tmzxp2p.apk";
	
	/**
	 * 空白
	 */
	public static final String LOGINPARAMETER = "";
	
	/**
	 * 地址資料URL
	 */
	public static final String AREAURL = "/area/GetProvinceServlet.jsp";
	
	/**
	 * 省份參數
	 */
	public static final String PROVINCEPARAMETER = "?area=province&id=100000";
	
	/**
	 * 縣市參數
	 */
	public static final String CITYPARAMETER = "?area=city&id=";
	
	/**
	 * 地區參數
	 */
	public static final String AREAPARAMETER = "?area=area&id=";
	
	/**
	 * 新增使用者URL
	 */
	public static final String REGISTERURL = "/register/RegisterServlet.jsp";
	
	/**
	 * 修改密碼URL
	 */
	public static final String CHANGEPASSWORDURL = "/password/SearchPasswordServlet.jsp";
	
	/**
	 * 透過帳號查詢 裝置的資訊
	 */
	public static final String ACCOUNTINFO = "/device/tempAccountServlet.jsp";
	
	/**
	 * The only field here without a Javadoc; it is a relative .jsp path with no host.
	 */
	public static final String HORL = "/horl/HorLServlet.jsp";
}
