/*
 * Reports whether the Play services package is installed and new enough by looking it up in the
 * package manager. Callers share the one INSTANCE.
 */
package playservices;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** Tells whether Play services are installed at a version. */
public final class AvailabilityChecker {

    public static final AvailabilityChecker INSTANCE = new AvailabilityChecker();

    /** 0 when installed at minVersion or newer, 2 when older, 1 when missing. */
    public int check(Context context, int minVersion) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            // The check compares version codes, so with minVersion 100 a versionCode of 99 gives 2
            // and a versionCode of 100 gives 0.
            return info.versionCode >= minVersion ? 0 : 2;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }
}
