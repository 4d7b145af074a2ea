/*
 * Streams a recording's audio file into a multipart request in 4096-byte chunks and records
 * progress on the given RecordingModel as it goes. The constructors chain down to one that
 * requires a file and uses the file's own name when no filename is given. writeTo copies the file
 * and stores the running byte count in the record's uploadedBytes. About every twentieth of
 * audioFileLen it starts the callback from setPercentChangedCallback on a new thread, with the
 * record's path and percent. The callback must be set before writeTo to receive updates.
 */
package com.ximalaya.ting.android.model.upload;

import com.ximalaya.ting.android.model.sound.RecordingModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.entity.mime.MIME;
import org.apache.http.entity.mime.content.AbstractContentBody;

// a file body that reports upload progress while it is written out
public class ExFileBody extends AbstractContentBody {

	private final File file;
	private final String filename;
	private final String charset;
	
	/**
	 * Counts across every writeTo call on this body, so a second write continues from the first
	 * total.
	 */
	private long bytesSendOut;
	private RecordingModel mSoundsInfo;
	
	
	
	public static interface percentChangedCallback {
		public abstract void execute(String string, int percentage);
	}

	
	/**
	 * mSoundsInfo must be non-null for writeTo, which writes progress into it.
	 */
	public ExFileBody(RecordingModel mSoundsInfo, final File file, final String filename, final String mimeType, final String charset) {
		super(mimeType);
		
		if (file == null) {
			throw new IllegalArgumentException("File may not be null");
		}
		
		this.file = file;
		if (filename != null) {
			this.filename = filename;
		} else {
			this.filename = file.getName();
		}
		
		this.charset = charset;
		this.bytesSendOut = 0;
		this.mSoundsInfo = mSoundsInfo;
		runInUIThread=null;
	}

	public ExFileBody(RecordingModel mSoundsInfo, final File file, final String mimeType, final String charset) {
		this(mSoundsInfo, file, null, mimeType, charset);
	}

	public ExFileBody(RecordingModel mSoundsInfo, final File file, final String mimeType) {
		this(mSoundsInfo, file, mimeType, null);
	}

	public ExFileBody(RecordingModel mSoundsInfo, final File file) {
		this(mSoundsInfo, file, "application/octet-stream");
	}

	/**
	 * Each call opens a new stream that the caller must close.
	 */
	public InputStream getInputStream() throws IOException {
		return new FileInputStream(this.file);
	}
	
	public void writeTo(final OutputStream output) throws IOException {
		if (output == null) {
			throw new IllegalArgumentException("Output stream may not be null");
		}
		
		// Opens a fresh stream for each write and closes it in finally, even when a write throws.
		InputStream in = new FileInputStream(this.file);
		try {
			final byte[] tmp = new byte[4096];
			int accumulateTmplBuffLen = 0;
			int length;
			while ((length = in.read(tmp)) != -1) {
				output.write(tmp, 0, length);

				bytesSendOut += (long)length;
				// Counts bytes since the last notification; with audioFileLen 100000, two reads
				// give 8192 and 8192*20 >= 100000, so a notification fires about every two reads
				// and the counter resets.
				accumulateTmplBuffLen += length;
				
				mSoundsInfo.uploadedBytes = bytesSendOut;
				
				// notify progress roughly every 1/20 of the file
				if ((accumulateTmplBuffLen * 20) >= mSoundsInfo.audioFileLen) {
					
					// Without a callback the counter still resets, so progress is only stored on
					// the record.
					if (runInUIThread != null) {
						runInUIThread.setAudioPath(mSoundsInfo.getAudioPath());
						runInUIThread.setPercentage(mSoundsInfo.getUploadPercent());
						runInUIThread.rm = mSoundsInfo;
						new Thread(runInUIThread).start();
					}

					accumulateTmplBuffLen = 0;
				}
			}
			
			// Flushes once after the last chunk, not per chunk.
			output.flush();
		} finally {
			in.close();
		}
	}

	public String getTransferEncoding() {
		return MIME.ENC_BINARY;
	}

	public String getCharset() {
		return this.charset;
	}

	public long getContentLength() {
		// Reads the size from disk on each call.
		return this.file.length();
	}

	public String getFilename() {
		return this.filename;
	}

	public File getFile() {
		return this.file;
	}

	public long getBytesSendOut() {
		return this.bytesSendOut;
	}
	
	/**
	 * Null from the constructor until set; each notification mutates and restarts this one object.
	 */
	private GenericRunnable runInUIThread;
	public void setPercentChangedCallback(GenericRunnable r) {
		this.runInUIThread = r;
	}
}
