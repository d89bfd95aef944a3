/*
 * Drives a first run of the app under Robolectric, starting from the manifest's launcher. The run
 * covers the consent dialog and its two links, refusing and then agreeing, picking an avatar and a
 * name on the profile screen, and reaching the main screen. A later launch must show no dialog and
 * forward straight to the main screen. The second test takes the exit path instead, then agrees
 * through the dialog's own OK button on the next launch. Each step builds the next activity by
 * hand from the intent the previous one recorded, since Robolectric records started activities
 * rather than running them.
 */
package com.dalreren.yiswitchphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import util.PrefHelpers;
import com.dalreren.yiswitchphone.activity.MainActivity;
import com.dalreren.yiswitchphone.activity.ProfileActivity;
import com.dalreren.yiswitchphone.ads.PrivacyActivity;
import com.dalreren.yiswitchphone.ads.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import app.files.ProfilePrefs;
import privacy.PrivacyDialog;

/** The whole first start: consent, profile, main screen, second start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FirstStartTest {

    @Before
    public void freshProfilePrefs() {
        ProfilePrefs.instance = null; // a process-wide singleton: each test is a new install
    }

    /** Starts the manifest's launcher as Android does. */
    static WelcomeActivity launch() {
        // Builds WelcomeActivity with the package manager's launch intent, so it sees the same
        // action and category as a real launch; setup takes it to resumed.
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
        // Anything posted during start-up has run before the test looks at dialogs or started
        // activities.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static void click(android.view.View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle(); // dialog buttons post their listener
    }

    /**
     * The short class name is relative to the package, such as ".activity.MainActivity", and is
     * null when nothing was started; each call takes the intent off Robolectric's queue.
     */
    static String started(android.app.Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getShortClassName();
    }

    @Test
    public void newUserRefusesThenAgreesSetsUpProfileAndLaterStartsOnMain() throws Exception {
        WelcomeActivity welcome = launch();
        // The consent dialog is the last dialog Robolectric saw shown.
        PrivacyDialog privacy = (PrivacyDialog) ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        TextView text = privacy.findViewById(R.id.txt_dialog_message);
        assertTrue(text.getText().toString().contains("欢迎使用易换机"));
        Screen.shot(welcome, "welcome");

        // Both links of the text open the privacy page, each with its own text.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        // The message holds exactly two clickable spans.
        assertEquals(2, links.length);
        String[] pages = new String[2];
        // The loop index is both the span index and the expected "type" extra: link 0's page
        // starts with 用户协议 and link 1's page with 隐私政策.
        for (int type = 0; type < 2; type++) {
            links[type].onClick(text);
            Intent intent = shadowOf(welcome).getNextStartedActivity();
            assertEquals(PrivacyActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(type, intent.getIntExtra("type", -1));
            // The page is built from the recorded intent so that its content text can be read.
            PrivacyActivity page = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
            pages[type] = ((TextView) page.findViewById(R.id.tv_privacy_content)).getText().toString();
            assertTrue(pages[type].startsWith(type == 0 ? "用户协议" : "隐私政策"));
        }
        assertNotEquals(pages[0], pages[1]);

        // Refusing asks again; agreeing there goes on to the profile screen.
        privacy.closeButton.performClick();
        assertFalse(privacy.isShowing());
        // Closing the consent dialog raises a second alert that asks again.
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("若您不同意本隐私政策，很遗憾我们将无法为您提供服务", shadowOf(again).getMessage().toString());
        assertEquals("同意并继续使用", again.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Goes through click so that the posted listener runs before the checks.
        click(again.getButton(DialogInterface.BUTTON_POSITIVE));
        // PrefHelpers.w now reports privacy_dialog_ok as true, and the welcome screen finishes
        // after starting the profile screen.
        assertTrue(PrefHelpers.w("privacy_dialog_ok", false));
        assertTrue(welcome.isFinishing());
        Intent toProfile = shadowOf(welcome).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), toProfile.getComponent().getClassName());

        // Profile: pick the third avatar, type a name, save.
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, toProfile).setup().get();
        // Lets the grid fill before its children are read.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = profile.findViewById(R.id.grid_avatars);
        // Position 2, with id 3, is the third avatar; after saving, the stored profile id is 3.
        assertTrue(grid.performItemClick(grid.getChildAt(2), 2, 3));
        ((EditText) profile.findViewById(R.id.et_profile_name)).setText("小明的手机");
        Screen.shot(profile, "profile");
        profile.findViewById(R.id.btn_profile_save).performClick();
        assertEquals(3, ProfilePrefs.instance.getProfileId());
        assertEquals("小明的手机", ProfilePrefs.instance.getProfileName());
        // is_first_start_app now reads false even with true passed in, so a later start no longer
        // treats the install as new.
        assertFalse(PrefHelpers.w("is_first_start_app", true));
        assertTrue(profile.isFinishing());
        Intent toMain = shadowOf(profile).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("小明的手机", ((TextView) main.findViewById(R.id.tv_main_name)).getText().toString());
        Screen.shot(main, "main");

        // A second start skips the dialog and goes straight to the main screen.
        int dialogs = ShadowDialog.getShownDialogs().size();
        WelcomeActivity second = launch();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // The second start forwards to the main screen and finishes itself.
        assertEquals(".activity.MainActivity", started(second));
        assertTrue(second.isFinishing());
    }

    @Test
    public void exitLeavesWithoutConsentAndOkAgreesAtOnce() {
        WelcomeActivity first = launch();
        ((PrivacyDialog) ShadowDialog.getLatestDialog()).closeButton.performClick();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        // The follow-up alert cannot be cancelled, so only its buttons can close it.
        assertFalse(shadowOf(again).isCancelable());
        Button exit = again.getButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("退出应用", exit.getText().toString());
        click(exit);
        assertTrue(first.isFinishing());
        // Exiting starts no activity and leaves consent unset.
        assertNull(started(first));
        assertFalse(PrefHelpers.w("privacy_dialog_ok", false));

        // The next start asks again; its OK button agrees at once.
        WelcomeActivity next = launch();
        // A fresh launch shows the consent dialog again because consent was never stored.
        PrivacyDialog privacy = (PrivacyDialog) ShadowDialog.getLatestDialog();
        privacy.okButton.performClick();
        assertFalse(privacy.isShowing());
        assertTrue(PrefHelpers.w("privacy_dialog_ok", false));
        // OK alone stores consent and goes to the profile screen without the follow-up alert.
        assertEquals(".activity.ProfileActivity", started(next));
    }
}
