package com.elnovex.u3dpackage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnovex.myview.DownLoadBar;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * The start command (README): runs the app in Robolectric with the stand-in server up. It starts
 * the application and the launcher, follows the activities each one starts, prints what each
 * screen shows and writes a PNG of it into target/. Run with {@code mvn -q test -Dtest=Start}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land-mdpi")
public class Start {
    @BeforeClass
    public static void up() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void down() {
        StubServer.stop();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("== application " + app.getClass().getName());
        // The manifest's launcher intent is the first screen; the loop ends when a screen starts
        // nothing within 3 s.
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int n = 1; next != null; n++) {
            // asSubclass fails at once if the started component is not an Activity.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // Dialogs shown before this screen are counted, so show() lists only newer ones.
            int dialogs = ShadowDialog.getShownDialogs().size();
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            System.out.println("== screen " + n + ": " + type.getSimpleName());
            // Cleared so the inner loop runs until this screen starts another.
            next = null;
            String shown = null;
            // follows the screen until it starts another, or for 3 s; each new state is printed and drawn
            for (long end = System.currentTimeMillis() + 3000; next == null && System.currentTimeMillis() < end;) {
                shown = show(n, activity, dialogs, shown);
                // idle() runs the tasks due now; the real sleep below gives background threads
                // time to move on.
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(activity).getNextStartedActivity();
                Thread.sleep(20);
            }
        }
    }

    /**
     * Prints and draws the screen (the activity and the dialogs shown over it since it started) if
     * it changed since last.
     */
    private static String show(int n, Activity activity, int dialogs, String last) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<View> windows = new ArrayList<View>();
        windows.add(root);
        StringBuilder text = new StringBuilder();
        print(root, text);
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Math.min keeps subList in range if the shown list is shorter than the count taken
        // earlier.
        for (Dialog d : shown.subList(Math.min(dialogs, shown.size()), shown.size())) {
            text.append(d.isShowing() ? "   [dialog]\n" : "   [dialog, since closed]\n");
            print(d.getWindow().getDecorView(), text);
            if (d.isShowing()) {
                // Closed dialogs are printed but not drawn.
                windows.add(d.getWindow().getDecorView());
            }
        }
        // Trailing dots collapse so animated ellipses do not count as a change: "Loading.. \n" and
        // "Loading.\n" both become "Loading...\n".
        String now = text.toString().replaceAll("[.]+ *\n", "...\n");
        // An unchanged screen is neither printed nor drawn again.
        if (now.equals(last)) {
            return last;
        }
        if (activity.isFinishing()) {
            System.out.println("   (finishing)");
        }
        System.out.print(text);
        // At least 1×1, since createBitmap rejects zero sizes and the root may not be laid out
        // yet.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View w : windows) {
            // save and restoreToCount undo each window's translation before the next one.
            int save = canvas.save();
            // Centres each window on the root: a 400×200 dialog on a 640×360 root is drawn at
            // (120, 80).
            canvas.translate((root.getWidth() - w.getWidth()) / 2f, (root.getHeight() - w.getHeight()) / 2f);
            w.draw(canvas);
            canvas.restoreToCount(save);
        }
        // Screen number, activity and the count of dialogs drawn, e.g.
        // start-2-Activity_Login-1.png.
        File png = new File("target", "start-" + n + "-" + activity.getClass().getSimpleName() + "-"
                + (windows.size() - 1) + ".png");
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("   picture: " + png.getPath());
        return now;
    }

    private static void print(View v, StringBuilder out) {
        // An invisible view is skipped together with its children.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append("   text: " + ((TextView) v).getText() + "\n");
        } else if (v instanceof DownLoadBar) {
            out.append("   bar: " + ((DownLoadBar) v).getProgress() + "/" + ((DownLoadBar) v).getMax()
                    + " " + ((DownLoadBar) v).getText2() + "\n");
        } else if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) {
            // Images are named by their resource id, so each image view with a drawable needs one.
            out.append("   image: " + v.getResources().getResourceEntryName(v.getId()) + "\n");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
