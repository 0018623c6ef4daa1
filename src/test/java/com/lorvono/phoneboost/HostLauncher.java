/*
 * meminfoKb supplies the memory figures and the root file system supplies block counts. Both are
 * set on the shadows before the activity is built, so its first reading sees them. A polling loop
 * decides when the gauges have settled. printTexts then walks the decor view, and the same view is
 * measured, laid out and drawn at full display size. Native graphics mode lets that draw produce
 * real pixels.
 */
package com.lorvono.phoneboost;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.lorvono.phoneboost.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app on its host, Robolectric, as a phone's launcher does: MyApp from the manifest,
 * then MainActivity from a launcher intent. The host is first given this machine's memory and disk.
 * Prints the home screen's texts once its gauges settle and writes target/home-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostLauncher {

    @Test
    public void start() throws Exception {
        Context context = MyApp.context();
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // /proc/meminfo reports kB, so each value is multiplied by 1024 to give bytes.
        memoryInfo.totalMem = meminfoKb("MemTotal") * 1024;
        memoryInfo.availMem = meminfoKb("MemAvailable") * 1024;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memoryInfo);
        File disk = new File("/");
        // Byte totals are divided by ShadowStatFs.BLOCK_SIZE and cast to int to give the block
        // counts that registerStats takes. For example, a 512 GB disk with 4096-byte blocks comes
        // to about 134 million blocks.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), (int) (disk.getTotalSpace() / ShadowStatFs.BLOCK_SIZE),
                (int) (disk.getFreeSpace() / ShadowStatFs.BLOCK_SIZE), (int) (disk.getUsableSpace() / ShadowStatFs.BLOCK_SIZE));

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(context, MainActivity.class.getName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        ArcProgress ram = activity.findViewById(R.id.ramArcProgress);
        ArcProgress storage = activity.findViewById(R.id.storageArcProgress);
        String last = "";
        // The loop ends after ten readings in a row, 50 ms apart, give the same "ram/storage"
        // pair: about half a second without change. Any change resets the count to 0.
        for (int stable = 0; stable < 10; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            String now = ram.getProgress() + "/" + storage.getProgress();
            stable = now.equals(last) ? stable + 1 : 0;
            last = now;
        }

        System.out.println("RAM gauge: " + ram.getProgress() + "%");
        System.out.println("Storage gauge: " + storage.getProgress() + "%");
        View screen = activity.getWindow().getDecorView();
        printTexts(screen);

        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        // The decor view is measured and laid out at the exact display size before drawing, so the
        // bitmap is filled at the screen's full width and height.
        screen.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative, so the file lands under target in the working directory, which
        // must exist for the stream to open.
        File png = new File("target/home-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A hidden or gone view is skipped together with its whole subtree, so only texts a user
        // could see are printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons are TextViews too, so their labels print as well; empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static long meminfoKb(String key) throws Exception {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith(key + ":")) {
                    // Every non-digit is stripped, so "MemTotal:  16318004 kB" becomes 16318004.
                    return Long.parseLong(line.replaceAll("\\D", ""));
                }
            }
        }
        // A missing key gives 0, which then reaches the shadow as zero memory.
        return 0;
    }
}
