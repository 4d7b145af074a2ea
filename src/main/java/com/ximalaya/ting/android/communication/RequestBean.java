/*
 * Finds a remote file's size with an HTTP HEAD request and returns the first Content-Length header
 * value, or -1 when the URL is null, no header matches or the request fails. netGetFileLength
 * falls back to the application context and points the request at a fixed HEAD host first;
 * netGetFileLength2 sends the HEAD to the URL as given.
 */
package com.ximalaya.ting.android.communication;

import android.content.Context;

import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.Utilities;

import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.Header;

public class RequestBean {
    /**
     * 获取文件长度
     * @param url
     * @return
     */
    public static long netGetFileLength(String url, Context activity) {
        long length = -1;

        if (url != null) {
            // A null context falls back to the application context; if that is null too, -1 is
            // returned without a request.
            if(activity == null)
                activity = MyApplication.getAppContext();
            if(activity != null) {
                try {
                    // 进行HEAD的域名转换
                    if(!url.contains("test.app.example")) {
                        URL originalURL = new URL(url);
                        URL head = new URL(originalURL.getProtocol(), "head.cdn.example", originalURL.getPath());
                        url = head.toString();
                    }

                    if(Utilities.isNotBlank(url)) {
                        HttpUtil httpUtil = new HttpUtil(activity);
                        Header[] allHeaders = httpUtil.executeHead(url);
                        if (allHeaders != null) {
                            for (Header item : allHeaders) {
                                if (item.getName().equalsIgnoreCase("Content-Length")) {
                                    // Header names match case-insensitively and the first match
                                    // wins; a non-numeric value makes Long.decode throw, which is
                                    // caught below, and -1 is returned.
                                    length = Long.decode(item.getValue());
                                    return length;
                                }

                            }
                        }
                    }

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    Logger.e("转换Head域名异常", "转换Head域名异常：" + e.getMessage()
                            + Logger.getLineInfo());
                }
            }
        }
        return length;
    }

    /**
     * Same header lookup with no context fallback, host rewrite or exception handling, so a decode
     * failure propagates to the caller.
     */
    public static long netGetFileLength2(String url, Context activity) {
        long length = -1;
        if (url != null) {
            HttpUtil httpUtil = new HttpUtil(activity);
            Header[] allHeaders = httpUtil.executeHead(url);
            if (allHeaders != null) {
                for (Header item : allHeaders) {
                    if (item.getName().equalsIgnoreCase("Content-Length")) {
                        length = Long.decode(item.getValue());
                        return length;
                    }
                }
            }
        }
        return length;
    }
}
