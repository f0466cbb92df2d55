/*
 * Wraps setup of the Easemob (环信) chat SDK and keeps the current user's ids, nickname and
 * password, read through an HXSDKModel that a subclass supplies. onInit must run first in the main
 * process: it stores the context, rejects any other process and creates the model that every
 * getter and setter then uses. The getters fill their fields from the model on first use. The
 * setters write to the model before they update a field. initHXOptions and initListener are
 * protected steps that copy model settings into the SDK and register a connection listener; onInit
 * itself calls neither. The empty onConnection* methods and the two listener getters are hooks for
 * subclasses.
 */
package com.lormero.applib.controller;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chat.OnMessageNotifyListener;
import com.easemob.chat.OnNotificationClickListener;
import com.lormero.applib.model.DefaultHXSDKModel;
import com.lormero.applib.model.HXSDKModel;

import java.util.Iterator;
import java.util.List;

/**
 * 为了简化开发流程
 * 对部分环信接口进行了封装
 *
 */
public abstract class HXSDKHelper {
    private static final String TAG = "HXSDKHelper";
    
    /**
     * 数据模型
     */
    protected HXSDKModel hxModel = null;
    
    /**
     * Holds the most recently constructed helper, so getInstance returns null until a subclass is
     * built, and a second instance replaces the first.
     */
    private static HXSDKHelper me = null;
    
    /**
     * Set by every onInit call that gets past the sdkInited check, including one that returns
     * false for a service process.
     */
    protected Context appContext = null;
    
    /**
     * Null until initListener runs; it keeps a reference to the listener registered with the chat
     * manager.
     */
    protected EMConnectionListener connectionListener = null;
    
    /**
     * 环信id
     */
    protected String hxId = null;
    /**
     * 当前用户密码
     */
    protected String password = null;
    /**
     * 服务器系统id
     */
    protected String userId = null;
    /**
     * 当前用户昵称
     */
    protected String userName = null;
    /**
     * 关联ID
     */
    protected String personId = null;
    
    /**
     * Read and written only inside the synchronized onInit. It becomes true only once hxModel is
     * in place, so a repeat call returns true without rebuilding the model.
     */
    private boolean sdkInited = false;
    
    public HXSDKHelper() {
        me = this;
    }
    
    /**
     * 初始化环信sdk
     * 
     * @param context
     * @return 在service process中调用时返回false
     */
    public synchronized boolean onInit(Context context) {
        if (sdkInited) {
            return true;
        }
        // Must be assigned before getAppName, which reads appContext to reach the activity and
        // package managers.
        appContext = context;
        
        // 判断当前是否进入子进程
        int pid = android.os.Process.myPid();
        // The name comes back null unless the running process with this pid has a name the package
        // manager can resolve as an application.
        String processAppName = getAppName(pid);
        
        // 进程名为空时，说明进入的是service process，而不是main process
        if (processAppName == null || processAppName.equals("")) {
            // sdkInited stays false, so a later onInit in the same process repeats the check and
            // returns false again.
            Log.e(TAG, "enter the service process!");
            return false;
        }
        
        // The subclass hook runs first, and a null result falls back to DefaultHXSDKModel, so
        // hxModel is non-null whenever onInit returns true.
        hxModel = createModel();
        if (hxModel == null) {
            // 创建默认的HXSDK数据层对象
            hxModel = new DefaultHXSDKModel(appContext);
        }
        Log.d(TAG, "initialize EMChat SDK");
        // 标记sdk已初始化
        sdkInited = true;
        
        return true;
    }
    
    /**
     * 获取helper对象
     */
    public static HXSDKHelper getInstance() {
        return me;
    }
    
    
    /**
     * 获取数据模型
     */
    public HXSDKModel getModel() {
        return hxModel;
    }
    
