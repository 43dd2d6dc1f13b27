package com.torvato.ad.gdtad;

public final class BuildConfig {
  public static final String buildConfig =
      "torvato_sdk_gdtad-2.1.1-20200715_120006-2fb099a";
}
