/*
 * Finishes image loads for ImageManager2 on the thread that created the handler. A message with
 * code 2 is paired with the request taken from the head of the manager's queue, so results have to
 * come back in the order requests were queued. The bitmap goes into a RemoteViews slot or an
 * ImageView, then every message, whatever its code, marks the loader idle and triggers the next
 * request.
 */
package com.ximalaya.ting.android.util;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Message;

class ImageLoadHandler extends Handler {

	
	final ImageManager2 manager;

	ImageLoadHandler(ImageManager2 manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg != null) {
		switch (msg.what) {
		case 2: // 图片下载成功
			ImageManager2.ImageRequest request = this.manager.mRequestQueue.remove();

			if (request == null)
				break;

			// A request with neither a RemoteViews target nor a tagged ImageView with a url is
			// dropped, but its slot in the queue is still used up.
			if (request.remoteViews == null && (request.imageView == null || request.imageView.getTag() == null || request.url == null)) {
				break;
			}
			if (msg.obj instanceof Bitmap && msg.obj != null) {
				Bitmap smallBitmap = (Bitmap) msg.obj;
				if (request.remoteViews != null) {
					Bitmap b = smallBitmap.copy(Bitmap.Config.ARGB_8888, false);
					// Either requested dimension being 0 falls back to 150x150, e.g. reqWidth 200
					// with reqHeight 0 gives a 150x150 thumbnail.
					int width = request.reqWidth != 0 && request.reqHeight != 0 ? request.reqWidth : 150;
					int height = request.reqWidth != 0 && request.reqHeight != 0 ? request.reqHeight : 150;
					// OPTIONS_RECYCLE_INPUT recycles the copy b, which leaves the decoded bitmap
					// in msg.obj untouched.
					Bitmap thumbBitmap = ThumbnailUtils.extractThumbnail(b, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
					if (request.cornerRadius != 0f)
						thumbBitmap = BitmapUtils.getRoundCornerBitmap(thumbBitmap, request.cornerRadius);
					request.remoteViews.setImageViewBitmap(request.viewId, thumbBitmap);
					
					if(request.callback != null)
						request.callback.onCompleteDisplay();
					
				} else {
					// The view's tag holds the url it currently wants, so a view reused for
					// another url ignores this late result.
					if (request.url.equals((String) request.imageView.getTag())) {
						manager.setImageBitmap(request.imageView, smallBitmap, this.manager.isFromNet);
						manager.isFromNet = false;
						
						if(request.callback != null)
							request.callback.onCompleteDisplay();
						
					}
				}
			} else {
				// On failure the tag is cleared so the view no longer claims the failed url.
				if (request.imageView != null)
					request.imageView.setTag(null);
			}
			break;
		default:
			break;
		}
		}

		// Reached for null and unknown messages too, so the queue keeps moving even when a request
		// is dropped.
		this.manager.mImageLoaderIdle = true;
		if (this.manager.mImageLoaderHandler != null){
			this.manager.sendRequest();
		}
	}
}