    /**
     * 获取环信id系统的id
     */
    public String getHXId() {
        // A null from the model is not cached, so each call asks the model again until it returns
        // a value. This requires a model, meaning a successful onInit.
        if (hxId == null) {
            hxId = hxModel.getHXId();
        }
        return hxId;
    }
    
    /**
     * 获取密码
     * */
    public String getPassword() {
        // Same lazy pattern as getHXId: the field is filled from the model's stored password on
        // first non-null read.
        if (password == null) {
            password = hxModel.getPwd();
        }
        return password;
    }

    /**
     * 设置环信id系统的id
     */
    public void setHXId(String hxId) {
        if (hxId != null) {
            // The field changes only when the model reports the save succeeded; a null argument is
            // ignored, leaving both model and field as they were.
            if (hxModel.saveHXId(hxId)) {
                this.hxId = hxId;
            }
        }
    }
    
    /**
     * 设置关联ID
     */
    public void setPersonId(String personId) {
        if (personId != null) {
            if (hxModel.savePersonId(personId)) {
                this.personId = personId;
            }
        }
    }
    
    /**
     * 获取关联ID
     */
    public String getPersonId() {
        if (personId == null) {
            personId = hxModel.getPersonId();
        }
        return personId;
    }
    
    /**
     * 设置昵称
     * 
     * @param userName
     */
    public void setUserName(String userName) {
        if (userName != null) {
            if (hxModel.saveUserName(userName)) {
                this.userName = userName;
            }
        }
    }
    
    /***
     * 获取当前id系统昵称
     */
    public String getUsername() {
        if (userName == null) {
            userName = hxModel.getUserName();
        }
        return userName;
    }
    
    /**
     * 设置服务器系统id
     * 
     * @param userId
     */
    public void setUserId(String userId) {
        if (userId != null) {
            if (hxModel.saveUserId(userId)) {
                this.userId = userId;
            }
        }
    }
    
    /**
     * 获取当前用户的服务器系统id
     */
    public String getUserId() {
        if (userId == null) {
            userId = hxModel.getUserId();
        }
        return userId;
    }
    
    /**
     * 保存密码
     * 
     * @param pwd
     **/
    public void setPassword(String pwd) {
        // Unlike the other setters, this does not reject null. logout relies on that to pass null
        // to the model, and the field follows only if the save returns true.
        if (hxModel.savePassword(pwd)) {
            password = pwd;
        }
    }
    
    /**
     * init环信Options选项
     * SDK初始化的一些配置
     */
    protected void initHXOptions() {
        // Copies each flag from hxModel into the SDK's shared chat options object, so it needs the
        // model that onInit creates.
        Log.d(TAG, "init HuanXin Options");
        
        // 获取到EMChatOptions对象
        EMChatOptions options = EMChatManager.getInstance().getChatOptions();
        
        // 设置添加好友时是否自动接受
        options.setAcceptInvitationAlways(hxModel.getAcceptInvitationAlways());
        // 是否使用环信的好友关系列表
        options.setUseRoster(hxModel.getUseHXRoster());

        // 设置是否启用新消息提醒
        options.setNotifyBySoundAndVibrate(hxModel.getSettingMsgNotification());
        // 设置是否启用声音和振动
        options.setNoticeBySound(hxModel.getSettingMsgSound());
        options.setNoticedByVibrate(hxModel.getSettingMsgVibrate());

        // 设置扬声器
        options.setUseSpeaker(hxModel.getSettingMsgSpeaker());
        // 设置是否需要已读回执
        options.setRequireAck(hxModel.getRequireReadAck());
        //设置是否需要已送达回执
        options.setRequireDeliveryAck(hxModel.getRequireDeliveryAck());
        // 设置通知消息点击时的listener
        options.setOnNotificationClickListener(getNotificationClickListener());
        
        // Both hook methods return null unless overridden, so by default the SDK receives null for
        // the click listener and the notify text.
        options.setNotifyText(getMessageNotifyListener());
    }
    
