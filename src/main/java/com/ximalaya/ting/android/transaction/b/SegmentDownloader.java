/*
 * Fetches one 64 KiB segment of a CacheFile's url with a single HTTP Range request on the calling
 * thread. It then hands the total length and the segment's bytes to the CacheFile, where
 * ProxyServer picks them up.
 */
package com.ximalaya.ting.android.transaction.b;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * 下载一个音频地址的一段(按 Range 请求), 放进 CacheFile 的 buffer, 并从回复中得到总长度.
 * start() 在当前线程里完成.
 */
public class SegmentDownloader {
	private final HttpClient client;
	private final CacheFile cacheFile;
	private final int segment;

	public SegmentDownloader(HttpClient client, CacheFile cacheFile, int segment) {
		this.client = client;
		this.cacheFile = cacheFile;
		this.segment = segment;
	}

	public void start() throws IOException {
		long from = (long) segment * CacheFile.SEGMENT_SIZE;
		HttpGet get = new HttpGet(cacheFile.url);
		// The range is inclusive: segment 2 asks for bytes=131072-196607.
		get.setHeader("Range", "bytes=" + from + "-" + (from + CacheFile.SEGMENT_SIZE - 1));
		HttpResponse response = client.execute(get);
		int status = response.getStatusLine().getStatusCode();
		byte[] data = EntityUtils.toByteArray(response.getEntity());
		long length;
		if (status == 206) {
			Header range = response.getFirstHeader("Content-Range");
			// The total comes after the slash: "bytes 131072-196607/200000" gives 200000.
			length = Long.parseLong(range.getValue().substring(range.getValue().indexOf('/') + 1).trim());
		} else if (status == 200) {
			// The server sent the whole file: keep this segment's part of it.
			length = data.length;
			data = Arrays.copyOfRange(data, (int) Math.min(from, length), (int) Math.min(from + CacheFile.SEGMENT_SIZE, length));
		} else {
			throw new IOException("HTTP " + status + " for " + cacheFile.url);
		}
		// The length is set before the buffer, so the segment count and last-segment size are
		// ready by the time the caller reads the data.
		cacheFile.setLength(length);
		cacheFile.setBuffer(ByteBuffer.wrap(data));
	}
}
