/*
 * Every request gets its own DefaultHttpClient with timeouts, common cookies from
 * CommonCookieFactory, and user-agent and Accept headers; the client is shut down once the request
 * ends. GET, form POST and multipart POST all pass their parameters through withDevice, so a
 * device parameter is added unless the caller gave one. getText turns the response into a body
 * string. The executePost overloads differ only in body: url-encoded form, multipart with an audio
 * file part, or multipart with a JPEG part.
 */
package com.ximalaya.ting.android.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.model.upload.ExFileBody;
import com.ximalaya.ting.android.network.CommonCookieFactory;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * Synchronous HTTP for background threads. Sends the same headers, cookies (login token among them)
 * and device param as HttpClientManager. Every execute method returns null on failure.
 */
public class HttpUtil extends CommonCookieFactory {

	private static final String TAG = "HttpUtil";
	/**
	 * In milliseconds, used for both the connect timeout and the socket read timeout.
	 */
	private static final int TIMEOUT = 10 * 1000;
	private static final Charset UTF8 = Charset.forName("utf-8");

	public HttpUtil(Context context) {
		// myApplication is inherited; newClient and withDevice read it, so it must be set before
		// any request.
		myApplication = (MyApplication) context.getApplicationContext();
	}

	public String executeGet(String url) {
		return executeGet(url, null);
	}

	public String executeGet(String url, Map<String, String> params) {
		// A query is always appended, because withDevice adds at least device. Example: "/p?a=1"
		// with {b=2} becomes "/p?a=1&b=2&device=..."; a url without '?' gets '?' instead.
		url += (url.contains("?") ? "&" : "?") + URLEncodedUtils.format(withDevice(toPairs(params)), "utf-8");
		return getText(new HttpGet(url));
	}

	public String executePost(String url, Map<String, String> params) {
		return executePost(url, toPairs(params));
	}

	public String executePost(String url, List<? extends NameValuePair> params) {
		HttpPost post = new HttpPost(url);
		// withDevice works on a copy, so the caller's list is never changed.
		post.setEntity(new UrlEncodedFormEntity(withDevice(params), UTF8));
		return getText(post);
	}

	/** 上传音频文件, 文件在 "file" 字段 */
	public String executePost(String url, Map<String, String> params, ExFileBody file) {
		MultipartEntity entity = multipart(params);
		// The file part is added after all text fields.
		entity.addPart("file", file);
		return post(url, entity);
	}

	/** 上传表单, 有图片时为JPEG的 "image" 字段 */
	public String executePost(String url, Map<String, String> params, Bitmap image) {
		MultipartEntity entity = multipart(params);
		if (image != null) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// The image is compressed in memory at quality 90. With a null image the form is sent
			// without an image part.
			image.compress(Bitmap.CompressFormat.JPEG, 90, out);
			entity.addPart("image", new ByteArrayBody(out.toByteArray(), "image/jpeg", "image.jpg"));
		}
		return post(url, entity);
	}

	public Header[] executeHead(String url) {
		HttpHead head = new HttpHead(url);
		DefaultHttpClient client = newClient(head);
		try {
			// Only the headers are returned. The status is not checked, so an error response still
			// yields its headers.
			return client.execute(head).getAllHeaders();
		} catch (Exception e) {
			Logger.e(TAG, url + " " + e);
			return null;
		} finally {
			// Runs on both paths, so the connection is released even when execute throws.
			client.getConnectionManager().shutdown();
		}
	}

	private String post(String url, HttpEntity entity) {
		HttpPost post = new HttpPost(url);
		post.setEntity(entity);
		return getText(post);
	}

	private MultipartEntity multipart(Map<String, String> params) {
		// The null boundary lets the library generate one; UTF-8 is used for the text parts.
		MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null, UTF8);
		try {
			for (NameValuePair pair : withDevice(toPairs(params))) {
				// Parameters with null values are left out here, while the GET and form paths keep
				// them.
				if (pair.getValue() != null)
					entity.addPart(pair.getName(), new StringBody(pair.getValue(), UTF8));
			}
		} catch (UnsupportedEncodingException e) {
			// utf-8 is always there
			throw new IllegalStateException(e);
		}
		return entity;
	}

	/**
	 * 状态200时返回正文
	 */
	private String getText(HttpUriRequest request) {
		DefaultHttpClient client = newClient(request);
		try {
			HttpResponse response = client.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
				return EntityUtils.toString(response.getEntity(), "utf-8");
			// Any status other than 200 is logged and falls through to null, as exceptions do.
			Logger.e(TAG, request.getURI() + " " + response.getStatusLine());
		} catch (Exception e) {
			Logger.e(TAG, request.getURI() + " " + e);
		} finally {
			client.getConnectionManager().shutdown();
		}
		return null;
	}

	/**
	 * 设置头和公共Cookie; POST时另带位置Cookie
	 */
	private DefaultHttpClient newClient(HttpUriRequest request) {
		DefaultHttpClient client = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(client.getParams(), TIMEOUT);
		HttpConnectionParams.setSoTimeout(client.getParams(), TIMEOUT);
		// Each client gets a new cookie store, so cookies a response sets are not kept for later
		// requests.
		client.setCookieStore(getCommonCookie(new BasicCookieStore(), request instanceof HttpPost));
		request.setHeader("user-agent", myApplication.getUserAgent());
		request.setHeader("Accept", "*/*");
		return client;
	}

	/** 没有device参数时加上设备类型 */
	private List<NameValuePair> withDevice(List<? extends NameValuePair> params) {
		// The copy keeps the input unchanged; the device check matches the exact name "device".
		List<NameValuePair> pairs = new ArrayList<NameValuePair>(params);
		for (NameValuePair pair : pairs) {
			if ("device".equals(pair.getName()))
				return pairs;
		}
		pairs.add(new BasicNameValuePair("device", myApplication.getDeviceType()));
		return pairs;
	}

	private static List<NameValuePair> toPairs(Map<String, String> params) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// A null map gives an empty list, which is why executeGet(url) can pass null.
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet())
				pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}
		return pairs;
	}
}
