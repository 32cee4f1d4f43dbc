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
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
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
import android.widget.PopupMenu;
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
 * storage, the native library folder (stubs/lib, placeholder files), the permissions the activity
 * asks for, free space in the data folder, media that plays, a MIDI service, one Google account.
 * With -Dlauncher.open=PATH the activity starts with a VIEW intent of that file, as when another
 * app hands it over. Then it reads commands from standard input, one a line:
 * tap X Y, longtap X Y, drag X1 Y1 X2 Y2 [HOLD], type TEXT, key KEYCODE_NAME, click TEXT, back, wait MS,
 * restart, midi plug NAME|note N VELOCITY|off N|cc N VALUE|unplug, shot FILE.png, quit.
 * Each dialog's title and message and each toast are printed as they appear; the screen is drawn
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
        String open = System.getProperty("launcher.open");
        return start(open == null ? null : new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(open))), null);
    }

    /** Starts the activity with an intent (null: the launcher's) and, after the process was killed, its saved state. */
    private static ActivityController<AE5MobileActivity> start(Intent intent, Bundle savedState) {
        if (System.getProperty("launcher.log") != null)
            org.robolectric.shadows.ShadowLog.stream = System.out;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 22, 1 << 21, 1 << 21);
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
                case "midi": midi(rest); break;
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

    /** Whether one of the program's background tasks is at work (a download, a copy), and not waiting on the device's clock. */
    private static boolean backgroundTaskRuns() {
        Thread[] threads = new Thread[Thread.activeCount() * 2];
        for (int i = Thread.enumerate(threads) - 1; i >= 0; i--)
            if (threads[i].getName().startsWith("AsyncTask") && threads[i].getState() == Thread.State.RUNNABLE)
                return true;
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
        View view = findText(topWindow().getDecorView(), text);
        if (view == null && topDialog() == null) {
            Menu menu = shadowOf(activity).getOptionsMenu();
            if (menu != null && clickMenu(menu, text, null))
                return;
        }
        if (view == null)
            view = scrollTo(topWindow().getDecorView(), text);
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

    /**
     * An entry of a list that is not laid out (past what the list shows), or of a dropdown: the
     * list is scrolled to it, as a user's finger does, the dropdown shows it as a user's pick
     * does. Gives the entry's view, or null when no list holds it.
     */
    private static View scrollTo(View v, String text) {
        if (v.getVisibility() != View.VISIBLE)
            return null;
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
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
     * shows again with its result. The account chooser answers with the device's account.
     */
    private void screens() {
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(activity).peekNextStartedActivityForResult()) != null) {
            Intent intent = next.intent;
            String type = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
            if (ACCOUNT_CHOOSER.equals(intent.getAction())) {
                take();
                // the device's Google account: the first it has, or else its own
                AccountManager accounts = AccountManager.get(activity);
                if (accounts.getAccountsByType("com.google").length == 0)
                    shadowOf(accounts).addAccount(new Account("user@example.com", "com.google"));
                Account account = accounts.getAccountsByType("com.google")[0];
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
            } else
                break;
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

        void plug(String name) throws Exception {
            File pipe = new File(Files.createTempDirectory("midi").toFile(), "port");
            new ProcessBuilder("mkfifo", pipe.getPath()).start().waitFor();
            cable = new RandomAccessFile(pipe, "rw");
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
            Thread.sleep(20);
        }
    }

    private static final String ACCOUNT_CHOOSER = "com.google.android.gms.common.account.CHOOSE_ACCOUNT";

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
    private void restart() {
        while (!screens.isEmpty())
            screens.pop().controller.pause().stop().destroy();
        Bundle state = new Bundle();
        main.pause().stop().saveInstanceState(state);
        main.destroy();
        // nothing of the killed process shows any more
        ShadowDialog.reset();
        Intent intent = main.get().getIntent();
        main = start(intent, state);
        activity = main.get();
    }
}
