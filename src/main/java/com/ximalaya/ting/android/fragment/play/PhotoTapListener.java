/*
 * Closes the image viewer when a photo page is tapped, reaching the viewer through the adapter's
 * imageViewer reference; the tap coordinates are ignored.
 */
package com.ximalaya.ting.android.fragment.play;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

class PhotoTapListener implements PhotoViewAttacher.OnViewTapListener {
        PhotoTapListener(ImageViewer.ImageAdapter imageAdapter1)
        {
            adapter = imageAdapter1;
        }
        final ImageViewer.ImageAdapter adapter;

        public void onViewTap(View view, float f, float f1)
        {
            adapter.imageViewer.dismiss();
        }
    }
