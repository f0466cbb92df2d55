// Stand-in: small replacement for the Easemob chat SDK (a sign-in/chat service that is not rebuilt).
package com.easemob.chat;

/** 聊天选项，值只保存在字段中 */
public class EMChatOptions {
	public boolean acceptInvitationAlways, useRoster, notifyBySoundAndVibrate, noticeBySound, noticedByVibrate,
			useSpeaker, requireAck, requireDeliveryAck;
	public OnNotificationClickListener notificationClickListener;
	public OnMessageNotifyListener notifyListener;

	public void setAcceptInvitationAlways(boolean v) { acceptInvitationAlways = v; }
	public void setUseRoster(boolean v) { useRoster = v; }
	public void setNotifyBySoundAndVibrate(boolean v) { notifyBySoundAndVibrate = v; }
	public void setNoticeBySound(boolean v) { noticeBySound = v; }
	public void setNoticedByVibrate(boolean v) { noticedByVibrate = v; }
	public void setUseSpeaker(boolean v) { useSpeaker = v; }
	public void setRequireAck(boolean v) { requireAck = v; }
	public void setRequireDeliveryAck(boolean v) { requireDeliveryAck = v; }
	public void setOnNotificationClickListener(OnNotificationClickListener l) { notificationClickListener = l; }
	public void setNotifyText(OnMessageNotifyListener l) { notifyListener = l; }
}
