/*
 * Loads images into ImageViews and RemoteViews, or only downloads them, through a memory LRU
 * cache, a disk cache, a permanent download folder and HTTP. Display calls check memory first on
 * the caller's thread. On a miss they push an ImageRequest onto a bounded stack, and sendRequest
 * hands the newest one to a background "image_loader" thread. That thread tries the disk cache, a
 * local "dcim" path, the download folder and then the network, fills the caches and posts
 * MSG_REPLY to mImageManagerHandler. mImageLoaderIdle lets only one request be in flight at a
 * time.
 */
package com.ximalaya.ting.android.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.view.RoundedImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Stack;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.util.EntityUtils;

@SuppressLint("NewApi")
public class ImageManager2 {

	/**
	 * Single shared instance, created by from() and returned on every later call.
	 */
	private static ImageManager2 imageManager;

	/**
	 * 50 MB cap passed to the disk cache.
	 */
	private static final int DISK_CACHE_SIZE = 1024 * 1024 * 50;

	/**
	 * LIFO, so the most recently queued request is served first; queueImage keeps its size
	 * bounded.
	 */
	private Stack<ImageRequest> mImageQueue = new Stack<ImageManager2.ImageRequest>();

	/**
	 * queueImage drops the oldest entries while the size exceeds 30 and then pushes, so the stack
	 * holds at most 31.
	 */
	private int mImageQueueMaxSize = 30;

	public DiskLruCache mDiskCache;

	public LruCache<String, Bitmap> mMemoryCache;

	private static MyApplication myapp;

	/**
	 * Sent to the loader thread to process one ImageRequest.
	 */
	private static final int MSG_REQUEST = 1;

	/**
	 * Sent back to mImageManagerHandler with the loaded bitmap, or null, as obj.
	 */
	private static final int MSG_REPLY = 2;

	/**
	 * Makes the loader thread quit its Looper.
	 */
	private static final int MSG_STOP = 3;

	/**
	 * Created on the first sendRequest, bound to the "image_loader" HandlerThread.
	 */
	Handler mImageLoaderHandler;

	/**
	 * Each request handed to the loader thread is appended here by sendRequest; reSet clears it.
	 */
	Queue<ImageRequest> mRequestQueue = new LinkedList<ImageManager2.ImageRequest>();

	/**
	 * sendRequest dispatches only while this is true and then clears it, so one request runs at a
	 * time.
	 */
	boolean mImageLoaderIdle = true;

	private Handler mImageManagerHandler = new ImageLoadHandler(this);

	/**
	 * Set true when a bitmap is decoded from the network or a "dcim" file is resized.
	 */
	boolean isFromNet = false;

	private static final String DISK_CACHE_SUBDIR = "thumbnails";

	private static final String DOWNLOAD_CACHE_DIR = AppConstants.DOWNLOAD_IMAGE_DIR;

	/**
	 * The first call fixes the application context, falling back to
	 * MyApplication.getMyApplication() when context is null. Later calls ignore context and return
	 * the same instance.
	 */
	public static ImageManager2 from(Context context) {
		if (imageManager == null) {
			if (myapp == null) {
				if (context != null) {
					myapp = (MyApplication) context.getApplicationContext();
				} else {
					myapp = (MyApplication) MyApplication.getMyApplication();
				}
			}
			synchronized (ImageManager2.class) {
				imageManager = new ImageManager2(myapp);
			}
		}
		return imageManager;
	}

	private ImageManager2(Context context) {

		// Use a sixteenth of the memory class for the memory cache.
		int memClass = 32;
		try {
			memClass = ((ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE))
					.getMemoryClass();
		} catch (Exception e) {
		}
		// Example: a memory class of 64 gives 1024 * 1024 * 64 / 16 = 4,194,304 bytes.
		final int cacheSize = 1024 * 1024 * memClass / 16;
		mMemoryCache = new BitmapLruCache(this, cacheSize);

		mDiskCache = DiskLruCache.openCache(context,
				DiskLruCache.getDiskCacheDir(context, DISK_CACHE_SUBDIR),
				DISK_CACHE_SIZE);
	}

