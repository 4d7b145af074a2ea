/*
 * An eager singleton holding one NoReadModel that is shared and edited in place. Callers change
 * its counts, then call updateNoReadManageManual so every registered listener receives that same
 * object.
 */
package com.ximalaya.ting.android.modelmanage;

import com.ximalaya.ting.android.model.NoReadModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 未读提醒(新注册的好友、新鲜事、订阅专辑更新)和关心它的界面
 */
public class NoReadManage {

	private static final NoReadManage instance = new NoReadManage();
	private final NoReadModel noReadModel = new NoReadModel();
	private final List<NoReadUpdateListener> listeners = new ArrayList<NoReadUpdateListener>();

	private NoReadManage() {
	}

	public static NoReadManage getInstance() {
		return instance;
	}

	public NoReadModel getNoReadModel() {
		return noReadModel;
	}

	/**
	 * 本地改过未读数之后通知各界面刷新
	 */
	public void updateNoReadManageManual() {
		// Iterates over a copy, so a listener may remove itself inside update without breaking the
		// loop.
		for (NoReadUpdateListener listener : new ArrayList<NoReadUpdateListener>(listeners))
			listener.update(noReadModel);
	}

	public void setOnNoReadUpdateListenerListener(NoReadUpdateListener listener) {
		// Duplicates are not checked, so a listener added twice is notified twice until removed
		// twice.
		listeners.add(listener);
	}

	public void removeNoReadUpdateListenerListener(NoReadUpdateListener listener) {
		listeners.remove(listener);
	}

	public static interface NoReadUpdateListener {
		public void update(NoReadModel noReadModel);
	}
}
