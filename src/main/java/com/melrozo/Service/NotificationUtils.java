package com.melrozo.Service;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import java.util.List;

/**
 * Helpers for deciding how an incoming notification is presented.
 */
public class NotificationUtils {

    /**
     * Returns true when no activity of this app is in the foreground, i.e. the app is in the
     * background or not showing at all, and false while one of its screens is on top.
     * From API 21 this reads the importance of this app's own running processes, since other
     * apps' tasks are no longer visible. Before that it checks the package of the top activity.
     */
    public static boolean isAppInBackgroundRunning(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return true;
        }
        String packageName = context.getPackageName();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.RunningAppProcessInfo> runningProcesses = activityManager.getRunningAppProcesses();
            if (runningProcesses == null) {
                return true;
            }
            for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                if (processInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        || processInfo.pkgList == null) {
                    continue;
                }
                for (String activeProcess : processInfo.pkgList) {
                    if (packageName.equals(activeProcess)) {
                        return false;
                    }
                }
            }
            return true;
        } else {
            @SuppressWarnings("deprecation")
            List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);
            if (taskInfo == null || taskInfo.isEmpty()) {
                return true;
            }
            ComponentName componentInfo = taskInfo.get(0).topActivity;
            return componentInfo == null || !packageName.equals(componentInfo.getPackageName());
        }
    }
}
