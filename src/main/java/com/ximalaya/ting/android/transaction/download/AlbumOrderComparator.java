/*
 * Orders download tasks within one album: two non-null tasks that share a positive albumId and
 * both have downloadStatus 4 are ranked by orderNum, then by create_at, ascending. Every other
 * pair compares as equal.
 */
package com.ximalaya.ting.android.transaction.download;

import com.ximalaya.ting.android.model.download.DownloadTask;

import java.util.Comparator;

class AlbumOrderComparator implements Comparator{
	final DownloadHandler handler;
	AlbumOrderComparator(final DownloadHandler handler){
		this.handler = handler;
	}
	
	
	@Override
	public int compare(Object o1, Object o2) {
		return compareByAlbumOrder((DownloadTask) o1, (DownloadTask) o2);
	}
	
	public int compareByAlbumOrder(DownloadTask task1, DownloadTask task2){
		if(task1 == null || task2 == null)
			return 0;
		// Example: orderNum 3 vs 5 gives -1, and an equal orderNum with create_at 100 vs 90 gives
		// 1.
		if(task2.albumId == task1.albumId && task2.albumId > 0
				&& task1.downloadStatus == 4 
				&& task2.downloadStatus == 4){
			if(task1.orderNum > task2.orderNum){
				return 1;
			}else if(task1.orderNum < task2.orderNum){
				return -1;
			}else{
				if(task1.orderNum == task2.orderNum){
					if (task1.create_at > task2.create_at){
						return 1;
					}else if(task1.create_at < task2.create_at){
						return -1;
					}else {
						return 0;
					}
				}
			}
		}
		
		return 0;
	}
	
}
