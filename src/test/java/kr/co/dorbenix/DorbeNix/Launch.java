/*
 * Starts the app's first activity under Robolectric and follows it as the screens change. run
 * fills the login fields from system properties, takes the first picture and presses OK. It then
 * loops until the deadline: each pass runs the main looper, builds any newly started activity from
 * its intent and pictures each newly shown dialog. shot draws a view into a bitmap, saves it under
 * the next number and prints its texts through texts, with the shots counter as the only state
 * shared between calls.
 */
package kr.co.dorbenix.DorbeNix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Not a test: starts the app from Baduk320 in Robolectric as the host starts it (see README).
 * -Did=... -Dpw=... are typed into the login screen and OK is pressed when an ID is given; each
 * activity started and each dialog shown is written as target/launch/NN-Name.png and its visible
 * texts are printed, for -Dwait seconds (20 by default).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    /**
     * Numbers the pictures in the order they are taken; shot increments it before use, so the
     * first file is 01.
     */
    int shots = 0;

    /**
     * Runs this class through JUnit so it can be started as a plain Java program; each failure's
     * trace is printed and the exit status is 1 if any test failed, else 0.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Launch.class);
        for (Failure f : result.getFailures()) System.out.println(f.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // listFiles gives null when the directory does not exist yet, as on a first run, so the
        // loop is guarded.
        File[] old = new File("target/launch").listFiles(); // only this run's pictures
        if (old != null) for (File f : old) f.delete();
        Activity top = Robolectric.buildActivity(Baduk320.class).setup().get();
        String id = System.getProperty("id", ""), pw = System.getProperty("pw", "");
        if (!id.isEmpty()) {
            ((TextView) top.findViewById(R.id.idField)).setText(id);
            ((TextView) top.findViewById(R.id.pwField)).setText(pw);
        }
        shot(top.getWindow().getDecorView(), top);
        if (!id.isEmpty()) top.findViewById(R.id.okBu).performClick();
        Dialog shown = null;
        // The deadline is in milliseconds: -Dwait=20 gives 20000 ms, and Integer.getInteger falls
        // back to 20 when the property is missing or not a number.
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("wait", 20);
        while (System.currentTimeMillis() < end) {
            // Runs the main-thread tasks queued so far, so work posted to the UI happens before
            // new activities or dialogs are looked for.
            shadowOf(Looper.getMainLooper()).idle();
            // Each call takes the next started intent not yet taken, so every started activity is
            // built once.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                // The activity is built with the intent it was started with, so its extras reach
                // it; it becomes top, the one pictured at the end.
                top = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
                // Each new activity keeps the loop going for at least five more seconds, so one
                // started near the deadline still gets time to load.
                end = Math.max(end, System.currentTimeMillis() + 5000);
            }
            Dialog d = ShadowDialog.getLatestDialog();
            // Comparing with shown keeps the same dialog from being saved on every pass; a dialog
            // already dismissed is not pictured.
            if (d != null && d != shown && d.isShowing()) {
                shown = d;
                shot(d.getWindow().getDecorView(), d);
            }
            // The 100 ms pause between passes leaves time for replies arriving on other threads.
            Thread.sleep(100);
        }
        shot(top.getWindow().getDecorView(), top);
    }

    void shot(View v, Object of) throws Exception {
        if (of instanceof TabActivity) { // Robolectric's TabHost is a detached shadow: show the current tab
            int tab = ((TabActivity) of).getTabHost().getCurrentTab();
            ViewGroup content = ((TabActivity) of).findViewById(android.R.id.tabcontent);
            for (int i = 0; i < content.getChildCount(); i++)
                content.getChildAt(i).setVisibility(i == tab ? View.VISIBLE : View.GONE);
            // Measures and lays out the window again at its current size so the tab whose
            // visibility just changed is drawn in place.
            v.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(v.getHeight(), View.MeasureSpec.EXACTLY));
            v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
        }
        File dir = new File("target/launch");
        dir.mkdirs();
        File f = new File(dir, String.format("%02d-%s.png", ++shots, of.getClass().getSimpleName()));
        // Each side is at least 1 because createBitmap rejects a zero size, as for a view not yet
        // laid out.
        Bitmap b = Bitmap.createBitmap(Math.max(v.getWidth(), 1), Math.max(v.getHeight(), 1), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + f);
        texts(v);
    }

    /**
     * Prints the text of every visible TextView under v, depth first; a hidden view is skipped
     * together with all its children.
     */
    static void texts(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            TextView t = (TextView) v; // as shown: a password field prints its dots
            System.out.println("   " + (t.getTransformationMethod() == null ? t.getText()
                    : t.getTransformationMethod().getTransformation(t.getText(), t)));
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i));
    }
}
