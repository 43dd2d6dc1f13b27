/*
 * Downloads a file from a URL passed in the start intent and then opens it with the Android
 * package installer. onStartCommand reads the URL on a worker thread, and startDownload queues a
 * DownloadManager request, keeping its id in downloadId. The receiver registered in onCreate gets
 * the system's download-complete broadcast. onDownloadComplete looks up that id and, on success,
 * rebuilds the saved file's path, hands it to installApk and stops the service. The receiver is
 * unregistered in onDestroy.
 */
package com.belvenor.jqgamesdk.download;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.belvenor.jqgamesdk.utils.AppUtils;

import java.io.File;

public class DownloadService extends Service {
    private String downloadUrl;
    private DownloadManager downloadManager;
    private long downloadId;

    /**
     * Gets the system download-complete broadcast and defers all checking to onDownloadComplete,
     * which filters by the stored download id.
     */
    private BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onDownloadComplete();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered at creation so it is listening before any request is queued; it pairs with
        // the unregister in onDestroy.
        registerReceiver(downloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The extra's key is not fixed in code; it is read from the key_download_url
                // string resource. Both the read and the enqueue run on a new thread, so
                // downloadUrl and downloadId are set off the main thread.
                downloadUrl = intent.getStringExtra(AppUtils.getString(AppUtils.getResourceId("key_download_url", "string")));
                startDownload();
            }
        }).start();
        return super.onStartCommand(intent, flags, startId);
    }

    private void startDownload() {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        //设置是否允许漫游的手机进行缓存文件,这里设置不允许
        request.setAllowedOverRoaming(false);
        //设置文件类型
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        // The MIME type is guessed from the URL's file extension; an unknown or missing extension
        // gives null.
        String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(
                downloadUrl));
        request.setMimeType(mimeString);
        //设置下载通知显示模式为可以正常显示下载界面
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setVisibleInDownloadsUi(true);
        //设置文件的保存路径，保存到/download/目录下
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                downloadUrl.substring(downloadUrl.lastIndexOf("/")));
        //获取下载服务
        downloadManager = (DownloadManager) AppUtils.getAppContext().getSystemService(Context.DOWNLOAD_SERVICE);
        //将请求加入下载队列，并获得一个下载id
        downloadId = downloadManager.enqueue(request);
    }

    /**
     * The broadcast can fire for other downloads too, so the status is read for downloadId only.
     * If that row is missing or not STATUS_SUCCESSFUL, the service is not stopped here and keeps
     * waiting.
     */
    private void onDownloadComplete() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);
        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
            if (DownloadManager.STATUS_SUCCESSFUL == cursor.getInt(columnIndex)) {
                // Rebuilds the path from the public Downloads folder and the same URL tail used as
                // the destination in startDownload.
                String reqPath = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + downloadUrl.substring(
                        downloadUrl.lastIndexOf("/"));
                File file = new File(reqPath);
                installApk(file);
                stopSelf();
            }
        }
        cursor.close();
    }

    /**
     * Does nothing when the file is absent; any exception from building the URI or starting the
     * activity is only printed.
     */
    private void installApk(File file) {
        if (file.exists()) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri apkUri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //通过FileProvider创建一个content类型的Uri
                    apkUri = FileProvider.getUriForFile(AppUtils.getAppContext(), AppUtils.getAppContext().getPackageName() + ".fileprovider", file);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    apkUri = Uri.fromFile(file);
                }
                // Needed because the activity is started from the application context, not from an
                // activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                AppUtils.getAppContext().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(downloadCompleteReceiver);
    }
}
