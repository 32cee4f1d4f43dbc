package com.talridex;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Canvas;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.media.midi.IMidiDeviceListener;
import android.media.midi.IMidiDeviceOpenCallback;
import android.media.midi.IMidiDeviceServer;
import android.media.midi.IMidiManager;
import android.media.midi.MidiDeviceInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsSpinner;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.talridex.aeshared.AE5MobileActivity;
import com.talridex.aeshared.MidiDeviceManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileDescriptor;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the program under Robolectric, its host here, doing the device's part: mounted external
 * storage with its standard public folders (Music and the others), the native library folder
 * (stubs/lib, placeholder files), the permissions the activity asks for, free space in the data
 * folder, media that plays, a media store, a MIDI service, one Google account.
 * With -Dlauncher.open=PATH the activity starts with a VIEW intent of that file, as when another
 * app hands it over. Then it reads commands from standard input, one a line:
 * tap X Y, longtap X Y, drag X1 Y1 X2 Y2 [HOLD], type TEXT, key KEYCODE_NAME, click TEXT, back, wait MS,
 * restart, pick PATH, account NAME, midi plug NAME|note N VELOCITY|off N|cc N VALUE|unplug, usb plug audio|midi NAME|unplug, shot FILE.png, quit.
 * Each dialog's title and message, each toast and each request to another app are printed as they appear; the screen is drawn
 * after each command; a screen of the program that another starts is shown on top until it ends.
 * Run: mvn -q test-compile exec:java
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class Launcher {
    private final Set<Object> reported = Collections.newSetFromMap(new IdentityHashMap<>());
    private final StringBuilder output = new StringBuilder();
    private Activity activity;
    /** The main screen, and the screens started on top of it (the top one last). */
    private ActivityController<AE5MobileActivity> main;
    private final Deque<Screen> screens = new ArrayDeque<>();
    /** The device's MIDI service. */
    private static MidiService midiService;
    /** The Google account the account chooser answers with (`account NAME`); null: the device's first. */
    private static String chosenAccount;
    /** The media picker's request, waiting for the user's pick (`pick PATH`), and the screen that asked. */
    private ShadowActivity.IntentForResult pickRequest;
    private Activity pickStarter;

    public static void main(String[] args) throws java.io.IOException {
        com.talridex.stubs.StandInServer.start(); // the servers' stand-in, for the program's hosts
        Result result = new JUnitCore().run(Launcher.class);
        for (Failure failure : result.getFailures())
            System.out.println("FAILED: " + failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Starts the activity the way the device does, for the start command and for tests. */
    public static ActivityController<AE5MobileActivity> start() {
        // the device's MIDI service, as the device starts; a restart of the program keeps it
        midiService = new MidiService();
        ShadowServiceManager.addBinderService(Context.MIDI_SERVICE, IMidiManager.class, midiService);
        chosenAccount = null;
        usbDevice = null; // the device's USB manager starts empty
        com.talridex.stubs.ShadowCoreJNI.usbMidiReceived.clear();
        MediaStoreProvider.files.clear();
        String open = System.getProperty("launcher.open");
        if (open != null) // the handed-over file lies on the device's storage
            ShadowStatFs.registerStats(new File(open).getAbsoluteFile().getParentFile(), 1 << 22, 1 << 21, 1 << 21);
        return start(open == null ? null : new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(open))), null);
    }

    /** Starts the activity with an intent (null: the launcher's) and, after the process was killed, its saved state. */
    private static ActivityController<AE5MobileActivity> start(Intent intent, Bundle savedState) {
        if (System.getProperty("launcher.log") != null)
            org.robolectric.shadows.ShadowLog.stream = System.out;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 22, 1 << 21, 1 << 21);
        // the storage's standard public folders, and the device's media store
        for (String folder : new String[] {Environment.DIRECTORY_MUSIC, Environment.DIRECTORY_PODCASTS, Environment.DIRECTORY_RINGTONES,
                Environment.DIRECTORY_ALARMS, Environment.DIRECTORY_NOTIFICATIONS, Environment.DIRECTORY_PICTURES,
                Environment.DIRECTORY_MOVIES, Environment.DIRECTORY_DOWNLOADS, Environment.DIRECTORY_DCIM, Environment.DIRECTORY_DOCUMENTS})
            new File(Environment.getExternalStorageDirectory(), folder).mkdirs();
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        Application app = RuntimeEnvironment.getApplication();
        // the data folder is on the device's storage too
        ShadowStatFs.registerStats(app.getApplicationInfo().dataDir, 1 << 22, 1 << 21, 1 << 21);
        // any media file plays (for a second)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.GET_ACCOUNTS);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_MIDI, true);
        String libDir = new File("stubs/lib").getAbsolutePath();
        app.getApplicationInfo().nativeLibraryDir = libDir;
        ActivityController<AE5MobileActivity> controller = Robolectric.buildActivity(AE5MobileActivity.class, intent);
        controller.get().getApplicationInfo().nativeLibraryDir = libDir;
        if (savedState != null)
            controller.setup(savedState);
        else
            controller.setup();
        if (ReflectionHelpers.getField(controller.get(), "deviceMonitor") == null) {
            // the activity makes its MidiDeviceManager at start only on a Chromebook; on this
            // device the Launcher makes it for the activity as the activity would
            MidiDeviceManager manager = new MidiDeviceManager();
            manager.initialize(controller.get());
            ReflectionHelpers.setField(controller.get(), "deviceMonitor", manager);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void run() throws Exception {
        main = start();
        activity = main.get();
        settle();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && command(line))
            ;
    }

    /** Starts the program as the start command does; tests then give it the same commands. */
    public static Launcher launch() {
        Launcher launcher = new Launcher();
        launcher.main = start();
        launcher.activity = launcher.main.get();
        launcher.settle();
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

    /** Runs one command line; false after quit, or once the program has ended. */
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
                case "restart": restart(); break;
                case "pick": pick(rest); break;
                case "account": account(rest); break;
                case "midi": midi(rest); break;
                case "usb": usb(rest); break;
                case "shot": shot(rest); break;
                case "quit": return false;
                default: print("unknown command: " + w[0]);
            }
        } catch (Exception e) {
            print("error: " + e);
            e.printStackTrace(System.out);
        }
        settle();
        return !activity.isDestroyed();
    }

    /** After a command: the screens started or ended are shown, the screen is drawn, what appeared is printed. */
    private void settle() {
        idle(0);
        screens();
        paint();
        idle(0);
        report();
    }

    private void print(String text) {
        System.out.println(text);
        output.append(text).append('\n');
    }

    /** Lets the time pass for the main looper and the program's threads alike: the clock moves on in steps, and the threads that wait on devices catch up at each. */
    private static void idle(long ms) {
        // steps towards a fixed end: frames drawn while idling move the clock too
        for (long end = SystemClock.uptimeMillis() + ms, now; (now = SystemClock.uptimeMillis()) < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(10, end - now)));
            com.talridex.stubs.DeviceClock.catchUp();
            if (backgroundTaskRuns())
                realSleep(Math.min(10, end - now));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether one of the program's working threads (a download, a copy, a mixdown) is at work, and not waiting on the device's clock. */
    private static boolean backgroundTaskRuns() {
        Thread[] threads = new Thread[Thread.activeCount() * 2];
        for (int i = Thread.enumerate(threads) - 1; i >= 0; i--) {
            StackTraceElement[] stack = threads[i] != Thread.currentThread() && threads[i].getState() == Thread.State.RUNNABLE ? threads[i].getStackTrace() : new StackTraceElement[0];
            if (stack.length > 0 && !stack[0].getMethodName().matches("wait0?|sleep0?|park"))
                for (StackTraceElement frame : stack) {
                    if (frame.getClassName().equals(com.talridex.stubs.DeviceClock.class.getName()))
                        break; // waits on the device's clock
                    if (frame.getClassName().startsWith("com.talridex.ae"))
                        return true;
                }
        }
        return false;
    }

    /** Lets real time pass for the program's background tasks, as it passes for the looper. */
    private static void realSleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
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
        for (byte[] m; (m = com.talridex.stubs.ShadowCoreJNI.usbMidiReceived.poll()) != null; )
            print("usb midi: " + usbName + " " + hex(m));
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
                print("toast: " + ReflectionHelpers.getField(shadowOf(t), "text"));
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
        return (EditText) findShown(v, view -> view instanceof EditText);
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
        // a dropdown a tap has opened: the pick is from its list
        View decor = topWindow().getDecorView(), root = openDropdown(decor);
        if (root == null)
            root = decor;
        View view = findText(root, text);
        if (view == null && topDialog() == null && root == decor) {
            Menu menu = shadowOf(activity).getOptionsMenu();
            if (menu != null && clickMenu(menu, text, null))
                return;
        }
        if (view == null)
            view = scrollTo(root, text);
        if (view == null) {
            print("not shown: " + text);
            return;
        }
        View item = view;
        while (item.getParent() instanceof View && !(item.getParent() instanceof AdapterView))
            item = (View) item.getParent();
        if (item.getParent() instanceof AbsSpinner) {
            // a dropdown's entry: the user's pick selects it, as the dropdown's list does
            AbsSpinner spinner = (AbsSpinner) item.getParent();
            spinner.setSelection(spinner.getPositionForView(item));
        } else if (item.getParent() instanceof AdapterView) {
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

    /** The list of the dropdown that a tap has opened in this window, or null. */
    private static View openDropdown(View root) {
        View spinner = findShown(root, v -> v instanceof Spinner && ReflectionHelpers.getField(v, "mPopup") instanceof ListPopupWindow
                && ((ListPopupWindow) ReflectionHelpers.getField(v, "mPopup")).isShowing());
        return spinner == null ? null : ((ListPopupWindow) ReflectionHelpers.getField(spinner, "mPopup")).getListView();
    }

    /**
     * An entry of a list that is not laid out (past what the list shows), or of a dropdown: the
     * list is scrolled to it, as a user's finger does, the dropdown shows it as a user's pick
     * does; a disabled one can't be picked. Gives the entry's view, or null when no list holds it.
     */
    private static View scrollTo(View v, String text) {
        if (v.getVisibility() != View.VISIBLE)
            return null;
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null && v.isEnabled()) {
            AdapterView<?> list = (AdapterView<?>) v;
            Adapter adapter = list.getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                View entry = adapter.getView(i, null, list);
                if (findText(entry, text) == null)
                    continue;
                // a list shows it from its top, a dropdown as the entry it shows
                list.setSelection(i);
                list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
                list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
                return findText(list, text);
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = scrollTo(g.getChildAt(i), text);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    private static View findText(View v, String text) {
        return findShown(v, view -> view instanceof TextView && ((TextView) view).getText() != null
                && ((TextView) view).getText().toString().equals(text));
    }

    /** The first shown view, depth first, that matches. */
    private static View findShown(View v, java.util.function.Predicate<View> match) {
        if (v.getVisibility() != View.VISIBLE)
            return null;
        if (match.test(v))
            return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findShown(g.getChildAt(i), match);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    private void shot(String file) throws Exception {
        Bitmap bitmap = paint();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        print("shot: " + new File(file).getAbsolutePath() + " " + bitmap.getWidth() + "x" + bitmap.getHeight());
    }

    /** Draws the screen and each dialog shown on top, as the device does after a change (what views set while painting is then set). */
    private Bitmap paint() {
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
        return bitmap;
    }

    /** A screen of the program that another started: its controller, and what started it (the intent and request code). */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Activity starter;
        final Intent intent;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, Activity starter, Intent intent, int requestCode) {
            this.controller = controller;
            this.starter = starter;
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

    /**
     * The device's part in starting screens: a screen of the program that another started is
     * started and shown on top (the one below stops); when it finishes, it ends and the one below
     * shows again with its result. The account chooser answers with the device's account, a
     * request to another app is printed.
     */
    private void screens() {
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(activity).peekNextStartedActivityForResult()) != null) {
            Intent intent = next.intent;
            String type = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
            if (ACCOUNT_CHOOSER.equals(intent.getAction())) {
                take();
                // the account the user names, or else the device's first
                Account account = chosenAccount != null ? new Account(chosenAccount, "com.google") : googleAccounts()[0];
                print("account chosen: " + account.name);
                shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, new Intent()
                        .putExtra(AccountManager.KEY_ACCOUNT_NAME, account.name).putExtra(AccountManager.KEY_ACCOUNT_TYPE, account.type));
            } else if (type != null && intent.getComponent().getPackageName().equals(activity.getPackageName())) {
                take();
                Class<? extends Activity> screen;
                try {
                    screen = Class.forName(type).asSubclass(Activity.class);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                print("screen: " + screen.getSimpleName());
                current().pause().stop();
                screens.push(new Screen(Robolectric.buildActivity(screen, intent).setup(), activity, intent, next.requestCode));
                activity = screens.peek().controller.get();
            } else {
                // a request to another app: the media app waits for the user's pick; no other app answers here
                take();
                if (Intent.ACTION_PICK.equals(intent.getAction())) {
                    pickRequest = next;
                    pickStarter = activity;
                }
                Intent shown = Intent.ACTION_CHOOSER.equals(intent.getAction()) ? intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class) : intent;
                print("request: " + shown.getAction() + " " + (shown.getData() != null ? shown.getData() : shown.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class)));
            }
            idle(0);
        }
        while (!screens.isEmpty() && activity.isFinishing()) {
            Screen ended = screens.pop();
            ended.controller.pause().stop().destroy();
            activity = ended.starter;
            print("screen: " + activity.getClass().getSimpleName());
            if (ended.requestCode >= 0)
                shadowOf(activity).receiveResult(ended.intent, shadowOf(ended.controller.get()).getResultCode(), shadowOf(ended.controller.get()).getResultIntent());
            current().restart().resume();
            idle(0);
        }
        if (screens.isEmpty() && activity.isFinishing() && !activity.isDestroyed()) {
            // the program ended itself: the device ends its finished screen
            main.pause().stop().destroy();
            print("screen: none");
        }
    }

    /**
     * midi plug NAME | note N VELOCITY | off N | cc N VALUE | unplug: a USB MIDI keyboard with one
     * output port is plugged in, played (on channel 1) and unplugged; the device's MIDI service
     * tells the program's MidiDeviceManager and opens the keyboard for it.
     */
    private void midi(String args) throws Exception {
        String[] a = args.split("\\s+");
        switch (a[0]) {
            case "plug": midiService.plug(args.substring(4).trim()); break;
            case "unplug": midiService.unplug(); break;
            case "note": midiService.play(0x90, Integer.parseInt(a[1]), Integer.parseInt(a[2])); break;
            case "off": midiService.play(0x80, Integer.parseInt(a[1]), 0); break;
            case "cc": midiService.play(0xB0, Integer.parseInt(a[1]), Integer.parseInt(a[2])); break;
            default: print("unknown midi command: " + a[0]);
        }
    }

    /**
     * The device's MIDI service (Robolectric has none): it tells the listeners the program
     * registered of a keyboard plugged in or out, and opens it: its one output port reads a pipe
     * (that stays open), the keyboard's cable, into which the keys played are written as the
     * device's MIDI packets.
     */
    private static final class MidiService extends IMidiManager.Default {
        final List<IMidiDeviceListener> listeners = new ArrayList<>();
        MidiDeviceInfo keyboard;
        RandomAccessFile cable;
        CountDownLatch opened;

        @Override
        public MidiDeviceInfo[] getDevices() {
            return keyboard == null ? new MidiDeviceInfo[0] : new MidiDeviceInfo[] {keyboard};
        }

        @Override
        public MidiDeviceInfo[] getDevicesForTransport(int transport) {
            return getDevices();
        }

        @Override
        public void registerListener(IBinder token, IMidiDeviceListener listener) {
            listeners.add(listener);
        }

        @Override
        public void unregisterListener(IBinder token, IMidiDeviceListener listener) {
            listeners.remove(listener);
        }

        @Override
        public void openDevice(IBinder token, MidiDeviceInfo info, IMidiDeviceOpenCallback callback) throws android.os.RemoteException {
            FileDescriptor port;
            try {
                port = cable.getFD();
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            callback.onDeviceOpened(new IMidiDeviceServer.Default() {
                @Override
                public FileDescriptor openOutputPort(IBinder portToken, int portNumber) {
                    opened.countDown();
                    return port;
                }

                @Override
                public MidiDeviceInfo getDeviceInfo() {
                    return info;
                }
            }, new Binder());
        }

        /** A new cable: a pipe of its own. */
        static RandomAccessFile newCable() throws Exception {
            File pipe = new File(Files.createTempDirectory("midi").toFile(), "port");
            new ProcessBuilder("mkfifo", pipe.getPath()).start().waitFor();
            return new RandomAccessFile(pipe, "rw");
        }

        /** The program's process was killed: its listeners are gone, and its open port with them; a keyboard plugged in is opened anew, on a cable of its own. */
        void processKilled() throws Exception {
            listeners.clear();
            if (keyboard != null)
                cable = newCable();
        }

        void plug(String name) throws Exception {
            cable = newCable();
            opened = new CountDownLatch(1);
            Bundle properties = new Bundle();
            properties.putString(MidiDeviceInfo.PROPERTY_NAME, name);
            keyboard = new MidiDeviceInfo(MidiDeviceInfo.TYPE_USB, 1, 0, 1, new String[0], new String[] {"out"}, properties, false, MidiDeviceInfo.PROTOCOL_UNKNOWN);
            for (IMidiDeviceListener listener : new ArrayList<>(listeners))
                listener.onDeviceAdded(keyboard);
            // the program opens it on its handler, its port on a thread of its own
            for (int i = 0; i < 200 && !opened.await(10, TimeUnit.MILLISECONDS); i++)
                idle(0);
            Thread.sleep(50);
            settleThreads();
        }

        void unplug() throws Exception {
            MidiDeviceInfo removed = keyboard;
            keyboard = null;
            for (IMidiDeviceListener listener : new ArrayList<>(listeners))
                listener.onDeviceRemoved(removed);
        }

        /**
         * A key or knob played: its message written into the cable as the device's MIDI packet
         * (a data packet's type byte, the message, its time stamp in ns, low byte first); the
         * port's thread passes it on.
         */
        void play(int status, int data1, int data2) throws Exception {
            java.nio.ByteBuffer packet = java.nio.ByteBuffer.allocate(12).order(java.nio.ByteOrder.LITTLE_ENDIAN);
            packet.put((byte) 1).put((byte) status).put((byte) data1).put((byte) data2).putLong(System.nanoTime());
            cable.write(packet.array());
            // the port's thread has read it (the cable holds no more) and the program has taken it
            java.io.FileInputStream unread = new java.io.FileInputStream(cable.getFD());
            for (int i = 0; i < 200 && unread.available() > 0; i++)
                Thread.sleep(10);
            Thread.sleep(20);
            settleThreads();
        }

        /** Lets the program's threads finish what they were handed (at most a second of real time). */
        static void settleThreads() {
            for (int i = 0; i < 100 && backgroundTaskRuns(); i++)
                realSleep(10);
        }
    }

    /** The USB interface plugged in (it stays over a restart), or null. */
    private static UsbDevice usbDevice;
    private static String usbName;

    /**
     * usb plug audio NAME | usb plug midi NAME | usb unplug: a USB interface (audio: audio-streaming
     * and MIDI-streaming interfaces; midi: MIDI-streaming only) is plugged in, the app allowed to
     * use it, or pulled out with Android's detach broadcast.
     */
    private void usb(String args) {
        String[] a = args.split("\\s+", 3);
        UsbManager manager = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
        if (a[0].equals("plug") && a.length == 3) {
            boolean audio = a[1].equals("audio");
            UsbConfiguration config = new UsbConfiguration(1, a[2], 0, 50);
            List<UsbInterface> interfaces = new ArrayList<>(List.of(new UsbInterface(0, 0, "control", UsbConstants.USB_CLASS_AUDIO, 1, 0)));
            if (audio)
                interfaces.add(new UsbInterface(1, 0, "audio", UsbConstants.USB_CLASS_AUDIO, 2, 0));
            interfaces.add(new UsbInterface(interfaces.size(), 0, "midi", UsbConstants.USB_CLASS_AUDIO, 3, 0));
            config.setInterfaces(interfaces.toArray(new UsbInterface[0]));
            usbDevice = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x1209, audio ? 1 : 2, 0, 0, 0, "Talridex", a[2], "1.0",
                    new UsbConfiguration[] {config}, null, audio, audio, true, false, false).build(new android.hardware.usb.IUsbSerialReader.Default());
            shadowOf(manager).addOrUpdateUsbDevice(usbDevice, true);
            usbName = a[2];
        } else if (a[0].equals("unplug") && usbDevice != null) {
            shadowOf(manager).removeUsbDevice(usbDevice);
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, usbDevice));
            usbDevice = null;
        } else
            print("unknown usb command: " + args);
    }

    private static String hex(byte[] bytes) {
        StringBuilder s = new StringBuilder();
        for (byte b : bytes)
            s.append(String.format(" %02X", b & 0xFF));
        return s.substring(1);
    }

    private static final String ACCOUNT_CHOOSER = "com.google.android.gms.common.account.CHOOSE_ACCOUNT";

    /** The device's Google accounts: its own first, and any other it was given. */
    private Account[] googleAccounts() {
        AccountManager accounts = AccountManager.get(activity);
        if (accounts.getAccountsByType("com.google").length == 0)
            shadowOf(accounts).addAccount(new Account("user@example.com", "com.google"));
        return accounts.getAccountsByType("com.google");
    }

    /** account NAME: the device holds that Google account too, and the account chooser answers with it. */
    private void account(String name) {
        if (!java.util.Arrays.asList(googleAccounts()).contains(new Account(name, "com.google")))
            shadowOf(AccountManager.get(activity)).addAccount(new Account(name, "com.google"));
        chosenAccount = name;
    }

    /**
     * pick PATH: the user picks that audio file in the media app the program asked: the file is
     * put into the device's Music folder and media store, and the pick answered with its item.
     */
    private void pick(String path) throws java.io.IOException {
        if (pickRequest == null) {
            print("no pick asked for");
            return;
        }
        File file = new File(path).getAbsoluteFile();
        File music = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_MUSIC);
        if (!file.getPath().startsWith(Environment.getExternalStorageDirectory().getPath()))
            file = Files.copy(file.toPath(), new File(music, file.getName()).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING).toFile();
        MediaStoreProvider.files.add(file.getPath());
        Uri item = android.content.ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStoreProvider.files.size());
        shadowOf(pickStarter).receiveResult(pickRequest.intent, Activity.RESULT_OK, new Intent().setData(item));
        pickRequest = null;
    }

    /** The device's media store (audio): the files put into it, a row each of its id and path. */
    public static final class MediaStoreProvider extends ContentProvider {
        static final List<String> files = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA});
            for (int i = 0; i < files.size(); i++)
                if (uri.getLastPathSegment().equals("media") || uri.getLastPathSegment().equals(String.valueOf(i + 1)))
                    c.addRow(new Object[] {i + 1, files.get(i)});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Takes the latest start from the ones the program asked for. */
    private void take() {
        shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).getNextStartedActivity();
    }

    /** The controller of the screen shown. */
    private ActivityController<? extends Activity> current() {
        return screens.isEmpty() ? main : screens.peek().controller;
    }

    /**
     * restart: the process is killed (the screens on top end; the main screen's saved state is
     * kept, as Android keeps it) and started again, the activity given its intent and that state.
     */
    private void restart() throws Exception {
        while (!screens.isEmpty())
            screens.pop().controller.pause().stop().destroy();
        Bundle state = new Bundle();
        main.pause().stop().saveInstanceState(state);
        main.destroy();
        // nothing of the killed process shows any more, nor listens to the preferences
        ShadowDialog.reset();
        ReflectionHelpers.<java.util.Map<?, ?>>getField(PreferenceManager.getDefaultSharedPreferences(main.get()), "mListeners").clear();
        midiService.processKilled();
        Intent intent = main.get().getIntent();
        main = start(intent, state);
        activity = main.get();
    }
}
