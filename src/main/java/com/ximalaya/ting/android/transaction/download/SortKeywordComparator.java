/*
 * Sorts download tasks ascending by sortKeyword, and asks the DownloadHandler to compute each
 * task's keyword before every comparison so the values compared are current.
 */
package com.ximalaya.ting.android.transaction.download;

import com.ximalaya.ting.android.model.download.DownloadTask;

import java.util.Comparator;

class SortKeywordComparator implements Comparator{
	final DownloadHandler handler;
	SortKeywordComparator(final DownloadHandler handler){
		super();
		this.handler = handler;
	}
	@Override
	public int compare(Object o1, Object o2) {
		return compareBySortKeyword((DownloadTask) o1, (DownloadTask) o2);
	}
	
	/**
	 * 按排序关键字比较，值越大表示越排在后面
	 */
	public int compareBySortKeyword(DownloadTask task1, DownloadTask task2){
		// Both keywords are refreshed on every call, so a sort recomputes them once per comparison
		// rather than once per task.
		handler.initSortKeyword(task1);
		handler.initSortKeyword(task2);
		if(task1 != null && task2 != null){
			if(task1.sortKeyword > task2.sortKeyword){
				return 1;
			}else if(task1.sortKeyword < task2.sortKeyword){
				return -1;
			}else{
				if(task1.sortKeyword == task2.sortKeyword){
					//相等待精简
				}
			}
		}
		return 0;
	}
}
