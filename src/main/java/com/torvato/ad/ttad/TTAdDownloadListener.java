package com.torvato.ad.ttad;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.torvato.open.interfaces.AdCallback;
import com.torvato.open.utils.OUtils;

/**
 * 头条SDK广告下载监听器
 */
public class TTAdDownloadListener implements TTAppDownloadListener {
	/**
	 * Receives download progress as codes: 8 active, 9 finished, 10 installed. Failed, paused and
	 * idle are only logged.
	 */
	private AdCallback callback;

	public TTAdDownloadListener(AdCallback callback) {
		this.callback = callback;
	}

	/**
	 * @param totalBytes  下载总大小
	 * @param currBytes   当前已经下载大小
	 * @param fileName    文件名
	 * @param appName     App的名字
	 */
	@Override
	public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
		TTAdLog.log("onDownloadActive totalBytes = " + totalBytes + " currBytes = " + currBytes + " fileName = " + fileName + " appName = " + appName);
		// Sent on every active-progress call, so the callback may get code 8 many times per
		// download.
		OUtils.callback(callback, 8);
	}

	/**
	 * @param totalBytes  下载总大小
	 * @param currBytes   当前已经下载大小
	 * @param fileName    文件名
	 * @param appName     App的名字
	 */
	@Override
	public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
		// No callback on failure; only the log records it.
		TTAdLog.log("onDownloadFailed totalBytes = " + totalBytes + " currBytes = " + currBytes + " fileName = " + fileName + " appName = " + appName);
	}

	/**
	 * @param totalBytes  下载总大小
	 * @param fileName    文件名
	 * @param appName     App的名字
	 */
	@Override
	public void onDownloadFinished(long totalBytes, String fileName, String appName) {
		TTAdLog.log("onDownloadFinished totalBytes = " + totalBytes + " fileName = " + fileName + " appName = " + appName);
		OUtils.callback(callback, 9);
	}

	/**
	 * @param totalBytes  下载总大小
	 * @param currBytes   当前已经下载大小
	 * @param fileName    文件名
	 * @param appName     App的名字
	 */
	@Override
	public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
		TTAdLog.log("onDownloadPaused totalBytes = " + totalBytes + " currBytes = " + currBytes + " fileName = " + fileName + " appName = " + appName);
	}

	/** 空闲状态 */
	@Override
	public void onIdle() {
		TTAdLog.log("onIdle");
	}

	/**
	 * @param fileName    文件名
	 * @param appName     App的名字
	 */
	@Override
	public void onInstalled(String fileName, String appName) {
		TTAdLog.log("onInstalled fileName = " + fileName + " appName = " + appName);
		OUtils.callback(callback, 10);
	}
}
