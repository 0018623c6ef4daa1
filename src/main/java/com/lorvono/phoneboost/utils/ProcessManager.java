package com.lorvono.phoneboost.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the running processes from /proc: each numbered folder is a pid, its cmdline holds the
 * process name and its status the uid.
 */
public class ProcessManager {

    /**
     * Every process whose name can be read. Kernel threads have an empty cmdline and are left out.
     */
    public static List<Process> getRunningProcesses() {
        List<Process> processes = new ArrayList<>();
        File[] files = new File("/proc").listFiles();
        if (files == null) {
            return processes;
        }
        for (File file : files) {
            if (!file.getName().matches("\\d+")) {
                continue;
            }
            try {
                String name = readName(file);
                if (!name.isEmpty()) {
                    processes.add(new Process(Integer.parseInt(file.getName()), name, readUid(file)));
                }
            } catch (Exception e) {
                // The process ended while it was being read.
            }
        }
        return processes;
    }

    /**
     * The processes that run under an application uid.
     */
    public static List<Process> getRunningApps() {
        List<Process> apps = new ArrayList<>();
        for (Process process : getRunningProcesses()) {
            if (process.uid >= android.os.Process.FIRST_APPLICATION_UID
                    && process.uid <= android.os.Process.LAST_APPLICATION_UID) {
                apps.add(process);
            }
        }
        return apps;
    }

    private static String readName(File procDir) throws IOException {
        FileInputStream in = new FileInputStream(new File(procDir, "cmdline"));
        try {
            byte[] buffer = new byte[512];
            int len = in.read(buffer);
            int end = 0;
            while (end < len && buffer[end] != 0) {
                end++;
            }
            return new String(buffer, 0, end).trim();
        } finally {
            in.close();
        }
    }

    /**
     * The real uid, the first number of the "Uid:" line, or -1 when there is none.
     */
    private static int readUid(File procDir) throws IOException {
        BufferedReader reader = new BufferedReader(new FileReader(new File(procDir, "status")));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("Uid:")) {
                    return Integer.parseInt(line.substring(4).trim().split("\\s+")[0]);
                }
            }
            return -1;
        } finally {
            reader.close();
        }
    }

    public static class Process {
        public final int pid;
        public final String name;
        public final int uid;

        public Process(int pid, String name, int uid) {
            this.pid = pid;
            this.name = name;
            this.uid = uid;
        }

        /**
         * The process name up to any ':', so "com.a.b:remote" belongs to com.a.b.
         */
        public String getPackageName() {
            int colon = name.indexOf(':');
            return colon < 0 ? name : name.substring(0, colon);
        }

        public ApplicationInfo getApplicationInfo(Context context, int flags) throws PackageManager.NameNotFoundException {
            return context.getPackageManager().getApplicationInfo(getPackageName(), flags);
        }
    }
}
