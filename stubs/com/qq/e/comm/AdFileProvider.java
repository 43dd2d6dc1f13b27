// Stand-in for the GDT ad SDK's FileProvider for its app downloads (declared in the manifest with xml/gdt_file_path).
package com.qq.e.comm;

import android.support.v4.content.FileProvider;

public class AdFileProvider extends FileProvider {
}
