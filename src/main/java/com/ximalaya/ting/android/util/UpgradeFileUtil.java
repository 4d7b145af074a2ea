package com.ximalaya.ting.android.util;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.ximalaya.ting.android.AppConstants;

import java.io.File;

/**
 * 升级安装包的存放位置
 */
public class UpgradeFileUtil {

	public static File updateFile;

	/**
	 * 安装包为 存储卡/ting/<apkName>.apk
	 */
	public static void createFile(String apkName) {
		File dir = new File(Environment.getExternalStorageDirectory(), AppConstants.APP_STORAGE_DIR);
		dir.mkdirs();
		updateFile = new File(dir, apkName + ".apk");
	}

	/**
	 * The package as a content URI of the manifest's FileProvider, which the installer may read: a
	 * file URI may not leave the app.
	 */
	public static Uri getUpdateFileUri(Context context) {
		return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", updateFile);
	}
}
