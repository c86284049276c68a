/*
 * Sets up process-wide services and provides helpers that screens reach through the static
 * instance the constructor stores, so getInstance works from anywhere once the framework has built
 * the application. onCreate creates the CacheModel, starts the map SDK, registers the location
 * listener and configures the image loader. The location callback feeds logMsg. Other methods hand
 * out one lazily built Volley queue, schedule and cancel repeating service alarms, turn images
 * into Base64 JPEG text, check the network, format time gaps and compare dates, check phone
 * numbers, and show dialogs. openloading, pDialog and closeloading share the loadingDialog field.
 */
package com.mitaro.application;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.mitaro.medical.R;
import com.vallelor.medical.utils.CacheModel;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.ByteArrayOutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MitaRoApplication extends Application {

	/**
	 * Built on the first getRequestQueue call and then shared by every caller for the life of the
	 * process.
	 */
	private static RequestQueue requestQueue = null;
	/**
	 * Static holders for the latest results; each call of Bitmap2StrByBase64 or getBitmapFromUri
	 * overwrites them.
	 */
	private static String base64 = null;
	private static Bitmap bitmap;
	/**
	 * Starts false; checkNetworkConnection returns it when there is no active network.
	 */
	private static boolean isOnline = false;
	/**
	 * Stays 0, so the PendingIntent that stopAlarm builds matches the one startAlarm registered
	 * for the same service class.
	 */
	private int requestCode = 0;
	private CacheModel cacheModel;
	/**
	 * Filled by imageloader_begin_setup during onCreate and null before then; ZixunAdapter passes
	 * it to displayImage.
	 */
	public static DisplayImageOptions options;
	public static ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * 以下都是定位用到的
	 */
	public LocationClient mLocationClient;
	/**
	 * logMsg writes location text only into mLocationResult, and only once a caller has set it.
	 */
	public TextView mLocationResult, logMsg;
	public MyLocationListener mMyLocationListener;
	public static MitaRoApplication application = null;
	public Dialog loadingDialog;
	public static Dialog pDialog;

	public MitaRoApplication() {
		// The framework builds the application before any component, so screens get a non-null
		// getInstance().
		application = this;
	}

	public static MitaRoApplication getInstance() {
		return application;
	}

	@Override
	public void onCreate() {
		cacheModel = new CacheModel();
		super.onCreate();
		/***
		 * 初始化定位sdk
		 */
		SDKInitializer.initialize(this);
		mLocationClient = new LocationClient(getApplicationContext());
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener);
		// Starts the loader with a default configuration, which imageloader_begin_setup then swaps
		// for the tuned one.
		ImageLoaderConfiguration imageconfig = ImageLoaderConfiguration
				.createDefault(this);
		ImageLoader.getInstance().init(imageconfig);

		// 图片缓存
		imageloader_begin_setup(getApplicationContext());

	}

	/***
	 * 开启定时通知的两个主要方法
	 * 
	 * @param delayTime
	 * @param intentClass
	 * @param duration
	 */
	public void startAlarm(int delayTime, Class<?> intentClass, long duration) {

		// The first fire is delayTime ms after now on the elapsed clock, then repeats every
		// duration ms. For example, 5000 and 60000 give a first fire after 5 s and then one every
		// 60 s. ELAPSED_REALTIME does not wake a sleeping device.
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		Intent intent = new Intent(getApplicationContext(), intentClass);
		// FLAG_UPDATE_CURRENT reuses a matching PendingIntent, so calling this again for the same
		// class replaces the schedule instead of adding a second one.
		PendingIntent pi = PendingIntent.getService(getApplicationContext(),
				requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		long mTime = SystemClock.elapsedRealtime() + delayTime;
		am.setRepeating(AlarmManager.ELAPSED_REALTIME, mTime, duration,
				pi);
	}

	public void stopAlarm(Class<?> intentClass) {

		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		Intent intent = new Intent(getApplicationContext(), intentClass);
		PendingIntent pi = PendingIntent.getService(getApplicationContext(),
				requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// Cancels only alarms whose PendingIntent matches this one, meaning the same service class
		// and request code.
		am.cancel(pi);

	}

	private void imageloader_begin_setup(Context context) {

		// Uses one drawable for loading, empty URI and failure. RGB_565 takes 2 bytes per pixel
		// where ARGB_8888 takes 4.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.url_image_loading)
				.showImageForEmptyUri(R.drawable.url_image_loading)
				.showImageOnFail(R.drawable.url_image_loading)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
				context);
		// Sets image threads to priority 3, below normal, so decoding competes less with the UI.
		config.threadPriority(Thread.NORM_PRIORITY - 2);
		// Keeps only one decoded size per image URI in the memory cache.
		config.denyCacheImageMultipleSizesInMemory();
		config.discCacheFileNameGenerator(new Md5FileNameGenerator());
		config.discCacheSize(50 * 1024 * 1024); // 50 MiB
		// Loads the newest requests first, so rows just scrolled into view are served before older
		// ones.
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		config.writeDebugLogs();
		ImageLoader.getInstance().destroy(); // init keeps the first configuration; the default one gives way to this one
		ImageLoader.getInstance().init(config.build());

	}

	/***
	 * 
	 * 获取配置信息
	 * 
	 * @return the cacheModel
	 */
	public CacheModel getCacheModel() {
		return cacheModel;
	}

	public RequestQueue getRequestQueue() {
		// The second check, made under the class lock, makes two threads racing on the first call
		// build only one queue.
		if (requestQueue == null) {
			synchronized (MitaRoApplication.class) {
				if (requestQueue == null) {
					requestQueue = Volley
							.newRequestQueue(getApplicationContext());
				}
			}
		}
		return requestQueue;
	}

	/**
	 * 百度地图代码
	 * 
	 */

	/**
	 * 显示请求字符串
	 * 
	 * @param str
	 */
	public void logMsg(String str) {
		// Quietly skips the write when no result view is attached.
		try {
			if (mLocationResult != null)
				mLocationResult.setText(str);
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {

			StringBuffer sb = new StringBuffer(256);
			// Other location types leave the buffer empty, and logMsg is still called with an
			// empty string.
			if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
				sb.append(location.getAddrStr());// 获取当前地址
				// The direction is appended straight after the address with no separator.
				sb.append(location.getDirection());// 获取方向信息

			} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
				sb.append(location.getAddrStr());
			}

			logMsg(sb.toString());
		}
	}

	// 重新获取图片
	public Bitmap getBitmapFromUri(Uri uri) {
		try {
			// 读取uri所在的图片

			bitmap = MediaStore.Images.Media.getBitmap(
					this.getContentResolver(), uri);
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// 图片转成base64的字符串
	public String Bitmap2StrByBase64(Bitmap bit) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// JPEG at quality 75. Base64.DEFAULT also inserts line breaks into the output. A null
		// bitmap throws here.
		bit.compress(Bitmap.CompressFormat.JPEG, 75, bos);
		byte[] bytes = bos.toByteArray();
		base64 = Base64.encodeToString(bytes, Base64.DEFAULT);
		return base64;
	}

	// 检查网络连接
	public boolean checkNetworkConnection(Context context) {
		final ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo activeNetwork = connMgr
				.getActiveNetworkInfo();
		// With no active network it shows a long toast and returns isOnline; otherwise it returns
		// whether that network is available.
		if (activeNetwork == null) {
			Toast.makeText(context, "checkNetworkConnection - \u6ca1\u6709\u53d1\u73b0\u7f51\u7edc", Toast.LENGTH_LONG).show();
			return isOnline;
		} else {
			return activeNetwork.isAvailable();
		}

	}

	public String twoDateDistance(Date startDate, Date endDate) {
		String tmp = null;
		// Returns null when either date is missing.
		if (startDate == null || endDate == null) {
			return null;
		}
		long timeLong = endDate.getTime() - startDate.getTime();
		// Integer division truncates each unit. For example, 90,000 ms gives 1 minute and
		// 5,400,000 ms gives 1 hour. A start after the end gives a negative gap, which falls into
		// this first branch.
		if (timeLong < 60 * 1000) {
			tmp = timeLong / 1000 + "\u79d2\u524d";
		} else if (timeLong < 60 * 60 * 1000) {
			timeLong = timeLong / 1000 / 60;
			tmp = timeLong + "\u5206\u949f\u524d";

		} else if (timeLong < 24 * 60 * 60 * 1000) {
			timeLong = timeLong / 60 / 60 / 1000;
			tmp = timeLong + "\u5c0f\u65f6\u524d";

		} else if (24 * 60 * 60 * 1000 <= timeLong
				&& timeLong < 24 * 60 * 60 * 1000 * 2) {
			tmp = "\u6628\u5929";

		} else {
			// 超过两天
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			// Prints startDate in a fixed zone, whatever the device zone.
			sdf.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
			tmp = sdf.format(startDate);
		}

		return tmp;

	}

	/**
	 * time 格式yyyy-MM-dd
	 */
	public boolean time_cha(String t1, String t2) {// time1 >= time2
		long time = 0;
		try {
			DateFormat formart = new SimpleDateFormat("yyyy-MM-dd");
			Date time1 = formart.parse(t1);
			Date time2 = formart.parse(t2);
			time = time1.getTime() - time2.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (time < 0) {
			return false;
		} else {
			return true;
		}

	}

	/**
	 * time 格式yyyy-MM-dd
	 */
	public boolean time_cha_withnow(String time2) {// 和当前
		long time = 0;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date date2 = sdf.parse(time2);
			time = date2.getTime() - System.currentTimeMillis();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (time <= 0) {
			return true;
		} else {
			return false;
		}

	}

	public static boolean isMobileNO(String mobiles) {
		// Matches the whole string: one prefix from the three groups, then exactly 8 digits. In
		// 15[^4,\D] the third digit is any digit but 4. A null argument throws.
		Pattern p = Pattern
				.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	public void dialog(String msg, Context parent) {
		AlertDialog alertdailog = new AlertDialog.Builder(parent).setMessage(
				msg).setPositiveButton("\u786e\u5b9a", null).create();
		Window window = alertdailog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Makes the whole dialog window 60% opaque; the change is applied before show.
		lp.alpha = 0.6f;
		window.setAttributes(lp);
		alertdailog.show();
	}

	public void openloading(Context parent) {
		LayoutInflater inflater = LayoutInflater.from(parent);
		View load_view = inflater.inflate(R.layout.loading, null);

		RelativeLayout layout = (RelativeLayout) load_view
				.findViewById(R.id.dialog_view);

		// The dialog can't be cancelled, so only closeloading dismisses it. Each call overwrites
		// loadingDialog, so closeloading reaches only the most recent one.
		loadingDialog = new Dialog(parent, R.style.dialog_with_alpha);
		loadingDialog.setCancelable(false);
		loadingDialog.setContentView(layout);
		loadingDialog.show();

	}

	public void pDialog(Context parent) {
		openloading(parent);
		// Also keeps the dialog in the static pDialog so it can be reached without a Context.
		pDialog = loadingDialog;
	}

	public void closeloading() {
		// Throws if openloading has never run, because loadingDialog is still null.
		loadingDialog.dismiss();
	}
}
