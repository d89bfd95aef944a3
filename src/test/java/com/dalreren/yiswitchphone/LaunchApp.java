/*
 * Launches whichever activity the manifest marks as the app's launcher under Robolectric and lets
 * queued main-thread work run. It then prints a description of the screen and the path of its
 * screenshot.
 */
package com.dalreren.yiswitchphone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would: the manifest's MAIN/LAUNCHER activity, then prints what the
 * screen shows and saves target/screenshots/launch.png. Run: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class is loaded by name from the launch intent, so the run follows the manifest;
        // asSubclass throws ClassCastException if that class is not an Activity.
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        // Posted main-thread work runs before the screen is described.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println(Screen.describe(activity));
        System.out.println("Screenshot: " + Screen.shot(activity, "launch").getAbsolutePath());
    }
}
