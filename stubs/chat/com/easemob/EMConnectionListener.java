// Stand-in: small replacement for the Easemob chat SDK (a sign-in/chat service that is not rebuilt).
package com.easemob;

public interface EMConnectionListener {
	void onConnected();
	void onDisconnected(int error);
}
