package com.lorvono.phoneboost.model;

/**
 * Size of one storage volume, in bytes.
 */
public class StorageInfo {
    public long total;
    public long free;
}
