// Stand-in: small replacement for the Easemob chat SDK (a sign-in/chat service that is not rebuilt).
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;

import java.util.ArrayList;
import java.util.List;

public class EMChatManager {
	private static final EMChatManager instance = new EMChatManager();
	private final EMChatOptions options = new EMChatOptions();
	/** 已注册的连接监听 */
	public final List<EMConnectionListener> connectionListeners = new ArrayList<EMConnectionListener>();

	public static EMChatManager getInstance() {
		return instance;
	}

	public EMChatOptions getChatOptions() {
		return options;
	}

	/** 无服务可断开，直接回调成功 */
	public void logout(EMCallBack callback) {
		if (callback != null) {
			callback.onSuccess();
		}
	}

	/**
	 * This stub only stores listeners and never calls them, whereas the real SDK calls onConnected
	 * and onDisconnected when the connection changes.
	 */
	public void addConnectionListener(EMConnectionListener listener) {
		if (listener != null && !connectionListeners.contains(listener)) {
			connectionListeners.add(listener);
		}
	}
}
