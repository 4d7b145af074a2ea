/*
 * Polls the DownloadService task queue every 500 ms until isStop is set. Each time it starts a
 * DownloadThread for the head task and records the thread in mCurrentDownloadThread and
 * mTaskCount.
 */
package com.ximalaya.ting.android.service;

class DownloadDispatcher implements Runnable {

	final DownloadService service;

	DownloadDispatcher(DownloadService service) {
		this.service = service;
	}

	public void run() {
		try {
			while (!service.isStop) {

				synchronized (service.mDownloadTaskQueue) {
					// Counts 0 through 3 pass this check, so up to four threads can run at once.
					if (service.mTaskCount <= 3 && service.mDownloadTaskQueue.size() > 0) {
						DownloadService.DownloadTask task = service.mDownloadTaskQueue.poll();
						DownloadService.DownloadThread thread = service.new DownloadThread(task);
						thread.start();

						service.mCurrentDownloadThread.add(thread);
						service.mTaskCount++;
					}
				}
				Thread.sleep(500);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