    /**
     * 登出环信
     * 
     * @param callback 登出结果的callback
     */
    public void logout(final EMCallBack callback) {
    	
        // The caller's callback is wrapped so that the stored password is cleared before the
        // caller is told of success; on error the password is left untouched.
        EMChatManager.getInstance().logout(new EMCallBack() {
            
            @Override
            public void onSuccess() {
                // 清空密码
                setPassword(null);
                // The caller's callback is optional; each forwarded event is skipped when it is
                // null.
                if (callback != null) {
                    callback.onSuccess();
                }
                
            }
            
            @Override
            public void onProgress(int progress, String status) {
                if (callback != null) {
                    callback.onProgress(progress, status);
                }
                
            }
            
            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
                
            }
        });
    }
    
    /**
     * 用户是否登录
     */
    public boolean isLogined() {
        // Reads the model directly rather than the cached fields; it is true only when both the id
        // and the password stored there are non-null.
        if (null != hxModel.getHXId() && null != hxModel.getPwd()) {
            return true;
        }
        return false;
    }
    
    /**
     * 设置消息通知类，用于处理点击extra数据 
     */
    protected OnMessageNotifyListener getMessageNotifyListener() {
        // 可以重载此方法，修改返回的消息回调，使得显示文字可以自定义
        return null;
    }
    
    /**
     * 设置通知栏点击listener，如果你不想点击启动默认app的mainactivity, 或者
     * 需要点击打开activity不是默认的，可以重载此方法 
     * 
     */
    protected OnNotificationClickListener getNotificationClickListener() {
        // 可以重载此方法，修改返回的点击listener，使得点击后的动作可以自定义
        return null;
    }
    
    /**
     * 初始化连接监听
     */
    protected void initListener() {
        Log.d(TAG, "init listener");
        // Each event goes to an overridable hook, so subclasses react to connection changes
        // without replacing this listener.
        connectionListener = new EMConnectionListener() {
            
            @Override
            public void onDisconnected(int error) {
                // -1014：账号在其他设备登录
                if (error == -1014) {
                    // Only this one code reaches onConnectionConflict; every other error code is
                    // passed unchanged to onConnectionDisconnected.
                    onConnectionConflict();
                }else {
                    onConnectionDisconnected(error);
                }
            }
            
            @Override
            public void onConnected() {
                onConnectionConnected();
            }
        };
        
        // 注册连接监听
        EMChatManager.getInstance().addConnectionListener(connectionListener);
    }
    
    /**
     * 用户已经在别的设备登录
     */
    protected void onConnectionConflict() {
       
    }

    /**
     * 连接到服务器
     */
    protected void onConnectionConnected() {
    
    }

    /**
     * 从服务器断开连接
     */
    protected void onConnectionDisconnected(int erro) {
        
      
    }
    
    /**
     * Called from onInit after the process check; returning null selects DefaultHXSDKModel.
     */
    protected abstract HXSDKModel createModel();

    /**
     * 获取当前进程的名字
     * 
     * @param pID 进程号
     * @return 返回进程的名字
     */
    private String getAppName(int pID) {
        String processName = null;
        // Lists every running app process and returns the name of the one whose pid matches.
        ActivityManager am = (ActivityManager)appContext.getSystemService(Context.ACTIVITY_SERVICE);
        List l = am.getRunningAppProcesses();
        Iterator i = l.iterator();
        PackageManager pm = appContext.getPackageManager();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
            try {
                if (info.pid == pID) {
                    // The label lookup acts only as a probe. getApplicationInfo expects a package
                    // name, so a process name that is not one (for example "com.app:remote")
                    // throws, the catch skips it, and processName stays null.
                    pm.getApplicationLabel(pm.getApplicationInfo(info.processName,
                            PackageManager.GET_META_DATA));
                    processName = info.processName;
                    return processName;
                }
            } catch (Exception e) {
                // 忽略无法查询的进程
            }
        }
        // Null when no process matches pID or when the match could not be resolved.
        return processName;
    }

}
