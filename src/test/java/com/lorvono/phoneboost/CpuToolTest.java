/*
 * Checks CpuTool's CPU share reading against a busy thread, and its cool test against battery
 * readings set on the host.
 */
package com.lorvono.phoneboost;

import com.lorvono.phoneboost.utils.CpuTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CpuToolTest {

    @Test
    public void busyShareIsAPercentThatSeesLoad() {
        Thread busy = new Thread(() -> {
            long end = System.currentTimeMillis() + 1000;
            while (System.currentTimeMillis() < end) {
                Math.sqrt(end);
            }
        });
        busy.start();
        // With one thread spinning for a second, the rate must exceed half of one core's share and
        // stay at or below 100. For example, on eight cpus the floor is 100 / 8 / 2 = 6.25.
        float rate = CpuTool.getProcessCpuRate();
        assertTrue("one busy thread on " + Runtime.getRuntime().availableProcessors() + " cpus: " + rate,
                rate > 100f / Runtime.getRuntime().availableProcessors() / 2 && rate <= 100);
    }

    @Test
    public void coolUnlessTheBatteryIsAboveFiftyDegrees() {
        assertTrue("no reading", CpuTool.isCpuCool(AppHost.context()));
        // A reading of 500 is the highest still called cool; 501 is not.
        AppHost.setBattery(50, 500);
        assertTrue(CpuTool.isCpuCool(AppHost.context()));
        AppHost.setBattery(50, 501);
        assertFalse(CpuTool.isCpuCool(AppHost.context()));
    }
}