	/**
	 * Called at once on a cache hit; on a miss it is stored in the ImageRequest for the loader
	 * path.
	 */
	public interface DisplayCallback {

		public void onCompleteDisplay();
	}

	/**
	 * Drops every queued and dispatched-request record and marks the loader idle, so the next
	 * queueImage dispatches straight away even if a load is still running.
	 */
	public void reSet() {
		mImageLoaderIdle = true;
		// 清除请求队列
		if (mRequestQueue != null) {
			mRequestQueue.clear();
		}
		// 异步线程中的图片请求队列清空
		if (mImageQueue != null) {
			mImageQueue.clear();
		}
	}

	/**
	 * A request with no view and a default of -1 is treated by the loader thread as download-only
	 * and saved to the download folder.
	 */
	public void downLoadBitmap(String url) {
		if (TextUtils.isEmpty(url))
			return;

		ImageRequest imageRequest = new ImageRequest(null, url, -1);
		queueImage(imageRequest);
	}

	public void displayImage(ImageView imageView, String url, int defaultImageId) {
		displayImage(imageView, url, defaultImageId, false);
	}

	public void displayImage(ImageView imageView, String url,
			int defaultImageId, DisplayCallback dc) {
		displayImage(imageView, url, defaultImageId, false, false, dc);
	}

	public void displayImage(ImageView imageView, String url,
			int defaultImageId, boolean isRound) {
		displayImage(imageView, url, defaultImageId, isRound, false, null);
	}

	/**
	 * 
	 * @param imageView
	 * @param url
	 * @param defaultImageId
	 * @param isRound
	 * @param loadFromDownloadCache
	 * @param dc
	 */
	public void displayImage(ImageView imageView, String url,
			int defaultImageId, boolean isRound, boolean loadFromDownloadCache,
			DisplayCallback dc) {
		// Skips a view already tagged with this url unless it carries R.id.img_recover_mark, so a
		// recycled view is not reloaded with the same image.
		if (imageView == null
				|| (imageView.getTag() != null
						&& imageView.getTag().toString().equals(url) && imageView
						.getTag(R.id.img_recover_mark) == null))
			return;
		imageView.setTag(R.id.default_img, defaultImageId);
		if (defaultImageId >= 0) {
			// With R.id.default_in_src set, the default goes into the image source. Otherwise it
			// becomes the background only if none exists, and the source is cleared unless the
			// view shows images in its background.
			if (imageView.getTag(R.id.default_in_src) != null) {
                imageView.setImageDrawable(imageView.getResources().getDrawable(defaultImageId));
            } else {
				if (imageView.getBackground() == null) {
					imageView.setBackgroundResource(defaultImageId);
				}
				if (imageView.getTag(R.id.show_in_backGround) == null) {
					imageView.setImageDrawable(null);
				}
			}
		}
		// An empty url leaves the default in place and returns before the tag is overwritten, so
		// the view keeps its previous url tag.
		if (url == null || url.equals("")) {
			return;
		}
		// The url tag is what the check at the top of this method compares against.
		imageView.setTag(url);

		Bitmap memoryBmp = mMemoryCache.get(url);
		// Only with loadFromDownloadCache is the download folder read here; a bitmap found there
		// is not put into the memory cache.
		if (memoryBmp == null && loadFromDownloadCache) {
			memoryBmp = loadBitmapFromDownLoadCache(url);
		}
		if (memoryBmp != null) {

			if (imageView.getTag(R.id.show_in_backGround) == null) {
				imageView.setImageDrawable(null);
			}
			setImageBitmap(imageView, memoryBmp, true);
			if (dc != null) {
				dc.onCompleteDisplay();
			}
		} else {
			// The fourth argument, isRound, is the constructor's isSave and becomes saveToDisk.
			queueImage(new ImageRequest(imageView, url, defaultImageId, isRound,
					dc));
		}
	}

