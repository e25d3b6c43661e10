/*
 * Downloads an APK from the intent's URL on a worker thread and shows the progress in one ongoing
 * notification. onStartCommand builds the notification and starts the thread. download streams the
 * file and calls updateProgress each time the whole percentage rises. onDownloadFinished then
 * posts back to the main thread, opens the installer or marks the notification as failed, and
 * stops the service.
 */
package com.valdarel.teacher.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.valdarel.teacher.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台下载新版本 apk（Intent 参数 "apkurl"），通知栏显示进度，下载完成后打开安装界面
 */
public class UpdateService extends Service {

	private static final int NOTIFY_ID = 0x1101;

	private NotificationManager mNotificationManager;
	private Notification.Builder mBuilder;
	private Handler mHandler;
	/**
	 * Set in onStartCommand and cleared only on the main thread in onDownloadFinished, so repeated
	 * starts while a download runs are ignored.
	 */
	private boolean mDownloading = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mHandler = new Handler(Looper.getMainLooper());
		mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent or a missing URL leaves nothing to download, so the service stops itself
		// at once.
		final String apkUrl = intent == null ? null : intent.getStringExtra("apkurl");
		if (apkUrl == null || apkUrl.length() == 0) {
			stopSelf();
			return START_NOT_STICKY;
		}
		if (mDownloading) {// 已在下载
			return START_NOT_STICKY;
		}
		mDownloading = true;
		mBuilder = new Notification.Builder(this)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle("正在下载新版本")
				.setContentText("0%")
				.setProgress(100, 0, false)
				.setOngoing(true);
		mNotificationManager.notify(NOTIFY_ID, mBuilder.build());

		// Network I/O must stay off the main thread; this thread owns the download and hands its
		// result to onDownloadFinished.
		new Thread(new Runnable() {
			@Override
			public void run() {
				File apkFile = download(apkUrl);
				onDownloadFinished(apkFile);
			}
		}).start();
		return START_NOT_STICKY;
	}

	/**
	 * 下载到本应用自己的目录，失败返回 null
	 */
	private File download(String apkUrl) {
		// App-specific external storage is tried first; getExternalFilesDir returns null when it
		// is unavailable, and internal files are used instead.
		File dir = getExternalFilesDir(null);
		if (dir == null) {
			dir = getFilesDir();
		}
		// The last path segment names the file, e.g. a URL ending in "/files/t2.apk" gives
		// "t2.apk". A tail that does not end in ".apk", such as one with a query string, gets the
		// fixed name.
		String fileName = apkUrl.substring(apkUrl.lastIndexOf('/') + 1);
		if (!fileName.endsWith(".apk")) {
			fileName = "teacher.apk";
		}
		File apkFile = new File(dir, fileName);
		HttpURLConnection conn = null;
		InputStream is = null;
		OutputStream os = null;
		try {
			conn = (HttpURLConnection) new URL(apkUrl).openConnection();
			conn.setConnectTimeout(15 * 1000);
			conn.setReadTimeout(30 * 1000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			// This is -1 when the server sends no length; progress is then never reported and the
			// bar stays at 0%.
			int total = conn.getContentLength();
			is = conn.getInputStream();
			os = new FileOutputStream(apkFile);
			byte[] buffer = new byte[8192];
			int len;
			long count = 0;
			int lastProgress = 0;
			while ((len = is.read(buffer)) != -1) {
				os.write(buffer, 0, len);
				count += len;
				if (total > 0) {
					// count is a long, so count * 100 does not overflow for large files. For
					// example, 512000 of 2048000 bytes gives 25. Only a rise in the whole
					// percentage posts a notification, which caps the updates at about 100.
					int progress = (int) (count * 100 / total);
					if (progress > lastProgress) {
						lastProgress = progress;
						updateProgress(progress);
					}
				}
			}
			os.flush();
			return apkFile;
		} catch (Exception e) {
			e.printStackTrace();
			// The partial file is removed so that a failed download leaves nothing half-written
			// behind.
			apkFile.delete();
			return null;
		} finally {
			try {
				if (os != null) {
					os.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void updateProgress(int progress) {
		mBuilder.setProgress(100, progress, false).setContentText(progress + "%");
		mNotificationManager.notify(NOTIFY_ID, mBuilder.build());
	}

	/**
	 * 在主线程：成功则打开安装界面，失败则提示；然后结束服务
	 */
	private void onDownloadFinished(final File apkFile) {
		// Posted to the main looper so that the flag, the notification and the activity start all
		// run on the main thread.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mDownloading = false;
				if (apkFile == null) {
					mBuilder.setContentTitle("新版本下载失败").setContentText("请稍后重试")
							.setProgress(0, 0, false).setOngoing(false);
					mNotificationManager.notify(NOTIFY_ID, mBuilder.build());
				} else {
					mNotificationManager.cancel(NOTIFY_ID);
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(apkFile),
							"application/vnd.android.package-archive");
					// NEW_TASK is required because the activity is started from a service, not
					// from an activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
				// Runs on success and on failure; the failure notification is no longer ongoing,
				// so it stays until the user dismisses it.
				stopSelf();
			}
		});
	}
}
