/*
 * Takes one snapshot of installed applications at construction, including uninstalled ones that
 * kept data, per GET_UNINSTALLED_PACKAGES. It answers lookups from that snapshot, so apps
 * installed later are not seen.
 */
package com.priroren.android.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.Iterator;
import java.util.List;

class InstalledAppFinder {

    private List installedApps;

    public InstalledAppFinder(Context context) {
        installedApps = context.getApplicationContext()
                .getPackageManager()
                .getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
    }

    /**
     * Linear scan that returns the first entry whose processName equals the argument, or null for
     * a null name or no match.
     */
    public ApplicationInfo findByProcessName(String processName)
    {
        if (processName == null) {
            return null;
        }
        Iterator it = installedApps.iterator();
        do {
            if (!it.hasNext()) {
                return null;
            }
            ApplicationInfo applicationInfo = (ApplicationInfo)it.next();
            if (processName.equals(applicationInfo.processName)) {
                return applicationInfo;
            }
        } while (true);
    }
}
