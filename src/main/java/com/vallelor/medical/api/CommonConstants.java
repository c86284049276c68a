/*
 * Holds the server base addresses and the endpoint URLs that the request classes are sent to.
 */
package com.vallelor.medical.api;

public class CommonConstants {
	public static final String APP_HTTP="https://app.healthapp.example/ws/";
	public static final String APP_ZIXUN="https://staticfile.healthapp.example/";
	// 前台查看图片路径
	public static final String APP_HTTP_IMAGE="https://app.healthapp.example/";

	
	/**
	 * Every endpoint is APP_HTTP plus a path name plus this suffix, so API_MEDICAL, for example,
	 * is APP_HTTP followed by "medical.ashx". Changing APP_HTTP or the suffix moves all of them at
	 * once, and the values are fixed when the class initializes.
	 */
	public static final String HOU_ZHUI=".ashx";
	public static final String API_Login=APP_HTTP+"login"+HOU_ZHUI;
	public static final String API_LOGOUT=APP_HTTP+"logout"+HOU_ZHUI;
	public static final String API_REGISTER=APP_HTTP+"register"+HOU_ZHUI;
	public static final String API_ACCOUNT=APP_HTTP+"account"+HOU_ZHUI;
	public static final String API_FEEDBACK=APP_HTTP+"feedback"+HOU_ZHUI;
	public static final String API_NEWS=APP_HTTP+"news"+HOU_ZHUI;
	public static final String API_SHARE=APP_HTTP+"share"+HOU_ZHUI;
	public static final String API_Record=APP_HTTP+"record"+HOU_ZHUI;
	public static final String API_UPLOAD=APP_HTTP+"upload"+HOU_ZHUI;
	public static final String API_contacts=APP_HTTP+"contacts"+HOU_ZHUI;
	public static final String API_MEDICAL=APP_HTTP+"medical"+HOU_ZHUI;
	public static final String API_POLLING=APP_HTTP+"polling"+HOU_ZHUI;
	public static final String API_REMINDER=APP_HTTP+"reminder"+HOU_ZHUI;

}
