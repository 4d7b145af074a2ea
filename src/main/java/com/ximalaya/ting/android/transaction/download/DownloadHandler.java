/*
 * Runs the download queue. Tasks are loaded from the table when the single instance is made and
 * kept in downloadList. startNext starts them one at a time, each on a thread of its own. Statuses
 * are 0 waiting, 1 downloading, 2 paused, 3 failed and 4 finished, and each change is written back
 * to the table. A task's thread reports through onProgress and, when it ends, onTaskStopped, which
 * frees the slot and starts the next waiting task. Listeners hear of changes, and the Handler
 * receives progress packets and copies of the unfinished queue.
 */
package com.ximalaya.ting.android.transaction.download;

import android.content.Context;
import android.os.Handler;

import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.PlayerSettings;
import com.ximalaya.ting.android.communication.DownLoadTools;
import com.ximalaya.ting.android.constant.download.DownloadResult;
import com.ximalaya.ting.android.database.DownloadTableHandler;
import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.model.download.PercentUpdatePacket;
import com.ximalaya.ting.android.util.MyFileUtils;
import com.ximalaya.ting.android.util.ToolUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 下载队列: 下载列表存在 t_download, 一次下载一个声音, 按加入的顺序. 进度和队列的变化发给
 * setHandler 给的 Handler, 状态的变化告诉 DownloadSoundsListener.
 */
public class DownloadHandler {
	/** getInstance(context, RESUME_INCOMPLETE) also goes on with every unfinished download. */
	private static final int RESUME_INCOMPLETE = 161;
	private static final int MSG_PROGRESS = 2147422211;
	private static final int MSG_QUEUE = 2147422214;

	private static DownloadHandler instance;

	/** Every task, finished or not, in the order they were added. */
	public List<DownloadTask> downloadList;
	private final Context context;
	private final DownloadTableHandler table;
	/**
	 * Copy-on-write lets a listener add or remove listeners while a callback loop is running over
	 * them.
	 */
	private final List<DownloadSoundsListener> listeners = new CopyOnWriteArrayList<DownloadSoundsListener>();
	private Handler handler;
	/** The task being downloaded, and the one startNow put before the queue. */
	private DownloadTask current;
	private DownloadTask next;
	/**
	 * The last keyword handed out; it starts at 0 in each process.
	 */
	private long lastSortKeyword;

	public interface DownloadSoundsListener {
		public void updateDownloadInfo(int status);

		public void onTaskComplete();

		public void onTaskDelete();
	}

	private DownloadHandler(Context context) {
		// Keeps the application context, so the long-lived instance holds no activity.
		this.context = context.getApplicationContext();
		table = new DownloadTableHandler(this.context);
		downloadList = Collections.synchronizedList(table.getAll());
		int finished = 0, missing = 0;
		for (DownloadTask task : downloadList) {
			initSortKeyword(task);
			// a download cut off when the app ended waits for the user
			if (task.downloadStatus == 1)
				task.downloadStatus = 2;
			if (task.downloadStatus == 4) {
				finished++;
				if (!fileOf(task).isFile())
					missing++;
			}
		}
		// Reports missing finished files only when the card is ready: 2 when every finished file
		// is gone, 1 when only some are. For example, 3 finished with 1 missing gives 1.
		if (missing > 0 && MyFileUtils.isSDcardPrepared())
			MyApplication.downloadFileCheckResult = missing == finished ? 2 : 1;
	}

	public static synchronized DownloadHandler getInstance(Context context) {
		if (instance == null)
			instance = new DownloadHandler(context);
		return instance;
	}

	public static DownloadHandler getInstance(Context context, int action) {
		DownloadHandler downloadHandler = getInstance(context);
		if (action == RESUME_INCOMPLETE)
			downloadHandler.resumeAllIncomplete();
		return downloadHandler;
	}

