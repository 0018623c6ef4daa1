/*
 * Holds one app's label, icon, CPU time and percentage share, with plain accessors and an ordering
 * that puts larger shares first.
 */
package com.lorvono.phoneboost.model;

import android.graphics.drawable.Drawable;

/**
 * An app's CPU time and its share of all listed apps' time, in percent. Lists sort larger shares
 * first.
 */
public class BatteryUsageInfo implements Comparable<BatteryUsageInfo> {
    private String name;
    private Drawable icon;
    private long processTime;
    private float powerPercent;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public long getProcessTime() {
        return processTime;
    }

    public void setProcessTime(long processTime) {
        this.processTime = processTime;
    }

    public float getPowerPercent() {
        return powerPercent;
    }

    public void setPowerPercent(float powerPercent) {
        this.powerPercent = powerPercent;
    }

    @Override
    public int compareTo(BatteryUsageInfo another) {
        // The arguments are swapped to give a descending order. For shares 30 and 10,
        // Float.compare(10, 30) is negative, so the 30% app sorts ahead.
        return Float.compare(another.powerPercent, powerPercent);
    }
}
