/*
 * Only checks that the package is installed, whereas HMS Core also reports outdated or disabled
 * versions with other codes.
 */
package com.huawei.hms.api;

import android.content.Context;
import android.content.pm.PackageManager;

/** Stand-in for HMS Core's availability check (not served): reads the installed packages. */
public final class HuaweiApiAvailability {

    private static final HuaweiApiAvailability INSTANCE = new HuaweiApiAvailability();

    public static HuaweiApiAvailability getInstance() {
        return INSTANCE;
    }

    /** 0 when HMS Core (com.huawei.hwid) is installed, else 1. */
    public int isHuaweiMobileServicesAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.huawei.hwid", 0);
            return 0;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }
}
