/*
 * Drives the junk cleaner with two apps holding 20 MB and 50 MB of cache and a registered data
 * partition. It checks the scan list, the size texts, deselecting one app and cleaning.
 * FreeStorageRecorder keeps the byte count of the free-storage request the cleaner makes, so the
 * test can check what was asked for.
 */
package com.lorvono.phoneboost;

import android.os.Environment;
import android.widget.ListView;

import com.lorvono.phoneboost.activity.CleanActivity;
import com.lorvono.phoneboost.model.CleanItemInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.FreeStorageRecorder.class)
public class JunkCleanerTest {
    private static final long MB = 1024 * 1024;

    @Test
    public void scanListsCachesLargestFirstAndCleanFreesStorage() throws Exception {
        AppHost.installApp("com.example.small", "Small", 20 * MB);
        AppHost.installApp("com.example.big", "Big", 50 * MB);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 500, 500);
        final CleanActivity activity = Robolectric.buildActivity(CleanActivity.class,
                AppHost.optimizeIntent(CleanActivity.class, "entrance_main")).setup().get();
        AppHost.runUntil(() -> AppHost.shown(activity, R.id.runningAppsList));

        ListView list = activity.findViewById(R.id.runningAppsList);
        // Apps come in order of largest cache first, so Big precedes Small.
        List<CleanItemInfo> apps = activity.getListApps();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Big", apps.get(0).getName());
        assertEquals("Small", apps.get(1).getName());
        long cacheMb = (apps.get(0).getSize() + apps.get(1).getSize()) / MB;
        assertEquals(cacheMb + " MB", AppHost.text(activity, R.id.txtCacheJunkSize));
        int residualMb = Integer.parseInt(AppHost.text(activity, R.id.txtResidualFilesSize).replace(" MB", ""));
        // The residual figure is not fixed: any value from 68 to 147 MB is accepted, and that
        // value is reused in the checks below.
        assertTrue(residualMb >= 68 && residualMb <= 147);

        // Clicking the first row deselects Big, so only Small's cache counts. For example, a
        // residual of 100 with 20 MB selected reads "Clean 120 MB".
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertFalse(apps.get(0).isSelected());
        long selectedMb = apps.get(1).getSize() / MB;
        assertEquals(selectedMb + " MB", AppHost.text(activity, R.id.txtCacheJunkSize));
        assertEquals("Clean " + (residualMb + selectedMb) + " MB", AppHost.text(activity, R.id.btnCleanTxt));

        activity.findViewById(R.id.btnClean).performClick();
        AppHost.runUntil(() -> AppHost.shown(activity, R.id.dashSpinner));
        AppHost.runUntil(() -> AppHost.shown(activity, R.id.resultListPage));
        // The request equals 1000 blocks of 4096 bytes, the full size of the data partition
        // registered above.
        assertEquals(1000 * 4096L, AppHost.FreeStorageRecorder.requested);
        assertEquals("Cleaned", AppHost.text(activity, R.id.txtTitle2));
        // Unlike the list texts, the result text has no space before MB.
        assertEquals((residualMb + selectedMb) + "MB", AppHost.text(activity, R.id.txtDesc2));

        CleanActivity again = AppHost.reopenToResult(CleanActivity.class);
        assertEquals("Junk", AppHost.text(again, R.id.txtTitle2));
        assertEquals("Cleaned", AppHost.text(again, R.id.txtDesc2));
    }
}
