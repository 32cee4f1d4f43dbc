package com.talridex;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.talridex.aeshared.AE5MobileActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the program under Robolectric, its host here, doing the device's part: mounted external
 * storage, the native library folder (stubs/lib, placeholder files), the permissions the activity
 * asks for. Then it reads commands from standard input, one a line:
 * tap X Y, longtap X Y, drag X1 Y1 X2 Y2 [HOLD], type TEXT, key KEYCODE_NAME, click TEXT, back, wait MS,
 * shot FILE.png, quit.
 * Each dialog's title and message and each toast are printed as they appear.
 * Run: mvn -q test-compile exec:java
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class Launcher {
    private final Set<Object> reported = Collections.newSetFromMap(new IdentityHashMap<>());
    private final StringBuilder output = new StringBuilder();
    private Activity activity;

    public static void main(String[] args) throws java.io.IOException {
        com.talridex.stubs.StandInServer.start(); // the servers' stand-in, for the program's hosts
        Result result = new JUnitCore().run(Launcher.class);
        for (Failure failure : result.getFailures())
            System.out.println("FAILED: " + failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Starts the activity the way the device does, for the start command and for tests. */
    public static ActivityController<AE5MobileActivity> start() {
        if (System.getProperty("launcher.log") != null)
            org.robolectric.shadows.ShadowLog.stream = System.out;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        org.robolectric.shadows.ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 22, 1 << 21, 1 << 21);
        Application app = RuntimeEnvironment.getApplication();
        org.robolectric.shadows.ShadowStatFs.registerStats(app.getApplicationInfo().dataDir, 1 << 22, 1 << 21, 1 << 21);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.GET_ACCOUNTS);
        String libDir = new File("stubs/lib").getAbsolutePath();
        app.getApplicationInfo().nativeLibraryDir = libDir;
        ActivityController<AE5MobileActivity> controller = Robolectric.buildActivity(AE5MobileActivity.class);
        controller.get().getApplicationInfo().nativeLibraryDir = libDir;
        controller.setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void run() throws Exception {
        activity = start().get();
        report();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && command(line))
            ;
    }

    /** Starts the program as the start command does; tests then give it the same commands. */
    public static Launcher launch() {
        Launcher launcher = new Launcher();
        launcher.activity = start().get();
        launcher.report();
        return launcher;
    }

    /** The screen the commands act on. */
    public Activity activity() {
        return activity;
    }

    /** What the commands have printed so far (dialogs, toasts, errors). */
    public String output() {
        return output.toString();
    }

    /** Runs one command line; false after quit. */
    public boolean command(String line) {
        line = line.trim();
        if (line.isEmpty() || line.startsWith("#"))
            return true;
        print("> " + line);
        String[] w = line.split("\\s+", 2);
        String rest = w.length > 1 ? w[1] : "";
        try {
            switch (w[0]) {
                case "tap": touch(rest, false); break;
                case "longtap": touch(rest, true); break;
                case "key": key(KeyEvent.keyCodeFromString(rest.startsWith("KEYCODE_") ? rest : "KEYCODE_" + rest)); break;
                case "drag": drag(rest); break;
                case "type": type(rest); break;
                case "click": click(rest); break;
                case "back": key(KeyEvent.KEYCODE_BACK); break;
                case "wait": idle(Long.parseLong(rest)); break;
                case "shot": shot(rest); break;
                case "quit": return false;
                default: print("unknown command: " + w[0]);
            }
        } catch (Exception e) {
            print("error: " + e);
            e.printStackTrace(System.out);
        }
        idle(0);
        report();
        return true;
    }

    private void print(String text) {
        System.out.println(text);
        output.append(text).append('\n');
    }

    /** Lets the time pass for the main looper and the program's threads alike: the clock moves on in steps, and the threads that wait on devices catch up at each. */
    private static void idle(long ms) {
        for (long t = 0; t < ms; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(10, ms - t)));
            com.talridex.stubs.DeviceClock.catchUp();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog on top, or null when only the activity shows. */
    private static Dialog topDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--)
            if (shown.get(i).isShowing())
                return shown.get(i);
        return null;
    }

    private Window topWindow() {
        Dialog d = topDialog();
        return d != null ? d.getWindow() : activity.getWindow();
    }

    private void report() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (!reported.add(d))
                continue;
            CharSequence title = null, message = null;
            if (d instanceof AlertDialog) {
                ShadowAlertDialog s = shadowOf((AlertDialog) d);
                title = s.getTitle();
                message = s.getMessage();
            } else {
                title = shadowOf(d).getTitle();
            }
            print("dialog: title=" + title + " message=" + message);
        }
        for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (reported.add(t))
                print("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private void touch(String args, boolean longPress) {
        String[] xy = args.split("\\s+");
        float x = Float.parseFloat(xy[0]), y = Float.parseFloat(xy[1]);
        View root = topWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        idle(longPress ? 1000 : 50); // the program's long press takes its PopUpMenuTime, 750 ms by default
        long up = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** drag X1 Y1 X2 Y2 [HOLD]: presses at the first point (held HOLD ms), moves in small steps, releases at the second. */
    private void drag(String args) {
        String[] a = args.split("\\s+");
        float x1 = Float.parseFloat(a[0]), y1 = Float.parseFloat(a[1]), x2 = Float.parseFloat(a[2]), y2 = Float.parseFloat(a[3]);
        View root = topWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x1, y1, 0));
        idle(a.length > 4 ? Long.parseLong(a[4]) : 50);
        int steps = 10;
        for (int i = 1; i <= steps; i++) {
            float x = x1 + (x2 - x1) * i / steps, y = y1 + (y2 - y1) * i / steps;
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
            idle(20);
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x2, y2, 0));
    }

    /** type TEXT: puts TEXT into the focused text field of the top window, or its first shown one. */
    private void type(String text) {
        View root = topWindow().getDecorView();
        View focused = root.findFocus();
        EditText field = focused instanceof EditText ? (EditText) focused : firstEditText(root);
        if (field == null) {
            print("no text field");
            return;
        }
        field.setText(text);
        field.setSelection(field.getText().length());
    }

    private static EditText firstEditText(View v) {
        if (v.getVisibility() != View.VISIBLE)
            return null;
        if (v instanceof EditText)
            return (EditText) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                EditText found = firstEditText(g.getChildAt(i));
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    private void key(int code) {
        Window w = topWindow();
        w.getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        w.getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    private void click(String text) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        if (popup != null && shadowOf(popup).isShowing() && clickMenu(popup.getMenu(), text, shadowOf(popup).getOnMenuItemClickListener()))
            return;
        View view = findText(topWindow().getDecorView(), text);
        if (view == null && topDialog() == null) {
            Menu menu = shadowOf(activity).getOptionsMenu();
            if (menu != null && clickMenu(menu, text, null))
                return;
        }
        if (view == null) {
            print("not shown: " + text);
            return;
        }
        View item = view;
        while (item.getParent() instanceof View && !(item.getParent() instanceof AdapterView))
            item = (View) item.getParent();
        if (item.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) item.getParent();
            int pos = list.getPositionForView(item);
            list.performItemClick(item, pos, list.getItemIdAtPosition(pos));
        } else {
            View target = view;
            while (!target.isClickable() && target.getParent() instanceof View)
                target = (View) target.getParent();
            target.performClick();
        }
    }

    private boolean clickMenu(Menu menu, String text, PopupMenu.OnMenuItemClickListener listener) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getTitle() != null && item.getTitle().toString().equals(text)) {
                if (listener != null)
                    listener.onMenuItemClick(item);
                else
                    activity.onOptionsItemSelected(item);
                return true;
            }
            if (item.hasSubMenu() && clickMenu(item.getSubMenu(), text, listener))
                return true;
        }
        return false;
    }

    private static View findText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE)
            return null;
        if (v instanceof TextView && ((TextView) v).getText() != null && ((TextView) v).getText().toString().equals(text))
            return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findText(g.getChildAt(i), text);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    private void shot(String file) throws Exception {
        View root = activity.getWindow().getDecorView();
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (!d.isShowing())
                continue;
            View dv = d.getWindow().getDecorView();
            if (dv.getWidth() == 0) {
                dv.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
                dv.layout(0, 0, dv.getMeasuredWidth(), dv.getMeasuredHeight());
            }
            canvas.save();
            canvas.translate((w - dv.getWidth()) / 2f, (h - dv.getHeight()) / 2f);
            dv.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        print("shot: " + new File(file).getAbsolutePath() + " " + w + "x" + h);
    }
}
