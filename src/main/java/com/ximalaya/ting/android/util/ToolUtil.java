/*
 * Static helpers used across the app: analytics events, screen sizes, time and size formatting,
 * notifications that open the main screen, thumbnail compression, simple input checks, query
 * parsing and alarm scheduling. The alarm helpers read the "alarm_hour", "alarm_minute" and
 * "repeat_week_days" preferences and get the next ring time from calculateAlarm. The methods keep
 * no state between calls.
 */
package com.ximalaya.ting.android.util;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.MainTabActivity2;
import com.ximalaya.ting.android.activity.setting.AlarmReceiver;
import com.ximalaya.ting.android.model.setting.DaysOfWeek;
import com.ximalaya.ting.android.service.play.LocalMediaService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 常用工具方法
 */
public class ToolUtil {

	/** 统计事件 */
	public static void onEvent(Context context, String eventId) {
		MobclickAgent.onEvent(context, eventId);
	}

	public static void onEvent(Context context, String eventId, String label) {
		MobclickAgent.onEvent(context, eventId, label);
	}

	public static int dp2px(Context context, float dp) {
		// Adding 0.5 before the int cast rounds to the nearest pixel: 11dp at density 1.5 is 16.5,
		// which becomes 17.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static boolean isConnectToNetwork(Context context) {
		return NetworkUtils.isNetworkAvaliable(context);
	}

