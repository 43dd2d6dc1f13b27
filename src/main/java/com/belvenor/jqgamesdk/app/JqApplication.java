/*
 * Application-level startup: AppUtils gets the application context first, then the OAID lookup and
 * the Gdt tracker start.
 */
package com.belvenor.jqgamesdk.app;

import android.app.Application;

import com.belvenor.jqgamesdk.utils.AppUtils;
import com.belvenor.jqgamesdk.utils.GdtTracker;
import com.belvenor.jqgamesdk.utils.OaidHelper;

/**
 * 其他初始化放这里
 */
public class JqApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppUtils.init(this);

        //oaid 获取
        OaidHelper.initOaid(this);
        GdtTracker.initGdt(this);

    }

}