	/** The instance if one was made, else null. */
	public static DownloadHandler getCurrentInstance() {
		return instance;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void addDownloadListeners(DownloadSoundsListener listener) {
		// A listener added twice still gets each callback only once.
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	public void removeDownloadListeners(DownloadSoundsListener listener) {
		listeners.remove(listener);
	}

	public DownloadResult insert(DownloadTask task) {
		return insert(task, true);
	}

	/** Adds the task, waiting when autoStart, else paused. */
	public DownloadResult insert(DownloadTask task, boolean autoStart) {
		DownloadResult result = add(task, autoStart);
		refreshDownloadListUI();
		startNext();
		return result;
	}

	/** ENUM_SUCCESS when at least one task was added. */
	public DownloadResult insertAll(List<DownloadTask> tasks, boolean autoStart) {
		DownloadResult result = DownloadResult.ENUM_DUMP_TASK;
		for (DownloadTask task : tasks) {
			DownloadResult r = add(task, autoStart);
			// The result becomes the first non-duplicate outcome, and SUCCESS once any task is
			// added. Duplicate, failed save, added gives ENUM_SUCCESS. Failed save, duplicate
			// gives ENUM_SAVE_FAILED. An empty list gives ENUM_DUMP_TASK.
			if (r == DownloadResult.ENUM_SUCCESS || result == DownloadResult.ENUM_DUMP_TASK)
				result = r;
		}
		refreshDownloadListUI();
		startNext();
		return result;
	}

	private synchronized DownloadResult add(DownloadTask task, boolean autoStart) {
		// Duplicates are found through the task's equals, which List.contains uses.
		if (downloadList.contains(task))
			return DownloadResult.ENUM_DUMP_TASK;
		if (task.downloadLocation == null)
			task.downloadLocation = PlayerSettings.downloadDir;
		task.downloadStatus = autoStart ? 0 : 2;
		// A task whose row can't be saved is kept out of the list too, so list and table hold the
		// same tasks.
		if (table.insert(task) < 0)
			return DownloadResult.ENUM_SAVE_FAILED;
		initSortKeyword(task);
		downloadList.add(task);
		return DownloadResult.ENUM_SUCCESS;
	}

	/** Gives a task its place in the list once: later tasks get larger keywords. */
	synchronized void initSortKeyword(DownloadTask task) {
		// Tasks that already have a keyword keep it.
		if (task != null && task.sortKeyword == 0)
			task.sortKeyword = ++lastSortKeyword;
	}

	public List<DownloadTask> getSortedFinishedDownloadList() {
		return sorted(true);
	}

	public List<DownloadTask> getSortedUnfinishedDownloadList() {
		return sorted(false);
	}

	/**
	 * Returns a new list, so callers can loop over it while tasks are added or removed.
	 */
	private synchronized List<DownloadTask> sorted(boolean finished) {
		List<DownloadTask> tasks = new ArrayList<DownloadTask>();
		for (DownloadTask task : downloadList) {
			if ((task.downloadStatus == 4) == finished)
				tasks.add(task);
		}
		Collections.sort(tasks, new SortKeywordComparator(this));
		return tasks;
	}

	public boolean isDownloading() {
		return current != null;
	}

	public boolean hasUnfinishedTask() {
		return getIncompleteTaskCount() > 0;
	}

	public int getIncompleteTaskCount() {
		// Counts every task that isn't finished, paused and failed ones included.
		return sorted(false).size();
	}

	/** Goes on with a paused or failed task. */
	public void resume(DownloadTask task) {
		setWaiting(task);
		refreshDownloadListUI();
		startNext();
	}

	public void resumeAllIncomplete() {
		for (DownloadTask task : getSortedUnfinishedDownloadList()) {
			setWaiting(task);
		}
		refreshDownloadListUI();
		startNext();
	}

	private synchronized void setWaiting(DownloadTask task) {
		// Only paused or failed tasks become waiting; waiting, running and finished ones are left
		// as they are.
		if (task.downloadStatus == 2 || task.downloadStatus == 3) {
			task.downloadStatus = 0;
			table.update(task);
		}
	}

	/** Downloads a waiting task before the others; the running one waits again. */
	public synchronized void startNow(DownloadTask task) {
		next = task;
		// If another task is running, it is marked waiting and its isRunning flag is cleared. When
		// its thread ends, onTaskStopped calls startNext, which takes next first. Otherwise
		// startNext runs now, and it does nothing if this task is already current.
		if (current != null && current != task) {
			current.isRunning = false;
			current.downloadStatus = 0;
			table.update(current);
		} else {
			startNext();
		}
	}

	public void pauseDownload(DownloadTask task) {
		pause(task);
		refreshDownloadListUI();
	}

	public void pauseAllDownload() {
		for (DownloadTask task : getSortedUnfinishedDownloadList()) {
			pause(task);
		}
		refreshDownloadListUI();
	}

	private synchronized void pause(DownloadTask task) {
		// Only waiting or running tasks pause. current stays set until the task's thread reports
		// through onTaskStopped, so no other task starts before then.
		if (task.downloadStatus == 0 || task.downloadStatus == 1) {
			task.isRunning = false;
			task.downloadStatus = 2;
			table.update(task);
		}
	}

	/** Removes the task, its row and its file; 0 when it was in the list. */
	public int delDownloadTask(DownloadTask task) {
		DownloadTask stored;
		synchronized (this) {
			// indexOf finds the task by equals; the stored instance, not the argument, is stopped
			// and removed.
			int i = downloadList.indexOf(task);
			if (i < 0)
				return -1;
			stored = downloadList.remove(i);
			stored.isRunning = false;
			table.delete(stored.trackId);
			fileOf(stored).delete();
		}
		// Listeners are told after the lock is released.
		for (DownloadSoundsListener listener : listeners) {
			listener.onTaskDelete();
		}
		sendQueue();
		return 0;
	}

	public void delDownloadTasks(List<DownloadTask> tasks) {
		// Iterating a copy lets the caller pass a list that the deletions change.
		for (DownloadTask task : new ArrayList<DownloadTask>(tasks)) {
			delDownloadTask(task);
		}
	}

	public void delAllDownloadTask() {
		delDownloadTasks(new ArrayList<DownloadTask>(downloadList));
	}

	public void delAllCompleteTasks() {
		delDownloadTasks(getSortedFinishedDownloadList());
	}

	public void delAllIncompleteTasks() {
		delDownloadTasks(getSortedUnfinishedDownloadList());
	}

	/** Tells every list that the downloads changed. */
	public void refreshDownloadListUI() {
		for (DownloadSoundsListener listener : listeners) {
			listener.updateDownloadInfo(0);
		}
		sendQueue();
	}

	private void sendQueue() {
		// The field is read once, so a setHandler(null) between the check and the send does no
		// harm.
		Handler h = handler;
		if (h != null) {
			PercentUpdatePacket packet = new PercentUpdatePacket();
			// The packet gets its own sorted copy of the unfinished queue.
			packet.downloadList = new ArrayList<DownloadTask>(getSortedUnfinishedDownloadList());
			h.obtainMessage(MSG_QUEUE, packet).sendToTarget();
		}
	}

	/** Called by a running task after each piece it wrote. */
	public void onProgress(DownloadTask task) {
		Handler h = handler;
		if (h != null) {
			PercentUpdatePacket packet = new PercentUpdatePacket();
			packet.percentage = task.getDownloadPercent();
			packet.trackId = task.trackId;
			packet.action = task.downloadStatus;
			packet.name = task.title;
			packet.downloaded = task.downloaded;
			packet.filesize = task.filesize;
			h.obtainMessage(MSG_PROGRESS, packet).sendToTarget();
		}
	}

	/** Called by a task's thread when it ends, whatever the reason; starts the next one. */
	public void onTaskStopped(DownloadTask task) {
		synchronized (this) {
			// Only the current task frees the slot that startNext checks.
			if (current == task)
				current = null;
			// The row of a task deleted while it ran is not written back.
			if (downloadList.contains(task))
				table.update(task);
		}
		// A finished task notifies the completion listeners and then makes the statistics call.
		// Otherwise listeners get the task's final status, such as 2 after a pause.
		if (task.downloadStatus == 4) {
			for (DownloadSoundsListener listener : listeners) {
				listener.onTaskComplete();
			}
			DownLoadTools tools = DownLoadTools.getInstance();
			tools.downloadStatistics(task, context);
			tools.release();
		} else {
			for (DownloadSoundsListener listener : listeners) {
				listener.updateDownloadInfo(task.downloadStatus);
			}
		}
		sendQueue();
		startNext();
	}

	private synchronized void startNext() {
		if (current != null)
			return;
		// The task from startNow wins if it is still waiting and still listed. next is cleared
		// either way, so it is used at most once.
		DownloadTask task = next != null && next.downloadStatus == 0 && downloadList.contains(next) ? next : null;
		next = null;
		// Otherwise the first waiting task in sorted order is taken.
		for (DownloadTask waiting : getSortedUnfinishedDownloadList()) {
			if (task == null && waiting.downloadStatus == 0)
				task = waiting;
		}
		if (task == null)
			return;
		// The task is marked downloading and saved before its thread starts, and that thread runs
		// the task itself.
		task.downloadStatus = 1;
		task.isRunning = true;
		table.update(task);
		current = task;
		new Thread(task, "download-" + task.trackId).start();
		for (DownloadSoundsListener listener : listeners) {
			listener.updateDownloadInfo(1);
		}
		sendQueue();
	}

	private static File fileOf(DownloadTask task) {
		// The file is named by the md5 of the task's download URL, inside its download folder.
		return new File(task.downloadLocation, ToolUtil.md5(task.downLoadUrl));
	}
}
