/*
 * Listens for package removal broadcasts and starts the uninstall reminder screen in a new task,
 * with the removed package's name in a bundle under "package".
 */
package com.lorvono.phoneboost.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorvono.phoneboost.activity.UninstallRemindActivity;

/**
 * Opens the uninstall reminder when an app is removed, but not when it is only being replaced by
 * an update.
 */
public class PackageRemovedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())
                    && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                Bundle bundle = new Bundle();
                // The data URI has the form "package:<name>", so its scheme-specific part is the
                // bare package name.
                bundle.putString("package", intent.getData().getSchemeSpecificPart());
                Intent remindIntent = new Intent(context, UninstallRemindActivity.class);
                remindIntent.putExtra("bundle", bundle);
                // A receiver's context is not an activity, so starting one from it needs NEW_TASK.
                remindIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(remindIntent);
            }
        } catch (Exception e) {
            // Any failure, such as missing data, is only logged, and the broadcast is dropped.
            e.printStackTrace();
        }
    }
}
