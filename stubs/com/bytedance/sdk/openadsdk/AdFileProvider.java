// Stand-in for the TT ad SDK's FileProvider for its app downloads (declared in the manifest with xml/ttad_file_paths).
package com.bytedance.sdk.openadsdk;

import android.support.v4.content.FileProvider;

public class AdFileProvider extends FileProvider {
}
