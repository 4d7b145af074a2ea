/*
 * Shows toasts from any thread by posting a Runnable to a Handler bound to the main looper.
 * showToast always posts, so even on the main thread the toast appears only after the current
 * message finishes.
 */
package com.ximalaya.ting.android.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ximalaya.ting.android.MyApplication;

/**
 * 提示通知工具类
 * 推荐使用示例：CustomToast.showToast(getActivity(), "全局提示",CustomToast.SHOW_TIME_NORMAL);　
 *
 */
public class CustomToast {
	
	/** 短时间显示 */
	public static final int SHOW_TIME_SHORT = 200;

	/** 普通时间显示 */
	public static final int SHOW_TIME_NORMAL = 1000;
	
	/** 较长时间显示 */
	public static final int SHOW_TIME_LONG = 2000;

	private static Handler mHandler = new Handler(Looper.getMainLooper());

	private static class ToastTask implements Runnable {
		private Context context;
		private String text;
		private int duration;

		public ToastTask(Context context, String text, int duration) {
			this.context = context;
			this.text = text;
			// 0 为短时显示，其他值均为长时显示
			if(duration == 0){
				// Only 0 reaches this line; every nonzero duration, including all SHOW_TIME
				// constants, maps to LENGTH_LONG, so SHOW_TIME_SHORT 200 still shows long.
				this.duration = Toast.LENGTH_SHORT;
			}else{
				this.duration = Toast.LENGTH_LONG;
			}
		}

		@Override
		public void run() {
			Toast.makeText(context, text, duration).show();
		}
	}

	public static void showToast(Context mContext, String contentStr,int duration) {
		// 如果在非UI线程调用，则利用mHandler进行调用
		if (mContext == null){
			mContext = MyApplication.getAppContext();
		}
		if (mContext == null){
			return ;
		}
		mHandler.post((new ToastTask(mContext, contentStr, duration)));
	}
	
	public static void showToast(Context mContext, int contentId,int duration){
		// mContext must be non-null here, because its resources are read before showToast's
		// application-context fallback.
		showToast(mContext, mContext.getResources().getString(contentId), duration);
	}
	
}
