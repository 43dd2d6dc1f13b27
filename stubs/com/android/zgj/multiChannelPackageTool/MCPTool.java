// Stand-in for the multi-channel packaging tool's reader (MCPTool): the channel text a packager
// wrote into the APK's zip comment, or the given default when there is none.
package com.android.zgj.multiChannelPackageTool;

import android.content.Context;

import java.io.IOException;
import java.util.zip.ZipFile;

public class MCPTool {

    /** The APK's zip comment, or def when it has none or can't be read. The password is not used here. */
    public static String a(Context context, String password, String def) {
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            String comment = apk.getComment();
            return comment == null || comment.isEmpty() ? def : comment;
        } catch (IOException | RuntimeException e) {
            return def;
        }
    }
}
