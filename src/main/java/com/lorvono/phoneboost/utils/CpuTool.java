package com.lorvono.phoneboost.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * CPU load from /proc/stat and the heat check from the battery temperature.
 */
public class CpuTool {
    /**
     * Tenths of °C: above 50 °C the phone is not cool.
     */
    private static final int MAX_COOL_TEMPERATURE = 500;
    private static final long SAMPLE_INTERVAL = 360;

    /**
     * True unless the sticky battery status reports more than 50 °C. With no reading it is cool.
     */
    public static boolean isCpuCool(Context context) {
        try {
            Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (batteryIntent != null) {
                return batteryIntent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) <= MAX_COOL_TEMPERATURE;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * The busy share of CPU time, in percent, between two readings taken a moment apart. Returns 0
     * when /proc/stat can't be read.
     */
    public static float getProcessCpuRate() {
        try {
            long[] first = readCpuTimes();
            Thread.sleep(SAMPLE_INTERVAL);
            long[] second = readCpuTimes();
            long total = second[0] - first[0];
            long idle = second[1] - first[1];
            if (total <= 0) {
                return 0;
            }
            return (total - idle) * 100f / total;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * {total, idle} in clock ticks from the "cpu" line: user nice system idle iowait irq softirq
     * steal. Idle counts the iowait time too.
     */
    private static long[] readCpuTimes() throws Exception {
        BufferedReader reader = new BufferedReader(new FileReader("/proc/stat"));
        try {
            String[] fields = reader.readLine().trim().split("\\s+");
            long total = 0;
            for (int i = 1; i <= 8 && i < fields.length; i++) {
                total += Long.parseLong(fields[i]);
            }
            long idle = Long.parseLong(fields[4]) + Long.parseLong(fields[5]);
            return new long[]{total, idle};
        } finally {
            reader.close();
        }
    }
}
