/*
 * Process-wide Application that sets up the map SDK, the app model, one SharedPreferences file,
 * config constants, the Fresco image library and the Easemob chat SDK when the process starts, and
 * exposes itself through a static getInstance. Session values such as the login flag, approval
 * state, user id, phone, balance and names are written straight to preferences. Their getters read
 * back the stored values, not the fields that the setters also assign. It also keeps a stored set
 * of appointment-time strings, a list of open activities that can be finished together, and a
 * lazily loaded contact map. Every preference accessor needs onCreate to have run initData first,
 * because mSharedPreferences is null until then.
 */
package com.valdarel.teacher.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.baidu.mapapi.SDKInitializer;
import com.easemob.chat.ConnectionListener;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chat.EMMessage;
import com.easemob.chat.OnMessageNotifyListener;
import com.easemob.chat.OnNotificationClickListener;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.valdarel.teacher.activity.MainActivity;
import com.valdarel.teacher.common.ConfigConstants;
import com.valdarel.teacher.easemob.chat.ui.ChatActivity;
import com.valdarel.teacher.easemob.chat.utils.UserDao;
import com.valdarel.teacher.easemob.chat.utils.Users;
import com.valdarel.teacher.model.AppModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class XFApplication extends Application {
	/**
	 * Set to the application in onCreate; being static, it lets the chat callbacks and other
	 * classes build intents without an Activity.
	 */
	public static Context mApplicationContext;
	public static String currentUserNick = "";
	private static XFApplication instance;
	private boolean isFirstStart;
	/**
	 * 是否登录
	 */
	private boolean isLogin;
	/**
	 * 老师审核状态
	 */
	private int IsApprovalOK;
	private String loginName;
	/**
	 * Working copy only; the preference under key "hasAppointTimes" holds the real set, and each
	 * method below reloads it.
	 */
	private Set<String> hasAppointTimes = new HashSet<String>();
	private SharedPreferences mSharedPreferences;
	/**
	 * Activities stay referenced here until removeActivity or finishAllActivity drops them.
	 */
	private ArrayList<Activity> activities = new ArrayList<Activity>();
	private Map<String, Users> contactList;
	private String mUserName = null;
	private String mNickName;
	private String userId;

	@Override
	public void onCreate() {
		SDKInitializer.initialize(getApplicationContext());
		super.onCreate();
		// getInstance returns null until this assignment has run.
		instance = this;
		mApplicationContext = this;
		initData();
		initHX();

	}

	public static XFApplication getInstance() {
		return instance;
	}

	/**
	 * 增加预约时间段，
	 * 
	 * @param AppointTime
	 */
	public void addAppointTime(String AppointTime) {
		// The stored set is copied into a new HashSet before being changed, and the new instance
		// is written back. If nothing is stored, the current field value is used as the starting
		// set.
		hasAppointTimes = new HashSet<String>(mSharedPreferences.getStringSet("hasAppointTimes",
				hasAppointTimes));
		hasAppointTimes.add(AppointTime);
		// commit writes to disk synchronously on the calling thread and returns only when done.
		mSharedPreferences.edit().putStringSet("hasAppointTimes", hasAppointTimes).commit();
	}

	/**
	 * With deleteAll true the stored set becomes empty and AppointTime is ignored; otherwise only
	 * that entry is removed, and a null AppointTime rewrites the set unchanged.
	 */
	public void removeAppointTime(String AppointTime, boolean deleteAll) {
		hasAppointTimes = new HashSet<String>();
		if (!deleteAll) {
			hasAppointTimes = new HashSet<String>(mSharedPreferences.getStringSet("hasAppointTimes",
					hasAppointTimes));
			if (AppointTime != null) {
				hasAppointTimes.remove(AppointTime);
			}
		}
		mSharedPreferences.edit().putStringSet("hasAppointTimes", hasAppointTimes).commit();
	}

	public String getAppointTime() {
		String hasAppointTimesResult = "";
		try {
			hasAppointTimes = mSharedPreferences.getStringSet("hasAppointTimes",hasAppointTimes);
			// Entries are joined with no separator, in HashSet iteration order, so {"a","b"} may
			// give "ab" or "ba"; an empty or missing set gives "".
			for (String string : hasAppointTimes) {
				hasAppointTimesResult += string;
			}
		} catch (Exception e) {
			System.err.println("获得预约记录异常：" + e);
		}
		return hasAppointTimesResult;
	}

	public void addActivity(Activity a) {

		activities.add(a);
	}

	/**
	 * A null argument does nothing; otherwise the activity is untracked and finished.
	 */
	public void removeActivity(Activity a) {
		if (a != null) {
			activities.remove(a);
			a.finish();
		}
	}

	/**
	 * Finishes each tracked non-null activity and then clears the list; an exception ends the loop
	 * silently, and the list is then not cleared.
	 */
	public void finishAllActivity() {
		try {
			int size = activities.size();
			for (int i = 0; i < size; i++) {
				if (null != activities.get(i)) {
					activities.get(i).finish();
				}
			}
			activities.clear();
		} catch (Exception e) {
		}

	}

	/**
	 * ConfigConstants.init must run before Fresco.initialize, because the image pipeline config is
	 * read from ConfigConstants.
	 */
	private void initData() {
		AppModel.getInstance().init(getApplicationContext());
		// 初始化全局储存对象
		mSharedPreferences = getSharedPreferences("xuefu_taeacher_data",
				MODE_PRIVATE);
		// 加载并设置全局配置项
		ConfigConstants.init(getResources());
		// 初始化fresco库
		Fresco.initialize(this, ConfigConstants.getImagePipelineConfig(this));
	}

	/**
	 * Chat setup runs only when getAppName resolves a non-empty name for this pid; otherwise every
	 * chat listener and the notification setup are skipped.
	 */
	private void initHX() {
		int pid = android.os.Process.myPid();
		String processAppName = getAppName(pid);
		if (processAppName != null && !processAppName.equals("")) {
			EMChat.getInstance().init(mApplicationContext);
			EMChat.getInstance().setDebugMode(true);
			EMChatOptions options = EMChatManager.getInstance()
					.getChatOptions();
			options.setOnNotificationClickListener(new OnNotificationClickListener() {

				@Override
				public Intent onNotificationClick(EMMessage message) {
					Intent intent = new Intent(mApplicationContext,
							ChatActivity.class);
					EMMessage.ChatType chatType = message.getChatType();
					if (chatType == EMMessage.ChatType.Chat) { // 单聊信息
						intent.putExtra("userId", message.getFrom());
						intent.putExtra("chatType", 1);
					}
					return intent;
				}
			});
			EMChatManager.getInstance().addConnectionListener(
					new MyConnectionListener());
			// Notification texts are fixed student-message strings; the summary fills in counts,
			// e.g. 2 senders and 5 messages give "2个学生，发来了5条消息".
			options.setNotifyText(new OnMessageNotifyListener() {

				@Override
				public String onSetNotificationTitle(EMMessage message) {
					return "您的学生发来了一条消息哦";
				}

				@Override
				public String onNewMessageNotify(EMMessage message) {
					return "您的学生发来了一条消息哦";
				}

				@Override
				public String onLatestMessageNotify(EMMessage message,
						int fromUsersNum, int messageNum) {
					return fromUsersNum + "个学生，发来了" + messageNum + "条消息";
				}

				@Override
				public int onSetSmallIcon(EMMessage message) {
					return 0;
				}
			});
		}
	}

	/**
	 * Walks the running processes for the one with this pid. getApplicationInfo throws for a
	 * process name that is not a package name, so that entry is skipped. The method returns null
	 * if no process qualifies.
	 */
	private String getAppName(int pID) {
		String processName = null;
		ActivityManager am = (ActivityManager) this
				.getSystemService(ACTIVITY_SERVICE);
		List l = am.getRunningAppProcesses();
		Iterator i = l.iterator();
		PackageManager pm = this.getPackageManager();
		while (i.hasNext()) {
			ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) i
					.next();
			try {
				if (info.pid == pID) {
					pm.getApplicationLabel(pm
							.getApplicationInfo(info.processName,
									PackageManager.GET_META_DATA));
					processName = info.processName;
					return processName;
				}
			} catch (Exception e) {
			}
		}
		return processName;
	}

	class MyConnectionListener implements ConnectionListener {

		@Override
		public void onReConnecting() {

		}

		@Override
		public void onReConnected() {

		}

		@Override
		public void onDisConnected(String errorString) {
			// Only a disconnect whose text contains "conflict" reopens MainActivity with
			// conflict=true; FLAG_ACTIVITY_NEW_TASK is required because the start comes from an
			// application context.
			if (errorString != null && errorString.contains("conflict")) {
				Intent intent = new Intent(mApplicationContext,
						MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("conflict", true);
				startActivity(intent);
			}

		}

		@Override
		public void onConnecting(String progress) {

		}

		@Override
		public void onConnected() {

		}

	}

	/**
	 * Defaults to true until setFirstStart stores a value.
	 */
	public boolean isFirstStart() {
		return mSharedPreferences.getBoolean("isFirstStart", true);
	}

	public void setFirstStart(boolean isFirstStart) {
		this.isFirstStart = isFirstStart;
		mSharedPreferences.edit().putBoolean("isFirstStart", isFirstStart).commit();
	}

	public boolean isLogin() {
		return mSharedPreferences.getBoolean("isLogin", false);
	}

	public void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
		mSharedPreferences.edit().putBoolean("isLogin", isLogin).commit();
	}

	public int getIsApprovalOK() {
		
		// Gives 0 while no approval state has been stored.
		return mSharedPreferences.getInt("IsApprovalOK", 0);
	}

	public void setIsApprovalOK(int IsApprovalOK) {
		this.IsApprovalOK = IsApprovalOK;
		mSharedPreferences.edit().putInt("IsApprovalOK", IsApprovalOK).commit();
	}

	public String getCurrentUserId() {
		return mSharedPreferences.getString("userId", "");
	}

	public void setUserId(String userId) {
		this.userId = userId;
		mSharedPreferences.edit().putString("userId", userId).commit();
	}

	private String phoneNum;

	public String getPhoneNum() {
		return mSharedPreferences.getString("phoneNum", "");
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
		mSharedPreferences.edit().putString("phoneNum", phoneNum).commit();
	}

	private String balance;

	public String getBalance() {
		return mSharedPreferences.getString("balance", "");
	}

	public void setBalance(String balance) {
		this.balance = balance;
		mSharedPreferences.edit().putString("balance", balance).commit();
	}

	private String luckyMoneyCount;

	public String getLuckyMoneyCount() {
		return mSharedPreferences.getString("luckyMoneyCount", "");
	}

	public void setLuckyMoneyCount(String luckyMoneyCount) {
		this.luckyMoneyCount = luckyMoneyCount;
		mSharedPreferences.edit().putString("luckyMoneyCount", luckyMoneyCount).commit();
	}

	public String getLoginName() {
		return mSharedPreferences.getString("loginName", "");
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
		mSharedPreferences.edit().putString("loginName", loginName).commit();
	}

	/**
	 * Defaults to null rather than "", as getHeaderurl and getmNickName also do.
	 */
	public String getUserName() {
		return mSharedPreferences.getString("mUserName", null);
	}

	public void setUserName(String UserName) {
		this.mUserName = UserName;
		mSharedPreferences.edit().putString("mUserName", UserName).commit();
	}

	private String mHeaderUrl;

	public String getHeaderurl() {
		return mSharedPreferences.getString("headerurl", null);
	}

	public void setHeaderurl(String headerurl) {
		this.mHeaderUrl = headerurl;
		mSharedPreferences.edit().putString("headerurl", headerurl).commit();
	}

	public String getmNickName() {
		return mSharedPreferences.getString("mNickName", null);
	}

	public void setmNickName(String mNickName) {
		this.mNickName = mNickName;
		mSharedPreferences.edit().putString("mNickName", mNickName).commit();
	}

	/**
	 * Reads the in-memory mUserName field, not the stored preference, so after a process restart
	 * it is null until setUserName runs; in that case mNickName is overwritten with the stored
	 * user id.
	 */
	public String getCurrentUser() {
		if (mUserName == null) {
			mNickName = getCurrentUserId();
		}
		return mUserName;
	}

	/**
	 * Loads contacts from UserDao once, on first call, and only when getCurrentUser is non-null.
	 * Otherwise it returns whatever was last set, possibly null.
	 */
	public Map<String, Users> getContactList() {
		if (getCurrentUser() != null && contactList == null) {
			UserDao dao = new UserDao(mApplicationContext);
			// 获取本地好友user list到内存,方便以后获取好友list
			contactList = dao.getContactList();

		}

		return contactList;
	}

	/**
	 * Replaces the cached map outright; getContactList reloads from UserDao only while the cache
	 * is null.
	 */
	public void setContactList(Map<String, Users> contactList) {
		this.contactList = contactList;
	}

}
