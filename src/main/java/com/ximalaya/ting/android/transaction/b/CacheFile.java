/*
 * Caches one remote audio file on disk in 64 KiB segments and records which segments are present,
 * so ProxyServer can serve cached ones and fetch the rest. The segment count starts at 1 and grows
 * once SegmentDownloader learns the total length through setLength. write stores a segment at its
 * offset and rewrites the whole index each time. Every method touching the data is synchronized on
 * the object, the same lock the proxy holds across its check, download and write.
 */
package com.ximalaya.ting.android.transaction.b;

import com.ximalaya.ting.android.util.ToolUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

/**
 * 一个音频地址的分段缓存: 数据在 dir/md5(url).chunk, 索引(总长度和哪些段已缓存)在
 * dir/md5(url).index. 同一地址在进程里只有一个 CacheFile(CacheIndexRegistry).
 */
public class CacheFile {
	/** 每段的字节数 */
	public static final int SEGMENT_SIZE = 64 * 1024;

	final String url;
	private final File chunkFile;
	private final File indexFile;
	private final Index index = new Index();
	/** 刚下载的一段, 由 SegmentDownloader 放入 */
	private ByteBuffer buffer;

	/** 总长度(未知时为-1, 这时只知道有第0段)和每段是否已缓存 */
	public static class Index {
		long length = -1;
		boolean[] cached = new boolean[1];

		public int getCount() {
			return cached.length;
		}

		public boolean isCached(int segment) {
			return segment < cached.length && cached[segment];
		}

		public long getLength() {
			return length;
		}
	}

	private CacheFile(String dir, String url) throws IOException {
		this.url = url;
		String name = dir + "/" + ToolUtil.md5(url);
		chunkFile = new File(name + ".chunk");
		indexFile = new File(name + ".index");
		// If either file is missing, the cache starts empty with the length unknown.
		if (indexFile.exists() && chunkFile.exists()) {
			DataInputStream in = new DataInputStream(new FileInputStream(indexFile));
			try {
				// setLength runs first so the array has one slot per segment before the flags are
				// read. This matches the layout write produces: the length, then one boolean per
				// segment.
				setLength(in.readLong());
				for (int i = 0; i < index.cached.length; i++)
					index.cached[i] = in.readBoolean();
			} finally {
				in.close();
			}
		}
	}

	public static CacheFile open(String dir, String url) throws IOException {
		CacheIndexRegistry registry = CacheIndexRegistry.getInstance();
		// There is one instance per url. dir matters only on the first open, and the registry's
		// instance is returned so all connections share its lock and index.
		if (registry.lookup(url) == null) {
			new File(dir).mkdirs();
			registry.register(url, new CacheFile(dir, url));
		}
		return registry.lookup(url);
	}

	public Index getIndex() {
		return index;
	}

	public synchronized ByteBuffer getBuffer() {
		return buffer;
	}

	public synchronized void setBuffer(ByteBuffer buffer) {
		this.buffer = buffer;
	}

	/** 总长度知道后定下段数 */
	synchronized void setLength(long length) {
		if (length < 0 || length == index.length)
			return;
		// Rounds up: a length of 200000 gives (200000+65535)/65536 = 4 segments, the last holding
		// 3392 bytes. Flags already set are carried over.
		boolean[] cached = new boolean[(int) ((length + SEGMENT_SIZE - 1) / SEGMENT_SIZE)];
		System.arraycopy(index.cached, 0, cached, 0, Math.min(cached.length, index.cached.length));
		index.cached = cached;
		index.length = length;
	}

	/** 写入第 segment 段并记入索引 */
	public synchronized void write(int segment, byte[] data, int offset, int length) throws IOException {
		RandomAccessFile file = new RandomAccessFile(chunkFile, "rw");
		try {
			file.seek((long) segment * SEGMENT_SIZE);
			file.write(data, offset, length);
		} finally {
			file.close();
		}
		// A segment past the known count is written to the data file but not marked as cached.
		if (segment < index.cached.length)
			index.cached[segment] = true;
		DataOutputStream out = new DataOutputStream(new FileOutputStream(indexFile));
		try {
			out.writeLong(index.length);
			for (boolean cached : index.cached)
				out.writeBoolean(cached);
		} finally {
			out.close();
		}
	}

	/** 读出已缓存的第 segment 段 */
	public synchronized byte[] read(int segment) throws IOException {
		long from = (long) segment * SEGMENT_SIZE;
		// The last segment is shorter: for length 200000, segment 3 reads 200000-196608 = 3392
		// bytes.
		byte[] data = new byte[(int) Math.min(SEGMENT_SIZE, index.length - from)];
		RandomAccessFile file = new RandomAccessFile(chunkFile, "r");
		try {
			file.seek(from);
			file.readFully(data);
		} finally {
			file.close();
		}
		return data;
	}
}
