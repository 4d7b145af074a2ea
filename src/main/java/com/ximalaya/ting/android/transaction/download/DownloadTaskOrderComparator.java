/*
 * Supplies the ordering for download task queues, in which lower downloadStatus values sort first.
 * compareTasks holds all the logic and compare only casts its arguments, so anything other than a
 * DownloadTask raises ClassCastException.
 */
package com.ximalaya.ting.android.transaction.download;

import com.ximalaya.ting.android.model.download.DownloadTask;

import java.util.Comparator;

/**
 * 下载队列的排序策略
 * 	同一专辑且 downloadStatus 都为 4 的任务按 orderNum、create_at 排序，否则按 downloadStatus 排序
 */
class DownloadTaskOrderComparator implements Comparator{
	
	final DownloadHandler handler;
	
	DownloadTaskOrderComparator(final DownloadHandler handler){
		this.handler = handler;
	}
	
	@Override
	public int compare(Object o1, Object o2) {
		return compareTasks((DownloadTask) o1, (DownloadTask) o2);  
	} 

	public int compareTasks(DownloadTask task1, DownloadTask task2){
		if(task1 != null && task2 != null){
			//同一专辑且都为状态 4 时按序号和创建时间比较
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
			
			// Reached only when the album rule does not apply, because its equal-orderNum branch
			// always returns. Example: status 1 vs 4 gives -1, and two status-4 tasks from
			// different albums give 0.
			if(task1.downloadStatus > task2.downloadStatus){
				return 1;
			}else if(task1.downloadStatus < task2.downloadStatus){
				return -1;
			}
		}
		
	 return 0;
	}

}
