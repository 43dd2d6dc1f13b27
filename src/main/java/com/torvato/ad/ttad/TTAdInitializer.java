/*
 * Holds the process-wide ad SDK setup. One lazily created instance initializes the SDK from a JSON
 * config and keeps the TTAdNative that load requests go through. getAdNative returns null until
 * init has completed without an exception.
 */
package com.torvato.ad.ttad;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.torvato.open.interfaces.AdCallback;

import org.json.JSONArray;
import org.json.JSONObject;

public class TTAdInitializer {
  /**
   * volatile lets the double-checked locking in getInstance publish a fully built instance to
   * other threads.
   */
  private volatile static TTAdInitializer instance = null;
  private boolean init;
  private TTAdManager ttAdManager;
  private TTAdNative mTTAdNative;
  private Activity activity;

  private TTAdInitializer() {
  }

  public static TTAdInitializer getInstance() {
    if (instance == null) {
      synchronized (TTAdInitializer.class) {
        if (instance == null) {
          instance = new TTAdInitializer();
        }
      }
    }
    return instance;
  }

  public void init(Activity activity, JSONObject config, AdCallback adCallback) {
    // The flag is set before the work and reset in the catch. After a success, later calls return
    // at once, while a failed init can be retried.
    if (init) {
      return;
    }
    init = true;
    this.activity = activity;

    TTAdLog.log("init config = " + config);

    try {
      String app_id = config.optString("app_id");
      String app_name = config.optString("app_name");
      boolean useTextureView = config.optBoolean("useTextureView");
      // Missing keys fall back to the defaults given here; useTextureView defaults to false.
      int titleBarTheme = config.optInt("titleBarTheme", 1);
      boolean allowShowNotify = config.optBoolean("allowShowNotify", true);
      boolean allowShowPageWhenScreenLock = config.optBoolean("allowShowPageWhenScreenLock", true);
      boolean debug = config.optBoolean("debug", false);
      JSONArray directDownloadNetworkType = config.optJSONArray("directDownloadNetworkType");
      boolean supportMultiProcess = config.optBoolean("supportMultiProcess", false);

      // Defaults to {4, 3}, and a non-empty array replaces it. For example, [1, 2] gives {1, 2},
      // an empty array keeps the default, and an element getInt cannot read restores the default.
      int[] directDownloadNetworks = new int[]{ 4, 3 };
      if (directDownloadNetworkType != null) {
        try {
          if (directDownloadNetworkType.length() > 0) {
            directDownloadNetworks = new int[directDownloadNetworkType.length()];
            for (int i = 0; i < directDownloadNetworkType.length(); i++) {
              directDownloadNetworks[i] = directDownloadNetworkType.getInt(i);
            }
          }
        } catch (Exception e) {
          directDownloadNetworks = new int[]{ 4, 3 };
          e.printStackTrace();
        }
      }

      TTAdSdk.init(activity, new TTAdConfig.Builder()
              .appId(app_id)
              .useTextureView(useTextureView)
              .appName(app_name)
              .titleBarTheme(titleBarTheme)
              .allowShowNotify(allowShowNotify)
              .allowShowPageWhenScreenLock(allowShowPageWhenScreenLock)
              .debug(debug)
              .directDownloadNetworkType(directDownloadNetworks)
              .supportMultiProcess(supportMultiProcess)
              .build());

      TTAdLog.log("TTAdUtils.init end");

      //创建TTAdNative对象,用于调用广告请求接口
      ttAdManager = TTAdSdk.getAdManager();
      // This is created only after TTAdSdk.init succeeds; an exception at any earlier step leaves
      // it null.
      mTTAdNative = ttAdManager.createAdNative(activity);
    } catch (Exception e) {
      e.printStackTrace();
      init = false;
    }
  }

  public TTAdNative getAdNative() {
    return mTTAdNative;
  }
}
