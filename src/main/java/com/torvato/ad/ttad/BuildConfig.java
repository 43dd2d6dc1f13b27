package com.torvato.ad.ttad;

public final class BuildConfig {
    public static final String buildConfig = "torvato_sdk_ttad-2.1.1-20200715_120017-2fb099a";
}