	/**
	 * 秒数转成 "mm:ss", 满一小时为 "h:mm:ss"
	 */
	public static String toTime(double seconds) {
		// The cast drops fractions. Example: 3725 gives "1:02:05" and 125 gives "02:05"; the hour
		// is not padded.
		long s = (long) seconds;
		if (s >= 3600)
			return String.format("%d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60);
		return String.format("%02d:%02d", s / 60, s % 60);
	}

	/**
	 * 收听记录的进度, 如 "01:20", withDuration时为 "01:20/05:00"
	 */
	public static String toTimeForHistory(long position, double duration, boolean withDuration) {
		return toTime(position) + (withDuration ? "/" + toTime(duration) : "");
	}

	public static String formatTime(long ms) {
		return formatTime(ms, "yyyy-MM-dd HH:mm");
	}

	public static String formatTime(long ms, String pattern) {
		// A new formatter per call avoids sharing a SimpleDateFormat between threads; it uses the
		// default time zone and locale.
		return new SimpleDateFormat(pattern).format(new Date(ms));
	}

	/**
	 * 动态时间: 刚刚, n分钟前, n小时前, n天前, 一个月以上为日期
	 */
	public static String convertL2DFeed(long ms) {
		// Integer division floors the age: 90 minutes gives "1小时前" and 2880 minutes gives "2天前". A
		// time in the future yields a negative count and shows "刚刚".
		long minutes = (System.currentTimeMillis() - ms) / 60000;
		if (minutes < 1)
			return "刚刚";
		if (minutes < 60)
			return minutes + "分钟前";
		if (minutes < 24 * 60)
			return minutes / 60 + "小时前";
		if (minutes < 30 * 24 * 60)
			return minutes / (24 * 60) + "天前";
		return formatTime(ms, "yyyy-MM-dd");
	}

	/**
	 * 今天 HH:mm, 昨天 HH:mm, 今年内 MM-dd HH:mm, 更早为 yyyy-MM-dd HH:mm
	 */
	public static String getFriendlyTimeStr(long ms) {
		Calendar now = Calendar.getInstance();
		Calendar time = Calendar.getInstance();
		time.setTimeInMillis(ms);
		if (now.get(Calendar.YEAR) != time.get(Calendar.YEAR))
			return formatTime(ms, "yyyy-MM-dd HH:mm");
		// Only same-year times reach this point, so the day-of-year difference is exact. A later
		// time this year gives a negative value and falls through to the month-day form.
		int days = now.get(Calendar.DAY_OF_YEAR) - time.get(Calendar.DAY_OF_YEAR);
		if (days == 0)
			return "今天 " + formatTime(ms, "HH:mm");
		if (days == 1)
			return "昨天 " + formatTime(ms, "HH:mm");
		return formatTime(ms, "MM-dd HH:mm");
	}

	/** 字节数转成MB, 保留一位小数 */
	public static String toMBFormatString(long bytes) {
		return String.format("%.1f", bytes / 1024f / 1024f);
	}

	public static String formatFileSize(long bytes) {
		// Sizes below 1 MB are shown in KB: 512000 bytes gives "500.0K", and 1048576 gives "1.0M".
		if (bytes < 1024 * 1024)
			return String.format("%.1fK", bytes / 1024f);
		return toMBFormatString(bytes) + "M";
	}

	public static void makePlayNotification(Context context, String ticker, String title, String text) {
		notify(context, 1, ticker, title, text);
	}

	public static void makeNotification(Context context, String ticker, String title, String text) {
		notify(context, 2, ticker, title, text);
	}

	public static void makeDownloadNotification(Context context, String ticker, String title, String text, int id) {
		// The caller's id keeps separate downloads apart. An id of 1 or 2 would replace the play
		// or general notification.
		notify(context, id, ticker, title, text);
	}

	/**
	 * 点击通知打开主界面
	 */
	private static void notify(Context context, int id, String ticker, String title, String text) {
		Intent intent = new Intent(context, MainTabActivity2.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// The notification id is also the request code, so each id keeps its own PendingIntent.
		// FLAG_UPDATE_CURRENT refreshes an existing one in place.
		PendingIntent pi = PendingIntent.getActivity(context, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new Notification.Builder(context).setSmallIcon(R.drawable.ting)
				.setTicker(ticker).setContentTitle(title).setContentText(text).setContentIntent(pi)
				.setWhen(System.currentTimeMillis()).setAutoCancel(true).build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
	}

	/**
	 * 压缩成32K以内的JPEG, 供微信分享的缩略图使用
	 */
	public static byte[] imageZoom32(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// Each pass resets the stream so its size counts only the latest encoding. Quality drops
		// 100, 90 and so on down to 10. After that, each further pass halves width and height at
		// quality 10 until the JPEG is at most 32768 bytes.
		while (out.size() > 32 * 1024) {
			out.reset();
			if (quality > 10)
				quality -= 10;
			else
				bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, true);
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		return out.toByteArray();
	}

	public static byte[] imageZoom32(byte[] data) {
		return imageZoom32(BitmapFactory.decodeByteArray(data, 0, data.length));
	}

	/**
	 * 读取网络上的文件内容, 失败返回null
	 */
	public static byte[] loadByteArrayFromNetwork(String url) {
		try {
			return FileOption.readAll(new URL(url).openStream());
		} catch (Exception e) {
			Logger.e("loadByteArrayFromNetwork", e.getMessage() + Logger.getLineInfo());
			return null;
		}
	}

	public static void showToast(String msg) {
		CustomToast.showToast(MyApplication.getAppContext(), msg, CustomToast.SHOW_TIME_NORMAL);
	}

	public static ProgressDialog createProgressDialog(Context context, int theme, boolean cancelable, boolean indeterminate) {
		ProgressDialog dialog = new ProgressDialog(context, theme);
		dialog.setCancelable(cancelable);
		dialog.setIndeterminate(indeterminate);
		return dialog;
	}

	public static String md5(String str) {
		return MD5.md5(str);
	}

	public static boolean isTrue(String str) {
		return "true".equals(str);
	}

	/**
	 * 接口返回的ret为0
	 */
	public static boolean isSuccess(String json) {
		try {
			// A parse error or non-object input is caught and reported as failure instead of being
			// thrown.
			return JSON.parseObject(json).getIntValue("ret") == 0;
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean verifiEmail(String str) {
		return str.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	}

	public static boolean verifiPhone(String str) {
		// Exactly 11 digits, the first of which is 1.
		return str.matches("^1\\d{10}$");
	}

	/**
	 * 分享字数: 汉字算一个, 英文、数字等半角字符两个算一个
	 */
	public static int getShareContentLength(String str) {
		// Counts half-width units, where chars below 128 count 1 and others 2, then halves the
		// total rounding up. Example: "ab中" is 1+1+2 = 4, giving 2; "abc" is 3, giving 2.
		int half = 0;
		for (int i = 0; i < str.length(); i++)
			half += str.charAt(i) < 128 ? 1 : 2;
		return (half + 1) / 2;
	}

	public static Map<String, String> getQueryMap(String query) {
		Map<String, String> map = new HashMap<String, String>();
		if (query == null)
			return map;
		// Pairs without '=' or with an empty name are skipped, the value is everything after the
		// first '=', and a repeated name keeps its last value. Example: "a=1&b&c=x=y" maps a to
		// "1" and c to "x=y". Values are not URL-decoded.
		for (String param : query.split("&")) {
			int index = param.indexOf('=');
			if (index > 0)
				map.put(param.substring(0, index), param.substring(index + 1));
		}
		return map;
	}

	public static String getDeviceToken(Context context) {
		return ((MyApplication) context.getApplicationContext()).getDeviceToken();
	}

	public static String getLocalMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wifi.getConnectionInfo().getMacAddress();
	}

	public static String getSimpleSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * 闹钟下一次响的时间: 今天的时间已过则从明天起算, 有重复日时顺延到下一个重复日
	 */
	public static long calculateAlarm(int hour, int minute, DaysOfWeek daysOfWeek) {
		Calendar c = Calendar.getInstance();
		int nowHour = c.get(Calendar.HOUR_OF_DAY);
		int nowMinute = c.get(Calendar.MINUTE);
		// If today's time has passed or is this very minute, counting starts from tomorrow: at
		// 08:30, an alarm for 08:30 moves to the next day.
		if (hour < nowHour || hour == nowHour && minute <= nowMinute)
			c.add(Calendar.DAY_OF_YEAR, 1);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		// The loop maps Calendar's Sunday=1..Saturday=7 onto Sunday=6, Monday=0 and so on, via
		// (day + 5) % 7. It is skipped when no repeat day is set and tries at most seven days.
		int days = daysOfWeek.getCoded();
		// 星期一为0
		for (int i = 0; days != 0 && i < 7 && !DaysOfWeek.isSet(days, (c.get(Calendar.DAY_OF_WEEK) + 5) % 7); i++)
			c.add(Calendar.DAY_OF_YEAR, 1);
		return c.getTimeInMillis();
	}

	/**
	 * 闹钟响过之后, 有重复日的闹钟排上下一次
	 */
	public static void setNextAlarm(Context context) {
		SharedPreferencesUtil pref = SharedPreferencesUtil.getInstance(context);
		int hour = pref.getInt("alarm_hour", -1);
		int minute = pref.getInt("alarm_minute", -1);
		int repeat = pref.getInt("repeat_week_days", 0);
		// Unset preferences default to -1 and 0, so an unconfigured or non-repeating alarm is not
		// rescheduled.
		if (repeat == 0 || hour < 0 || minute < 0)
			return;
		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.setAction("com.ximalaya.ting.android.action.START_ALARM");
		// Request code 0 and the same action make this PendingIntent equal to earlier ones, so
		// set() replaces the pending alarm instead of adding a second one.
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
		((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP,
				calculateAlarm(hour, minute, new DaysOfWeek(repeat)), sender);
	}

	public static void createAppDirectory() {
		new File(AppConstants.CACHE_DIR).mkdirs();
		new File(AppConstants.DOWNLOAD_IMAGE_DIR).mkdirs();
		new File(AppConstants.DEFAULT_FILE_LOCATION).mkdirs();
	}

	/**
	 * 正在播放的声音的缓存文件名(不含扩展名), 即播放地址的md5
	 */
	public static String getIncomPlayingAudioFilename(LocalMediaService service) {
		return md5(service.getCurrentUrl());
	}
}
