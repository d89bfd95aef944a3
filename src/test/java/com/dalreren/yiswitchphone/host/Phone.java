package com.dalreren.yiswitchphone.host;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import app.files.FileUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

/** The phone around a test: one mounted storage volume, and waiting for work of the app's threads. */
public final class Phone {

    /** Mounts a fresh folder as the one storage volume (Download and the other public folders inside it). */
    public static File mount() {
        File root = RuntimeEnvironment.getTempDirectory().create("sdcard").toFile();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(root.toPath());
        FileUtils.storageRoots = null; // the volume list is cached per process; this run has its own storage
        return root;
    }

    /** Runs the main looper, its clock too, until done holds (the app's threads post their results to it). */
    public static void await(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 30000; !done.call(); Thread.sleep(5)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
