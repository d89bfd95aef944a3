/*
 * Gives tests a text dump and a PNG image of what an activity currently shows. describe walks the
 * window's view tree depth first, collecting the non-empty text of visible TextViews, then does
 * the same for the latest dialog if it is still open. shot draws those same two layers, the
 * activity and then a dimmed backdrop with the dialog centred over it, into a bitmap it writes to
 * disk.
 */
package com.dalreren.yiswitchphone;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Test helper: what a screen shows (texts, open dialog) and a PNG screenshot of it. */
public final class Screen {

    public static String describe(Activity activity) {
        StringBuilder sb = new StringBuilder("Activity: ").append(activity.getClass().getName()).append('\n');
        texts(activity.getWindow().getDecorView(), sb);
        // A dialog that has already closed is left out, so only a still-open one follows the
        // activity's own texts.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            sb.append("Dialog:\n");
            texts(dialog.getWindow().getDecorView(), sb);
        }
        return sb.toString();
    }

    private static void texts(View view, StringBuilder sb) {
        // A view that is not visible ends the walk for its whole subtree, so texts inside a hidden
        // container are never reported.
        if (view.getVisibility() != View.VISIBLE) return;
        // Buttons extend TextView, so their labels are collected too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts(group.getChildAt(i), sb);
        }
    }

    /** The text of the view with that id in each row of a list. */
    public static List<String> texts(View list, int id) {
        List<String> out = new ArrayList<>();
        // Only direct children count as rows. A row without a view of that id is skipped, so the
        // result can be shorter than the row count.
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
            TextView text = ((ViewGroup) list).getChildAt(i).findViewById(id);
            if (text != null) out.add(text.getText().toString());
        }
        return out;
    }

    /** Draws the activity, and the open dialog over it, into target/screenshots/name.png. */
    public static File shot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Clamped to 1 because createBitmap rejects a zero width or height, which a view not yet
        // laid out reports.
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View d = dialog.getWindow().getDecorView();
            // Dims the activity under the dialog with black at alpha 0x80, which is 128 of 255.
            canvas.drawARGB(0x80, 0, 0, 0);
            canvas.save();
            // Centres the dialog. With w = 720 and a dialog 600 wide, the x offset is (720 - 600)
            // / 2 = 60.
            canvas.translate((w - d.getWidth()) / 2f, (h - d.getHeight()) / 2f);
            d.draw(canvas);
            canvas.restore();
        }
        // A relative path, so the file lands under the working directory of the test run.
        File file = new File("target/screenshots", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