	public void displayImage(ImageView imageView, String url,
			int defaultImageId, int width, int height) {
		displayImage(imageView, url, defaultImageId, width, height, false);
	}

	/**
	 * The default is applied only when defaultImageId is above 0, unlike the ImageView path, which
	 * accepts 0. The download folder is always consulted on a memory miss.
	 */
	public void displayImage(RemoteViews remoteView, int viewId, String url,
			int defaultImageId, int width, int height, int redius,
			DisplayCallback dc) {
		if (remoteView == null || viewId == 0) {
			return;
		}

		// 1.设置默认备选图片，如果不需要则用-1
		if (defaultImageId > 0) {
			remoteView.setImageViewResource(viewId, defaultImageId);
		}

		// 2.地址为空则不处理
		if (Utilities.isBlank(url)) {
			return;
		}

		// 3.取得缓存在的图片
		Bitmap resultBmp = null;
		Bitmap tempbitmap = mMemoryCache.get(url);
		if (tempbitmap == null) {
			tempbitmap = loadBitmapFromDownLoadCache(url);
		}

		// 4.存在的情况下，获取，并且将其转换成圆角图片
		if (tempbitmap != null) {

			// 5.如果用户设定了图片宽高，就按设定的宽高显示，否则以原图显示

			if (width == 0 || height == 0) {
				ThumbnailUtils.extractThumbnail(tempbitmap
						.copy(Bitmap.Config.ARGB_8888, false), 150, 150,
						ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
				resultBmp = BitmapUtils.getRoundCornerBitmap(tempbitmap, redius);

			} else {

				// The bitmap is copied first because OPTIONS_RECYCLE_INPUT recycles its input, and
				// this keeps the cached bitmap usable. Example: 100x80 yields a center-cropped
				// 100x80 bitmap, which is then rounded.
				tempbitmap = ThumbnailUtils.extractThumbnail(tempbitmap
						.copy(Bitmap.Config.ARGB_8888, false), width, height,
						ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
				resultBmp = BitmapUtils.getRoundCornerBitmap(tempbitmap,
						redius);
			}

			// 将圆角图片设定到相应的视图上。
			remoteView.setImageViewBitmap(viewId, resultBmp);
			if (dc != null) {
				dc.onCompleteDisplay();
			}
		} else {
			// On a miss the request carries the size and radius, with saveToDisk false.
			queueImage(new ImageRequest(remoteView, viewId, url,
					defaultImageId, width, height, redius, false, dc));
		}
	}

	/**
	 * Shows any cached bitmap as a 150x150 thumbnail without rounding.
	 */
	@SuppressLint("NewApi")
	public void displayImage(RemoteViews remoteView, int viewId, String url,
			int defaultImageId, DisplayCallback dc) {
		if (remoteView == null || viewId == 0) {
			return;
		}

		// 1.设置默认备选图片，如果不需要则用-1
		if (defaultImageId > 0) {
			remoteView.setImageViewResource(viewId, defaultImageId);
		}

		// 2.地址为空则不处理
		if (Utilities.isBlank(url)) {
			return;
		}

		// 3.取得缓存在的图片
		Bitmap tempbitmap = mMemoryCache.get(url);
		if (tempbitmap == null) {
			tempbitmap = loadBitmapFromDownLoadCache(url);
		}

		// 4.存在的情况下，缩放后显示
		if (tempbitmap != null) {

			// The ARGB_4444 copy uses 2 bytes per pixel instead of 4; only the copy is recycled by
			// the thumbnail call.
			tempbitmap = ThumbnailUtils.extractThumbnail(tempbitmap.copy(
					Bitmap.Config.ARGB_4444, false), 150,
					150, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
			remoteView.setImageViewBitmap(viewId, tempbitmap);
			if (dc != null) {
				dc.onCompleteDisplay();
			}
		} else {
			queueImage(new ImageRequest(remoteView, viewId, url,
					defaultImageId, false, dc));
		}
	}

	/**
	 * Uses a size-specific memory key, url + width + height, so "a.jpg" at 100x80 is stored as
	 * "a.jpg10080".
	 */
	public void displayImage(ImageView imageView, String url,
			int defaultImageId, int width, int height, boolean isRound) {
		if (imageView == null)
			return;
		imageView.setTag(R.id.default_img, defaultImageId);
		// The default only becomes the background, and only when the view has none; the image
		// source is left untouched.
		if (defaultImageId >= 0 && imageView.getBackground() == null) {
			imageView.setBackgroundResource(defaultImageId);
		}
		if (url == null || url.equals("")) {
			return;
		}
		imageView.setTag(url);

		Bitmap memoryBmp = mMemoryCache.get(url + width + height);
		if (memoryBmp != null) {
			setImageBitmap(imageView, memoryBmp, true);
		} else {
			// isRound is passed as the constructor's isSave and so sets saveToDisk.
			queueImage(new ImageRequest(imageView, url, defaultImageId, width,
					height, isRound));
		}
	}

	/**
	 * Removes any pending request for the same ImageView or RemoteViews, compared by identity, so
	 * a reused view loads only its latest url.
	 */
	public void queueImage(ImageRequest imageRequest) {

		for (Iterator<ImageRequest> iterator = mImageQueue.iterator(); iterator
				.hasNext();) {
			ImageRequest ir = iterator.next();
			if ((imageRequest.imageView != null && ir.imageView == imageRequest.imageView)
					|| (imageRequest.remoteViews != null && ir.remoteViews == imageRequest.remoteViews)) {
				iterator.remove();
			}
		}
		// 队列长度不能超过上限
		while (mImageQueue.size() > mImageQueueMaxSize)
			mImageQueue.remove(0);
		mImageQueue.push(imageRequest);
		// Pushing alone does not start work; sendRequest dispatches if the loader is idle.
		sendRequest();
	}

	/*
	 * 异步请求，加载图片，子线程处理
	 */
	final void sendRequest() {
		if (mImageLoaderHandler == null) {
			HandlerThread imageLoaderThread = new HandlerThread("image_loader");
			imageLoaderThread.start();
			mImageLoaderHandler = new ImageLoaderHandler(
					imageLoaderThread.getLooper());
		}
		// 如果停止状态并且有未发送的图片恢复请求
		if (mImageLoaderIdle && mImageQueue.size() > 0) {
			ImageRequest imageRequest = mImageQueue.pop();
			Message msg = mImageLoaderHandler.obtainMessage(MSG_REQUEST,
					imageRequest);
			mImageLoaderHandler.sendMessage(msg);
			mImageLoaderIdle = false;
			// Records the dispatched request; it is removed from the stack by the pop above.
			mRequestQueue.add(imageRequest);
		}
	}

	/**
	 * A Boolean under R.id.img_load_istran overrides isTransition. RoundedImageView always gets
	 * the bitmap directly, and views tagged R.id.show_in_backGround receive it as their
	 * background.
	 */
	final void setImageBitmap(ImageView imageView, Bitmap bitmap,
			boolean isTransition) {
		isTransition = imageView.getTag(R.id.img_load_istran) == null ? isTransition
				: (Boolean) imageView.getTag(R.id.img_load_istran);
		if (isTransition && !(imageView instanceof RoundedImageView)) {
			final TransitionDrawable td = new TransitionDrawable(
					new Drawable[] {
							new ColorDrawable(android.R.color.transparent),
							new BitmapDrawable(bitmap) });
			td.setCrossFadeEnabled(true);

			if (imageView.getTag(R.id.show_in_backGround) == null) {
				imageView.setImageDrawable(td);
			} else {
				imageView.setBackgroundDrawable(td);
			}

			// A 300 ms cross-fade from the first layer to the bitmap.
			td.startTransition(300);
		} else {
			if (imageView.getTag(R.id.show_in_backGround) == null) {
				imageView.setImageBitmap(bitmap);
			} else {
				imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
			}
		}
	}

	/**
	 * Returns null when storage is unavailable, the url has no '.', the file is absent or decoding
	 * runs out of memory. The result is decoded at full size and not cached.
	 */
	public Bitmap loadBitmapFromDownLoadCache(String url) {
		Bitmap bitmap = null;
		String permanentPath = getSavePermanentPath(url);
		if (!TextUtils.isEmpty(permanentPath)) {
			try {
				File file = new File(permanentPath);
				if (file.exists()) {
					bitmap = BitmapFactory.decodeFile(permanentPath);
				}

			} catch (OutOfMemoryError e) {
				bitmap = null;

			}
		}
		return bitmap;
	}

	/**
	 * Does nothing when no path can be built or no file exists.
	 */
	public void deleteBitmapFromDownloadCache(String url) {

		String permanentPath = getSavePermanentPath(url);
		if (!TextUtils.isEmpty(permanentPath)) {
			final File file = new File(permanentPath);
			if (file.exists()) {
				file.delete();
			}
		}
	}

	/**
	 * Does nothing unless StorageUtils reports the internal SD card as available.
	 */
	public void clearDownloadCache() {
		if (!StorageUtils.isInternalSDcardAvaliable()) {
			return;
		}

		File dir = new File(DOWNLOAD_CACHE_DIR);
		DiskLruCache.clearCache(dir);
	}

	/**
	 * Runs on the loader thread for download-only requests. It returns early when the file already
	 * exists. Otherwise it checks memory, then disk, using the sized key when both sizes are set,
	 * then the network. If every source fails, saveBitmapPermanent receives null and writes
	 * nothing.
	 */
	private void downLoadBitmap(String url, int width, int height)
			throws FileNotFoundException, IOException {
		String permanentPath = getSavePermanentPath(url);
		if (TextUtils.isEmpty(permanentPath)) {
			return;
		}
		File file = new File(permanentPath);
		if (file.exists()) {
			return;
		}
		Bitmap tempbt = null;
		if (width != 0 && height != 0) {
			tempbt = mMemoryCache.get(url + width + height);
		} else {
			tempbt = mMemoryCache.get(url);
		}

		if (tempbt == null) {
			if (width != 0 && height != 0) {
				tempbt = mDiskCache.get(url + width + height);
			} else {
				tempbt = mDiskCache.get(url);
			}

		}

		if (tempbt == null) {
			byte[] dat = loadByteArrayFromNetwork(url);
			if (dat != null) {
				/**
				 * decode bitmap , 并且判断出bitmap的大小，将其压缩到合适的尺寸
				 */
				final BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 1;
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(dat, 0, dat.length, options);

				// Estimated bytes at 4 per pixel. Example: 600x600 gives 1,440,000, which exceeds
				// 1,200,000, so decoding halves each side to 300x300; 500x500 gives 1,000,000 and
				// is decoded at full size.
				int rate = options.outHeight * options.outWidth * 4;
				if (rate > 1200000) {
					options.inSampleSize = 2;
				}
				options.inJustDecodeBounds = false;
				tempbt = BitmapFactory.decodeByteArray(dat, 0, dat.length,
						options);

				if (tempbt != null) {
					/**
					 * 如果有固定的大小，处理成固定的bitmap 否则用默认大小
					 */
					if (width != 0 && height != 0) {
						tempbt = ThumbnailUtils.extractThumbnail(tempbt, width,
								height,
								ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
					}

				}

			}
		}

		saveBitmapPermanent(tempbt, url);
	}

	/**
	 * Returns null when storage is unavailable, the url is empty or urlToFileName gives no name.
	 * It creates the download folder as a side effect.
	 */
	private String getSavePermanentPath(String url) {
		String permanentPath = null;

		if (!StorageUtils.isInternalSDcardAvaliable()) {
			return permanentPath;
		}
		if (TextUtils.isEmpty(url)) {
			return permanentPath;
		}
		String fileName = urlToFileName(url);
		if (TextUtils.isEmpty(fileName)) {
			return permanentPath;
		}
		File dir = new File(DOWNLOAD_CACHE_DIR);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		final String filePath = DOWNLOAD_CACHE_DIR + File.separator + fileName;
		return filePath;
	}

	/**
	 * A null bitmap, a null disk cache or no path means nothing is written.
	 */
	private void saveBitmapPermanent(Bitmap bitmap, String url)
			throws FileNotFoundException, IOException {

		if (bitmap != null && mDiskCache != null) {
			String path = getSavePermanentPath(url);
			if (!TextUtils.isEmpty(path)) {
				mDiskCache.writeBitmapToFile(bitmap, path, url);
			}
		}

	}

	/**
	 * Any exception yields null; the caller's thread blocks for the whole request.
	 */
	private byte[] loadByteArrayFromNetwork(String url) {
		byte[] result = null;
		try {
			HttpUriRequest request = new HttpGet(url);

			HttpResponse response = myapp.getHttpClient()
					.execute(request);

			result = EntityUtils.toByteArray(response.getEntity());
		} catch (Exception e) {
		}

		return result;
	}

	/**
	 * Fetches and decodes at full size on the calling thread, with no caching.
	 */
	public final Bitmap getBitmapFromUrl(String url) {
		byte[] imageByte = loadByteArrayFromNetwork(url);
		if (imageByte != null) {
			Bitmap bitmap = BitmapFactory.decodeByteArray(imageByte, 0,
					imageByte.length);
			return bitmap;
		}
		return null;
	}

	public String urlToFileName(final String url) {
		String fileName = null;
		int position = url.lastIndexOf('.');
		if (position == -1) {
			return fileName;
		}
		StringBuilder filenameBuilder = new StringBuilder();
		filenameBuilder.append(MD5.md5(url)).append(url.substring(position));
		fileName = filenameBuilder.toString();
		return fileName;
	}

	/**
	 * Targets either an ImageView or a RemoteViews plus viewId. When both are null the request is
	 * download-only, and width and height of 0 mean the original size.
	 */
	class ImageRequest {

		ImageView imageView;
		RemoteViews remoteViews;
		int viewId;
		String url;
		int defaultResId;
		int reqWidth = 0;
		int reqHeight = 0;
		boolean saveToDisk = false;
		DisplayCallback callback;
		float cornerRadius;

		ImageRequest(ImageView _imageView, String _url, int _defaultResId) {
			imageView = _imageView;
			url = _url;
			defaultResId = _defaultResId;
		}

		ImageRequest(ImageView _imageView, String _url, int _defaultResId,
				int width, int height, boolean isSave) {
			imageView = _imageView;
			url = _url;
			defaultResId = _defaultResId;
			reqWidth = width;
			reqHeight = height;
			saveToDisk = isSave;

		}

		ImageRequest(ImageView _imageView, String _url, int _defaultResId,
				boolean isSave, DisplayCallback displayCallback) {
			imageView = _imageView;
			url = _url;
			defaultResId = _defaultResId;
			saveToDisk = isSave;
			callback = displayCallback;

		}

		ImageRequest(RemoteViews _remoteViews, int id, String _url,
				int _defaultResId, int width, int height, float redius,
				boolean isSave, DisplayCallback displayCallback) {

			remoteViews = _remoteViews;
			viewId = id;
			url = _url;
			defaultResId = _defaultResId;
			saveToDisk = isSave;
			callback = displayCallback;
			reqWidth = width;
			reqHeight = height;
			cornerRadius = redius;
		}

		ImageRequest(RemoteViews _remoteViews, int id, String _url,
				int _defaultResId, boolean isSave, DisplayCallback displayCc) {
			remoteViews = _remoteViews;
			viewId = id;
			url = _url;
			defaultResId = _defaultResId;
			saveToDisk = isSave;
			callback = displayCc;
		}
	};

	/**
	 * Runs on the "image_loader" thread, and each MSG_REQUEST ends in exactly one MSG_REPLY,
	 * including when obj is not an ImageRequest.
	 */
	class ImageLoaderHandler extends Handler {

		public ImageLoaderHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg == null) {
				return;
			}

			switch (msg.what) {
			case MSG_REQUEST:
				Bitmap loadedBitmap = null;
				if (msg.obj != null && msg.obj instanceof ImageRequest) {
					ImageRequest imageRequest = (ImageRequest) msg.obj;
					String url = imageRequest.url;
					if (url == null) {
						// A null url still gets its empty reply, on whose handling the UI thread
						// releases the loader and pulls the next pending request.
						mImageManagerHandler.sendEmptyMessage(MSG_REPLY);
						return;
					}
					// A request with neither an ImageView nor a RemoteViews is download-only. Any
					// failure is logged, and its empty reply then frees the loader for the next
					// request.
					if (imageRequest.imageView == null
							&& imageRequest.remoteViews == null) {
						try {
							downLoadBitmap(url, imageRequest.reqWidth,
									imageRequest.reqHeight);
						} catch (Exception e) {
							Logger.e("DOWNLOAD_BITMAP", e.getMessage());
						}
						mImageManagerHandler.sendEmptyMessage(MSG_REPLY);
						return;
					}

					// The disk cache is read with the bare url. A hit goes into memory under the
					// sized key when both sizes are set, and never replaces an existing entry.
					loadedBitmap = mDiskCache.get(url);
					if (loadedBitmap != null) {
						if (imageRequest.reqWidth != 0 && imageRequest.reqHeight != 0) {
							if(mMemoryCache.get(url + imageRequest.reqWidth + imageRequest.reqHeight) == null){
								mMemoryCache.put(
										url + imageRequest.reqWidth + imageRequest.reqHeight,
										loadedBitmap);
							}
						} else {
							if (mMemoryCache.get(url) == null) {
								mMemoryCache.put(url, loadedBitmap);
							}
						}
					}

					// A url containing "dcim" in any case is decoded as a local file path, using
					// the same halving rule as network images.
					if (loadedBitmap == null
							&& url.toLowerCase().contains("dcim")) {

						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inSampleSize = 1;
						options.inJustDecodeBounds = true;

						BitmapFactory.decodeFile(url, options);

						int rate = options.outHeight * options.outWidth * 4;
						if (rate > 1200000) {
							options.inSampleSize = 2;
						}
						options.inJustDecodeBounds = false;

						loadedBitmap = BitmapFactory.decodeFile(url, options);

						if (imageRequest.reqWidth != 0
								&& imageRequest.reqHeight != 0) {
							loadedBitmap = ThumbnailUtils.extractThumbnail(
									loadedBitmap, imageRequest.reqWidth,
									imageRequest.reqHeight,
									ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
							isFromNet = true;
						}

						if (loadedBitmap != null) {
							if (imageRequest.reqWidth != 0
									&& imageRequest.reqHeight != 0) {
								if(mMemoryCache.get(url + imageRequest.reqWidth + imageRequest.reqHeight)== null){
									mMemoryCache.put(
											url + imageRequest.reqWidth + imageRequest.reqHeight,
											loadedBitmap);
								}
							} else {
								if (mMemoryCache.get(url) == null)
									mMemoryCache.put(url, loadedBitmap);
							}

						}
					}

					// 磁盘缓存中没有，就从下载缓存中读取
					if (loadedBitmap == null) {
						// Bitmaps from the download folder are not resized even when sizes are
						// set.
						loadedBitmap = loadBitmapFromDownLoadCache(url);
						if (loadedBitmap != null) {
							if (imageRequest.reqWidth != 0
									&& imageRequest.reqHeight != 0) {
								if(mMemoryCache.get(url + imageRequest.reqWidth + imageRequest.reqHeight)== null){
									mMemoryCache.put(
											url + imageRequest.reqWidth + imageRequest.reqHeight,
											loadedBitmap);
								}
							} else {
								if (mMemoryCache.get(url) == null)
									mMemoryCache.put(url, loadedBitmap);
							}
						}
					}
					// 如果缓存中都不存在，就请求网络图片
					if (loadedBitmap == null) {
						try {
							// After decoding and optional resizing, saveToDisk sends the bitmap to
							// the download folder, otherwise to the disk cache under the same key
							// as memory. The memory put here replaces any existing entry.
							byte[] dat = loadByteArrayFromNetwork(url);

							if (dat != null) {
								/**
								 * decode bitmap , 并且判断出bitmap的大小，将其压缩到合适的尺寸
								 */
								final BitmapFactory.Options options = new BitmapFactory.Options();
								options.inSampleSize = 1;
								options.inJustDecodeBounds = true;
								BitmapFactory.decodeByteArray(dat, 0,
										dat.length, options);

								int rate = options.outHeight * options.outWidth
										* 4;
								if (rate > 1200000) {
									options.inSampleSize = 2;
								}
								options.inJustDecodeBounds = false;
								loadedBitmap = BitmapFactory.decodeByteArray(
										dat, 0, dat.length, options);

								if (loadedBitmap != null) {
									/**
									 * 如果有固定的大小，处理成固定的bitmap 否则用默认大小
									 */
									if (imageRequest.reqWidth != 0
											&& imageRequest.reqHeight != 0) {
										loadedBitmap = ThumbnailUtils.extractThumbnail(
												loadedBitmap,
												imageRequest.reqWidth,
												imageRequest.reqHeight,
												ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
									}

								}
								if (loadedBitmap != null && url != null) {

									if (imageRequest.reqWidth != 0
											&& imageRequest.reqHeight != 0) {
										if (imageRequest.saveToDisk) {
											saveBitmapPermanent(loadedBitmap,
													url);
										} else {
											mDiskCache.put(url
													+ imageRequest.reqWidth
													+ imageRequest.reqHeight,
													loadedBitmap);
										}
										mMemoryCache
												.put(url + imageRequest.reqWidth
														+ imageRequest.reqHeight,
														loadedBitmap);
									} else {
										if (imageRequest.saveToDisk) {
											saveBitmapPermanent(loadedBitmap,
													url);
										} else {
											mDiskCache.put(url, loadedBitmap);
										}

										mMemoryCache.put(url, loadedBitmap);
									}

									isFromNet = true;
								}
							}// end if dat!=null
						} catch (OutOfMemoryError e) {
						} catch (Exception e) {
							Logger.log("MSG_REQUEST:" + e.toString());
						}

					}// end if loadBMP!= null
				}

				// Sends the bitmap, which may be null, to the UI-side handler as obj.
				if (mImageManagerHandler != null) {
					// 送到UI线程中去
					Message replyMsg = mImageManagerHandler.obtainMessage(
							MSG_REPLY, loadedBitmap);
					mImageManagerHandler.sendMessage(replyMsg);
				}

				break;
			case MSG_STOP:
				Looper.myLooper().quit();
				break;
			default:
				break;
			}

		}
	};

	/**
	 * Clears only pending requests; unlike reSet, it leaves mImageLoaderIdle and mRequestQueue
	 * unchanged.
	 */
	public void stop() {
		mImageQueue.clear();
	}

}
