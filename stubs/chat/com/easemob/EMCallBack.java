// Stand-in: small replacement for the Easemob chat SDK (a sign-in/chat service that is not rebuilt).
package com.easemob;

public interface EMCallBack {
	void onSuccess();
	void onError(int code, String message);
	void onProgress(int progress, String status);
}
