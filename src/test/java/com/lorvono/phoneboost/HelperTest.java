/*
 * Checks that Helper.convertStorage picks B, KB, MB or GB and keeps one decimal up to 100 in that
 * unit, as in 100.0 MB, but none above it, as in 150 MB.
 */
package com.lorvono.phoneboost;

import com.lorvono.phoneboost.utils.Helper;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class HelperTest {

    @Test
    public void convertStoragePicksTheUnitAndDropsTheDecimalAboveHundred() {
        assertEquals("500 B", Helper.convertStorage(500));
        assertEquals("1.5 KB", Helper.convertStorage(1536));
        assertEquals("100.0 MB", Helper.convertStorage(100L * 1024 * 1024));
        assertEquals("150 MB", Helper.convertStorage(150L * 1024 * 1024));
        // 5 × 512 MB is 2560 MB, or 2.5 GB.
        assertEquals("2.5 GB", Helper.convertStorage(5L * 512 * 1024 * 1024));
    }
}
