/*
 * Checks how the battery usage dialog turns each app's process time into a share of the total,
 * then sorts, rounds and trims the list. rows() builds the dialog from a given list and returns
 * the adapter of its list view.
 */
package com.lorvono.phoneboost;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.lorvono.phoneboost.dialog.BatteryUsageDialog;
import com.lorvono.phoneboost.model.BatteryUsageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BatteryUsageDialogTest {

    private static ListAdapter rows(List<BatteryUsageInfo> apps) {
        BatteryUsageDialog dialog = new BatteryUsageDialog.Builder(AppHost.context()).setListData(apps).create();
        return ((ListView) dialog.findViewById(R.id.listBatteryUsage)).getAdapter();
    }

    private static BatteryUsageInfo app(String name, long processTime) {
        BatteryUsageInfo info = new BatteryUsageInfo();
        info.setName(name);
        info.setProcessTime(processTime);
        return info;
    }

    @Test
    public void sharesAreRoundedSmallOnesShownAsATenthAndTopTenKept() {
        List<BatteryUsageInfo> apps = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            apps.add(app("small" + i, 1));
        }
        apps.add(app("mid", 1000));
        apps.add(app("big", 2000));
        // Total time is 10 × 1 + 1000 + 2000 = 3010. Big gets 2000/3010 = 66.445…%, shown as
        // 66.45, and mid gets 1000/3010 = 33.22%. Each small app gets 1/3010 ≈ 0.03%, which is
        // raised to 0.1. Of the twelve apps, only ten rows remain.
        ListAdapter rows = rows(apps);

        assertEquals(10, rows.getCount());
        assertEquals("big", ((BatteryUsageInfo) rows.getItem(0)).getName());
        assertEquals(66.45f, ((BatteryUsageInfo) rows.getItem(0)).getPowerPercent(), 1e-6);
        assertEquals(33.22f, ((BatteryUsageInfo) rows.getItem(1)).getPowerPercent(), 1e-6);
        assertEquals(0.1f, ((BatteryUsageInfo) rows.getItem(9)).getPowerPercent(), 1e-6);
    }

    @Test
    public void emptyOrMissingListGivesAnEmptyDialog() {
        assertEquals(0, rows(new ArrayList<BatteryUsageInfo>()).getCount());
        // A null list leaves the dialog's list without an adapter, so rows() returns null rather
        // than an empty adapter.
        assertEquals(null, rows(null));
    }
}
