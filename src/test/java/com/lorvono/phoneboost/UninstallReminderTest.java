/*
 * Sends package-removed broadcasts through the Robolectric application and checks
 * PackageRemovedReceiver. A real removal starts UninstallRemindActivity in a new task, with the
 * package name under "package" in its "bundle" extra. A removal marked as a replacing update
 * starts nothing. The reminder's title holds a junk figure from 68 to 147, tapping its body opens
 * the home screen, and the clear view finishes it.
 */
package com.lorvono.phoneboost;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.lorvono.phoneboost.activity.MainActivity;
import com.lorvono.phoneboost.activity.UninstallRemindActivity;
import com.lorvono.phoneboost.receiver.PackageRemovedReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UninstallReminderTest {

    /**
     * The host registers the manifest's receivers with their actions alone; this gives the removal
     * receiver the "package" data scheme that the manifest declares, as a phone has it.
     */
    @Before
    public void registerManifestDataScheme() {
        // Adds the scheme to each registered receiver that is a PackageRemovedReceiver. Without
        // the scheme, a broadcast with a package: URI would not match the filter.
        for (ShadowApplication.Wrapper receiver : shadowOf((Application) AppHost.context()).getRegisteredReceivers()) {
            if (receiver.broadcastReceiver instanceof PackageRemovedReceiver) {
                receiver.intentFilter.addDataScheme("package");
            }
        }
    }

    @Test
    public void removalOpensReminderWhoseBodyOpensHome() {
        Application app = (Application) AppHost.context();
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.gone")));
        // Runs the clock 10 ms so the broadcast reaches the receiver before the started activity
        // is read.
        AppHost.runFor(10);
        Intent remind = shadowOf(app).getNextStartedActivity();
        assertEquals(UninstallRemindActivity.class.getName(), remind.getComponent().getClassName());
        assertEquals("com.example.gone", remind.getBundleExtra("bundle").getString("package"));
        // A receiver has no task of its own, so the activity it starts must carry
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((remind.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        UninstallRemindActivity activity = Robolectric.buildActivity(UninstallRemindActivity.class, remind).setup().get();
        String title = AppHost.text(activity, R.id.result_text);
        // Strips every non-digit and parses what is left, so a title whose only number is 95 gives
        // 95.
        int junk = Integer.parseInt(title.replaceAll("\\D+", ""));
        assertTrue(title, junk >= 68 && junk <= 147);

        activity.findViewById(R.id.main_layout).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        AppHost.runFor(1000);
        activity.findViewById(R.id.clear_view).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void replacementByUpdateOpensNothing() {
        Application app = (Application) AppHost.context();
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.updated"))
                .putExtra(Intent.EXTRA_REPLACING, true));
        AppHost.runFor(10);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
