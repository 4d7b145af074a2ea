/*
 * Serves audio to the player over a loopback HTTP socket, and getProxyUrl builds the local address
 * that points here. Each connection runs on its own thread. serve answers with the rest of the
 * file from the requested byte, with 200 for the whole file and 206 for a range. Each segment
 * comes through segment(), which reads it from the CacheFile or downloads and caches it first.
 */
package com.ximalaya.ting.android.transaction.b;

import android.net.Uri;

import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.util.Logger;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * 本地缓存代理: 播放器从 127.0.0.1 上读 http 音频, 代理按段从分段缓存(CacheFile)读出, 没缓存的段
 * 先下载(SegmentDownloader)并存入缓存.
 */
public class ProxyServer {
	private static ProxyServer instance;
	private final ServerSocket serverSocket;
	private final HttpClient client = new DefaultHttpClient(new PoolingClientConnectionManager());

	private ProxyServer() throws IOException {
		// Port 0 lets the system pick a free port, which getProxyUrl reads back. The socket
		// listens only on loopback, with a backlog of 8.
		serverSocket = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
		Thread accept = new Thread("proxy-server") {
			public void run() {
				try {
					while (true) {
						final Socket socket = serverSocket.accept();
						new Thread("proxy-connection") {
							public void run() {
								serve(socket);
							}
						}.start();
					}
				} catch (IOException e) {
					Logger.e(e);
				}
			}
		};
		accept.setDaemon(true);
		accept.start();
	}

	/** 代理服务器; 启动不了时为null, 播放器就直接读网络地址 */
	public static synchronized ProxyServer getInstance() {
		if (instance == null) {
			try {
				instance = new ProxyServer();
			} catch (IOException e) {
				Logger.e(e);
			}
		}
		return instance;
	}

	/** 播放器读 url 用的本地地址; cacheDir 为null时缓存在 AppConstants.CACHE_DIR */
	public Uri getProxyUrl(String url, String cacheDir) {
		return Uri.parse("http://127.0.0.1:" + serverSocket.getLocalPort() + "/?url=" + Uri.encode(url)
				+ (cacheDir == null ? "" : "&dir=" + Uri.encode(cacheDir)));
	}

	/** 回答一个请求: 从 Range 指定的位置(没有时从头)一直送到结尾 */
	private void serve(Socket socket) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "ISO-8859-1"));
			// The request line is method, path and version. The path with its query is placed
			// behind a host so Uri can read the url and dir parameters.
			Uri request = Uri.parse("http://127.0.0.1" + in.readLine().split(" ")[1]);
			long from = 0;
			for (String line = in.readLine(); line != null && line.length() > 0; line = in.readLine())
				if (line.toLowerCase().startsWith("range: bytes="))
					from = Long.parseLong(line.substring(13, line.indexOf('-')).trim());
			String dir = request.getQueryParameter("dir");
			CacheFile file = CacheFile.open(dir == null ? AppConstants.CACHE_DIR : dir, request.getQueryParameter("url"));
			int segment = (int) (from / CacheFile.SEGMENT_SIZE);
			// The first segment is fetched before the headers are written, because fetching it is
			// what sets the total length used in them.
			byte[] data = segment(file, segment);
			long length = file.getIndex().getLength();
			String head = from == 0 ? "HTTP/1.1 200 OK\r\n"
					: "HTTP/1.1 206 Partial Content\r\nContent-Range: bytes " + from + "-" + (length - 1) + "/" + length + "\r\n";
			OutputStream out = socket.getOutputStream();
			out.write((head + "Content-Type: audio/mpeg\r\nAccept-Ranges: bytes\r\nContent-Length: " + (length - from)
					+ "\r\nConnection: close\r\n\r\n").getBytes("ISO-8859-1"));
			// This is the offset inside the first segment: from 100000 lies in segment 1 and skips
			// 100000-65536 = 34464 bytes.
			int skip = (int) (from - (long) segment * CacheFile.SEGMENT_SIZE);
			out.write(data, skip, data.length - skip);
			// The remaining segments follow in order, each fetched on demand. The count is re-read
			// on each pass.
			for (int i = segment + 1; i < file.getIndex().getCount(); i++)
				out.write(segment(file, i));
			out.flush();
		} catch (Exception e) {
			Logger.e(e);
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}

	/** 第 i 段: 已缓存的从文件读, 否则下载后存入缓存 */
	private byte[] segment(CacheFile file, int i) throws IOException {
		// Holding the file's lock makes a second connection wait instead of downloading the same
		// segment again. The CacheFile methods called inside take the same lock again.
		synchronized (file) {
			if (file.getIndex().isCached(i))
				return file.read(i);
			// start runs the request on this thread and leaves the bytes in the file's buffer,
			// which is taken and cleared here before it is cached.
			new SegmentDownloader(client, file, i).start();
			byte[] data = file.getBuffer().array();
			file.setBuffer(null);
			file.write(i, data, 0, data.length);
			return data;
		}
	}
}
