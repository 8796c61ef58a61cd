/*
 * Walks the app's start-up as a user would see it and prints each screen to standard output. start
 * seeds the device id and the optional server preference, then builds the launcher activity. It
 * then loops: nextStarted advances the main looper and polls the shadow application for the next
 * activity intent, and each one found is built and handed to show. show idles the looper and
 * prints the title, the visible texts that printTexts finds, any dialog still showing and the
 * latest toast. When polling finds nothing more, the last screen is drawn to a bitmap and written
 * as a PNG.
 */
package com.selravik.mpsfuel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as its host does, here under Robolectric: Launcher as the launcher icon opens it,
 * then each activity the app starts, printing each screen's title and visible texts, and saves a
 * PNG of the last screen as target/start-screen.png. Not a test: run it with
 * {@code mvn -q test -Dtest=StartApp [-Dserver=http://127.0.0.1:PORT/]} (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The device's part: its id (the name of its backups) and, when given, the backup server's address
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                System.getProperty("device", "0123456789abcdef"));
        String server = System.getProperty("server");
        if (server != null) {
            // commit writes synchronously, so the address is stored before Launcher is built
            // below; without -Dserver no preference is written at all.
            RuntimeEnvironment.getApplication().getSharedPreferences("server", Context.MODE_PRIVATE).edit().putString("cloud_server_url", server).commit();
        }
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup drives the activity through create, start, postCreate, resume and visible, and the
        // intent carries MAIN and LAUNCHER as a launcher icon sends them.
        Activity screen = Robolectric.buildActivity(Launcher.class, launch).setup().get();
        show(screen);
        Intent next;
        while ((next = nextStarted()) != null) {
            // The class named by the intent's component is loaded by reflection, and asSubclass
            // throws ClassCastException if it is not an Activity. Earlier activities are never
            // finished; only the screen variable moves on.
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            show(screen);
        }
        // Only the final screen is captured. Bitmap.createBitmap rejects a zero width or height,
        // so the decor view must have been laid out by setup and the idles.
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/start-screen.png (" + screen.getClass().getSimpleName() + ")");
    }

    /** Lets the app's main-thread clock and background threads run until it starts an activity (or 10 s pass). */
    private static Intent nextStarted() throws InterruptedException {
        // 100 rounds of 100 ms of looper time make the 10 s; the 50 ms sleeps add about 5 s of
        // real time.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // getNextStartedActivity removes the intent it returns, so an intent with no
            // component, such as an implicit one, is dropped here and polling goes on.
            if (next != null && next.getComponent() != null) {
                return next;
            }
            // idleFor only moves the simulated clock, so this real sleep gives the app's own
            // background threads time to reach their next start.
            Thread.sleep(50);
        }
        return null;
    }

    private static void show(Activity screen) {
        // Runs tasks posted during setup, so texts they set are present before printing.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + screen.getClass().getSimpleName() + ": " + screen.getTitle());
        printTexts(screen.getWindow().getDecorView());
        // getLatestDialog is the latest dialog of the whole run, not of this screen, so a dialog
        // an earlier screen left showing is printed again; the toast below repeats the same way.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("   [dialog]");
            printTexts(dialog.getWindow().getDecorView());
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("   [toast] " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void printTexts(View view) {
        // isShown also requires every ancestor to be visible, so texts in hidden containers are
        // skipped. Buttons and EditTexts are TextViews, so their labels and contents print too, in
        // depth-first child order.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
