/*
 * Works out whether the app counts as backgrounded on every call, keeping no state. It looks for a
 * process that is both at foreground importance and lists this package among its packages.
 */
package com.melrozo.Service;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Helpers for deciding how an incoming notification is presented.
 */
public class NotificationUtils {

    /**
     * Returns true when no activity of this app is in the foreground, i.e. the app is in the
     * background or not showing at all, and false while one of its screens is on top. It reads
     * the importance of this app's own running processes.
     */
    public static boolean isAppInBackgroundRunning(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = activityManager.getRunningAppProcesses();
        // A null list means no process information is available, and that case is reported as
        // background.
        if (runningProcesses == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
            // A process at any importance other than IMPORTANCE_FOREGROUND is skipped, so only a
            // foreground process of this package returns false.
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && processInfo.pkgList != null) {
                for (String activeProcess : processInfo.pkgList) {
                    if (context.getPackageName().equals(activeProcess)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }
}
