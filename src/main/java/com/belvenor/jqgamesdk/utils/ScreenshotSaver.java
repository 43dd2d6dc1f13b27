/*
 * Writes a bitmap as a PNG to a fixed file name inside a directory named by a resource, at the
 * root of external storage. It then asks the media scanner to index the file. Each call overwrites
 * the same file. It returns true only when compress succeeds and no IOException occurs.
 */
package com.belvenor.jqgamesdk.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenshotSaver {

    //将图片保存到内存卡目录
    public static boolean saveScreenshot(Bitmap bm) {
        boolean succeed = false;

        //定义保存目录
        String dirPath = Environment.getExternalStorageDirectory() + File.separator +
                AppUtils.getString(AppUtils.getResourceId("file_name", "string"));
        File dirFile = new File(dirPath);

        if (!dirFile.exists()) {
            // The result of mkdirs is ignored. If the directory cannot be made, FileOutputStream
            // throws FileNotFoundException, which the catch turns into false.
            dirFile.mkdirs();
        }

        String imgName = AppUtils.getString(
                AppUtils.getResourceId("user_info_screenshot_name", "string"));

        File imgFile = new File(dirFile, imgName);

        //以指定的格式压缩图片
        try {
            FileOutputStream out = new FileOutputStream(imgFile);

            // PNG is lossless, so the quality value 100 has no effect.
            succeed = bm.compress(Bitmap.CompressFormat.PNG, 100, out);

            out.flush();
            out.close();

            Uri uri = Uri.fromFile(imgFile);

            // The scan broadcast is sent even when compress returned false.
            AppUtils.getAppContext().sendBroadcast(
                    new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

            if (succeed) {
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }
}
