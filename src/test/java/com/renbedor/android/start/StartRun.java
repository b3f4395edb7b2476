package com.renbedor.android.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.FilterOnWorkerThread;
import com.renbedor.android.StartedServices;
import com.renbedor.android.activities.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import server.StandInServer;

/**
 * The start command (README): runs the app from its launcher under Robolectric, against the server stand-in,
 * following a steps file of user actions, and writes what it saw to an output folder.
 *
 *   mvn -B test -Dtest=StartRun -Dsteps=start/login.steps [-Dout=run-output]
 *
 * Steps, one a line (a line starting with '#' is a comment): type ID TEXT | check ID | click ID | tap ID | clicktag TAG |
 * select ID TEXT | clicktext TEXT | longclick ID | longclicktext TEXT (a long press, on the view click/clicktext find) | menu ID |
 * overflow (the toolbar's overflow menu) | drag ID X0 Y0 X1 Y1 (a finger drawn across the view, its own pixels) | drawer |
 * back (a phone's Back key, to the newest window over the screen on top) | dialog positive|negative|neutral | camera | popup TEXT | wait [SECONDS] | later MINUTES | restart |
 * screenshot NAME | screen QUALIFIERS (Robolectric's, e.g. +h1200dp: a tall screen for the screens started after it; the one
 * showing keeps its size) | emit EVENT JSON | notification N. IDs are the app's view
 * id names or a number (the id a table's cells carry, their column), ID#N the N-th view of that id (a list's rows); views are
 * looked up in the pop-up window showing, else the newest dialog, else the screen; select picks the spinner item that reads TEXT.
 * Device time passes with real time (the main looper's clock moves as the run waits), as on a phone; `camera`
 * answers the capture the app started with a picture, as the device's camera app does; `popup` chooses an item of the
 * newest pop-up menu; `later` moves the device's clock on that many minutes at once; `restart` closes the app and opens it
 * again from the launcher, its process ended as SignedInDevice's is; an activity started for a result hands its result to the one that started it as it finishes.
 * The screen under one that opens is paused and stopped, and restarted and resumed when that one closes (paused first,
 * stopped and destroyed after), as on a phone.
 * `emit` sends EVENT with the JSON payload from another device on the stand-in's socket.io relay (connected at the
 * first emit, as the tests play it; it waits for a reply, which the log shows); `notification` taps the N-th
 * notification in the shade, newest first (its content intent is sent, and the screen it opens is followed);
 * `file PATH` copies the file at PATH on this machine into the app's Downloads folder, as a user puts a file on the phone.
 * A screenshot is a frame drawn: as a device's window does, it first tells the screen of a scroll since the last frame.
 * The output folder gets NAME.png per screenshot (NAME-dialog.png when a dialog shows, NAME-popup.png a pop-up), steps.log, the app's
 * database (RenbedorDb.sqlite), server-received/ (one file per request the stand-in received) and prints/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = FilterOnWorkerThread.class)   // a search box filters off the main thread, as on a device
public class StartRun {

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** The activities started for a result: each hands its result to the one under it as it finishes. */
    private final java.util.Set<Activity> forResult = new java.util.HashSet<>();
    private PrintWriter log;
    private Path out;
    /** The other device on the stand-in's socket.io relay, connected at the first `emit`. */
    private io.socket.client.Socket other;

    @Test
    public void run() throws Exception {
        Path steps = Paths.get(System.getProperty("steps", "start/login.steps"));
        out = Paths.get(System.getProperty("out", "run-output")).toAbsolutePath();
        if (Files.isDirectory(out)) {
            // a run's folder holds only what that run saw
            try (java.util.stream.Stream<Path> old = Files.walk(out)) {
                old.sorted(java.util.Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        Files.createDirectories(out);
        // spinners report a selection as a device's do (the app's screens rely on it, as in the tests)
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        System.setProperty("renbedor.print.dir", out.resolve("prints").toString());
        StandInServer server = new StandInServer(Paths.get(System.getProperty("standin.data", "stubs/server/data")),
                out.resolve("server-received"));
        server.start(Integer.getInteger("standin.port", 443));
        try (PrintWriter w = new PrintWriter(Files.newBufferedWriter(out.resolve("steps.log")))) {
            log = w;
            DeviceBoot.boot();
            stack.push(Robolectric.buildActivity(LoginActivity.class).setup());
            // the app's crash handler ends the process on an uncaught exception: say what it was first
            Thread.UncaughtExceptionHandler crash = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
                log.println("  uncaught in " + thread.getName() + ": " + android.util.Log.getStackTraceString(e));
                log.flush();
                if (crash != null) crash.uncaughtException(thread, e);
            });
            settle(2);
            for (String line : Files.readAllLines(steps)) {
                String step = line.trim();
                if (step.startsWith("#")) continue;
                if (step.isEmpty()) continue;
                log.println("> " + step);
                try {
                    perform(step);
                } catch (Exception | AssertionError e) {
                    log.println("  failed: " + e);
                    throw e;
                }
                log.println("  now: " + top().getClass().getSimpleName());
                log.flush();
            }
        } finally {
            server.stop();
            File db = RuntimeEnvironment.getApplication().getDatabasePath("RenbedorDb.sqlite");
            if (db.exists()) Files.copy(db.toPath(), out.resolve("RenbedorDb.sqlite"), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    private void perform(String step) throws Exception {
        String[] w = step.split("\\s+", 3);
        switch (w[0]) {
            case "type":
                ((TextView) view(w[1])).setText(w.length > 2 ? w[2] : "");
                break;
            case "check":
                ((CheckBox) view(w[1])).setChecked(true);
                break;
            case "click":
                View clicked = view(w[1]);
                // a tap on a view that takes none goes to the view around it that does (a table cell's text)
                while (!clicked.isClickable() && clicked.getParent() instanceof View) clicked = (View) clicked.getParent();
                clicked.performClick();
                break;
            case "tap":
                // a finger's touch, down then up, for a view that reads touches rather than clicks
                long t = android.os.SystemClock.uptimeMillis();
                view(w[1]).dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
                view(w[1]).dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
                break;
            case "drag": {
                // a finger drawn across the view from X0 Y0 to X1 Y1 (the view's own pixels), as a line on a picture
                String[] p = step.split("\\s+");
                View dv = view(p[1]);
                float x0 = Float.parseFloat(p[2]), y0 = Float.parseFloat(p[3]), x1 = Float.parseFloat(p[4]), y1 = Float.parseFloat(p[5]);
                long d = android.os.SystemClock.uptimeMillis();
                dv.dispatchTouchEvent(android.view.MotionEvent.obtain(d, d, android.view.MotionEvent.ACTION_DOWN, x0, y0, 0));
                dv.dispatchTouchEvent(android.view.MotionEvent.obtain(d, d + 50, android.view.MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
                dv.dispatchTouchEvent(android.view.MotionEvent.obtain(d, d + 100, android.view.MotionEvent.ACTION_UP, x1, y1, 0));
                break;
            }
            case "clicktag":
                clickTag(w[1]);
                break;
            case "select":
                android.widget.Spinner spinner = (android.widget.Spinner) view(w[1]);
                int item = 0;
                while (item < spinner.getCount() && !String.valueOf(spinner.getItemAtPosition(item)).equals(w[2])) item++;
                if (item == spinner.getCount()) throw new AssertionError("no item " + w[2] + " in " + w[1]);
                // the spinner's list opens and the row is tapped in it, as a user picks (a hint row is one of its rows)
                spinner.performClick();
                android.widget.ListView rows = com.renbedor.android.Taps.find(shadowOf(RuntimeEnvironment.getApplication())
                        .getLatestPopupWindow().getContentView(), android.widget.ListView.class, x -> true).get(0);
                rows.performItemClick(null, item, rows.getItemIdAtPosition(item));
                break;
            case "clicktext":
                clickText(step.substring(step.indexOf(' ') + 1).trim());
                break;
            case "longclick":
            case "longclicktext":
                View held = w[0].equals("longclick") ? view(w[1]) : shown(step.substring(step.indexOf(' ') + 1).trim());
                // a long press on a view that takes none goes to the view around it that does (a table cell's text)
                while (!held.isLongClickable() && held.getParent() instanceof View) held = (View) held.getParent();
                held.performLongClick();
                break;
            case "menu":
                shadowOf(top()).clickMenuItem(id(w[1]));
                break;
            case "overflow":
                top().openOptionsMenu();
                break;
            case "drawer":
                DrawerLayout drawer = find(top().getWindow().getDecorView(), DrawerLayout.class);
                if (drawer == null) throw new AssertionError("no drawer on " + top().getClass().getSimpleName());
                drawer.openDrawer(GravityCompat.START, false);
                break;
            case "back":
                back();
                break;
            case "dialog":
                // the newest alert dialog showing
                Dialog d = null;
                for (Dialog shown : ShadowDialog.getShownDialogs()) {
                    if (shown.isShowing() && (shown instanceof androidx.appcompat.app.AlertDialog || shown instanceof android.app.AlertDialog)) d = shown;
                }
                int which = w[1].equals("positive") ? -1 : w[1].equals("negative") ? -2 : -3;
                if (d instanceof androidx.appcompat.app.AlertDialog) ((androidx.appcompat.app.AlertDialog) d).getButton(which).performClick();
                else if (d instanceof android.app.AlertDialog) ((android.app.AlertDialog) d).getButton(which).performClick();
                else throw new AssertionError("no alert dialog");
                break;
            case "camera":
                com.renbedor.android.Taps.camera(top());
                break;
            case "popup":
                com.renbedor.android.Taps.popupChoose(step.substring(step.indexOf(' ') + 1).trim());
                break;
            case "screen":
                // the device's screen (Robolectric qualifiers, +h1200dp a tall phone) for the screens started after it
                RuntimeEnvironment.setQualifiers(w[1]);
                break;
            case "emit":
                emit(w[1], new org.json.JSONObject(w[2]));
                break;
            case "notification":
                notification(Integer.parseInt(w[1]));
                break;
            case "wait":
                settle(w.length > 1 ? Integer.parseInt(w[1]) : 5);
                return;
            case "later":
                // the device's clock moves on at once: the main looper's, and the local time the app reads through java.util
                // (Calendar, dates), which Robolectric leaves on the machine's clock
                java.util.TimeZone zone = java.util.TimeZone.getDefault();
                java.util.TimeZone.setDefault(new java.util.SimpleTimeZone(zone.getRawOffset() + Integer.parseInt(w[1]) * 60_000, zone.getID()));
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(Integer.parseInt(w[1])));
                break;
            case "restart":
                // closed and opened again from the launcher: as SignedInDevice's, the process ends (screens closed top first,
                // the services it started go with it) and a fresh one starts the launcher's screen
                while (!stack.isEmpty()) close(stack.pop());
                forResult.clear();
                // the closed app's dialogs went with its process
                ShadowDialog.reset();
                while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
                    // dropped
                }
                DeviceBoot.boot();
                ActivityController<LoginActivity> launched = Robolectric.buildActivity(LoginActivity.class,
                        new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(RuntimeEnvironment.getApplication(), LoginActivity.class)).create();
                if (!launched.get().isFinishing()) launched.start().postCreate(null).resume().visible();
                stack.push(launched);
                settle(2);
                return;
            case "screenshot":
                screenshot(w[1]);
                return;
            case "file":
                // a file put on the phone (as over USB) into the app's Downloads folder, where an import looks for it
                Path source = Paths.get(w[1]);
                Path downloads = RuntimeEnvironment.getApplication().getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS).toPath();
                Files.copy(source, downloads.resolve(source.getFileName()), StandardCopyOption.REPLACE_EXISTING);
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + step);
        }
        settle(1);
    }

    /**
     * A phone's Back: the key goes to the newest window showing over the screen on top, as the window manager sends it: a
     * pop-up window is dismissed, a dialog (a bottom sheet too) gets it through its key listener, else its own back
     * (cancel), and the screen gets it through its onKeyDown/onKeyUp, then onBackPressed and its back dispatcher. Windows
     * of the screens under it don't count, nor the rooted-device dialog, which only this host shows (README).
     */
    private void back() throws Exception {
        Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        List<View> windows = new java.util.ArrayList<>(org.robolectric.util.ReflectionHelpers.<List<View>>getField(global, "mViews"));
        View screen = top().getWindow().getDecorView();
        View target = screen;
        for (int i = windows.size() - 1; i >= 0; i--) {
            View w = windows.get(i);
            if (w == screen) break;
            if (w.getVisibility() == View.VISIBLE && ownedByTop(w.getContext()) && findText(w, ROOTED) == null) {
                target = w;
                break;
            }
        }
        long t = android.os.SystemClock.uptimeMillis();
        target.dispatchKeyEvent(new android.view.KeyEvent(t, t, android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK, 0));
        target.dispatchKeyEvent(new android.view.KeyEvent(t, t + 50, android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK, 0));
        // (a pop-up window with an exit transition leaves once it has run)
        if (target != screen) log.println("  back to the window " + target.getClass().getSimpleName() + (target.isAttachedToWindow() ? ", still attached" : ", closed"));
    }

    private static final String ROOTED = "Your device is rooted, you are not allowed to access this application.";

    /** Whether a window of this context belongs to the screen on top. */
    private boolean ownedByTop(android.content.Context c) {
        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) c = ((android.content.ContextWrapper) c).getBaseContext();
        return c == top();
    }

    /** Another device emits the event through the stand-in's socket.io relay and waits for its reply. */
    private void emit(String event, org.json.JSONObject payload) throws Exception {
        if (other == null) {
            io.socket.client.IO.Options options = new io.socket.client.IO.Options();
            options.forceNew = true;
            other = io.socket.client.IO.socket("https://socket-server.example/", options);
            other.connect();
            for (int i = 0; i < 10 && !other.connected(); i++) settle(1);
        }
        other.emit(event, payload, (io.socket.client.Ack) reply -> log.println("  reply to " + event + ": " + java.util.Arrays.toString(reply)));
    }

    /** A tap on the N-th notification in the shade (newest first): its content intent is sent, as the shade does. */
    private void notification(int n) throws Exception {
        android.app.NotificationManager nm = (android.app.NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        List<android.app.Notification> shade = new java.util.ArrayList<>(shadowOf(nm).getAllNotifications());
        shade.sort((a, b) -> Long.compare(b.when, a.when));   // newest on top, as the shade shows them
        log.println("  the shade holds " + shade.stream().map(x -> "\"" + x.extras.getCharSequence(android.app.Notification.EXTRA_TITLE) + "\"")
                .collect(java.util.stream.Collectors.toList()));
        if (shade.size() < n) throw new AssertionError("no notification " + n);
        android.app.Notification tapped = shade.get(n - 1);
        log.println("  tapped \"" + tapped.extras.getCharSequence(android.app.Notification.EXTRA_TITLE) + ": "
                + tapped.extras.getCharSequence(android.app.Notification.EXTRA_TEXT) + "\", which sends "
                + shadowOf(tapped.contentIntent).getSavedIntent().getExtras());
        tapped.contentIntent.send();
    }

    /**
     * Lets the given seconds pass, on the device's clock too (the main looper runs what falls due), while background
     * work goes on; follows started activities and runs started services.
     */
    private void settle(int seconds) throws InterruptedException {
        long end = System.nanoTime() + seconds * 1_000_000_000L;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            frame(top().getWindow().getDecorView());
            follow();
            Thread.sleep(100);
        } while (System.nanoTime() < end);
        shadowOf(Looper.getMainLooper()).idle();
        follow();
    }

    /**
     * What a device's frame does beside drawing, which Robolectric's window leaves out: each shown view's slide or scroll in
     * progress moves on (computeScroll), as a drawer closing after a tap on one of its functions.
     */
    private static void frame(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        v.computeScroll();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) frame(((ViewGroup) v).getChildAt(i));
        }
    }

    private void follow() throws InterruptedException {
        for (String service : StartedServices.run()) log.println("  ran " + service);
        boolean changed = true;
        while (changed) {
            changed = false;
            Activity current = top();
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                try {
                    @SuppressWarnings("unchecked")
                    Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                    // the screen under it pauses as this one opens and stops once covered by it, as on a phone
                    ActivityController<? extends Activity> under = stack.peek();
                    if (state(under).equals("RESUMED")) under.pause();
                    stack.push(Robolectric.buildActivity(cls, next).setup());
                    if (state(under).equals("PAUSED")) under.stop();
                    org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(current).peekNextStartedActivityForResult();
                    if (asked != null && asked.intent.filterEquals(next)) {
                        shadowOf(current).getNextStartedActivityForResult();
                        forResult.add(top());
                    }
                    log.println("  started " + cls.getSimpleName());
                    changed = true;
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
            } else if (current.isFinishing() && stack.size() > 1) {
                // as on a phone: the closing screen pauses, the one under it comes back (started again, handed the result it
                // asked for, resumed), then the closing one is stopped and destroyed
                ActivityController<? extends Activity> closing = stack.pop();
                if (state(closing).equals("RESUMED")) closing.pause();
                boolean back = state(stack.peek()).equals("STOPPED") && !top().isFinishing();
                if (back) stack.peek().restart();
                if (forResult.remove(current)) {
                    shadowOf(top()).receiveResult(current.getIntent(), shadowOf(current).getResultCode(), shadowOf(current).getResultIntent());
                }
                if (back) stack.peek().resume();
                close(closing);
                changed = true;
            }
        }
    }

    /** Where the screen's lifecycle stands (Robolectric's controller keeps it): RESUMED on top, STOPPED under another. */
    private static String state(ActivityController<? extends Activity> c) {
        return String.valueOf(org.robolectric.util.ReflectionHelpers.<Object>getField(c, "currentState"));
    }

    /** Ends the screen from where it stands, as a phone does: paused if resumed, stopped if paused, destroyed. */
    private static void close(ActivityController<? extends Activity> c) {
        if (state(c).equals("RESUMED")) c.pause();
        if (state(c).equals("PAUSED")) c.stop();
        c.destroy();
    }

    private Activity top() {
        return stack.peek().get();
    }

    private int id(String name) {
        if (name.matches("\\d+")) return Integer.parseInt(name); // a table cell's id: its column
        Activity a = top();
        int id = a.getResources().getIdentifier(name, "id", a.getPackageName());
        if (id == 0) throw new AssertionError("no id " + name);
        return id;
    }

    private View view(String name) {
        String[] n = name.split("#");
        // a view built in code has no id: it is named by its class (EditText, a dialog's only field)
        java.util.function.Predicate<View> match;
        if (Character.isUpperCase(n[0].charAt(0))) match = x -> x.getClass().getSimpleName().equals(n[0]);
        else { int id = id(n[0]); match = x -> x.getId() == id; }
        int nth = n.length > 1 ? Integer.parseInt(n[1]) : 1;
        // the pop-up window showing, else the newest dialog showing, else the screen
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            List<View> found = com.renbedor.android.Taps.find(popup.getContentView(), View.class, match);
            if (found.size() >= nth) return found.get(nth - 1);
        }
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (!dialogs.get(i).isShowing()) continue;
            List<View> found = com.renbedor.android.Taps.find(dialogs.get(i).getWindow().getDecorView(), View.class, match);
            if (found.size() >= nth) return found.get(nth - 1);
        }
        List<View> found = com.renbedor.android.Taps.find(top().getWindow().getDecorView(), View.class, match);
        if (found.size() < nth) throw new AssertionError("no view " + name + " on " + top().getClass().getSimpleName());
        return found.get(nth - 1);
    }

    /** The view that reads TEXT: in the newest dialog showing, else the screen; else one showing it as one of its lines. */
    private View shown(String text) {
        Dialog d = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) if (shown.isShowing()) d = shown;
        View root = d != null ? d.getWindow().getDecorView() : top().getWindow().getDecorView();
        View v = findText(root, text);
        if (v == null && root != top().getWindow().getDecorView()) v = findText(top().getWindow().getDecorView(), text);
        // none reads it whole: a view showing it as one of its lines (a table cell's "1)" over the account's name)
        if (v == null) v = findText(top().getWindow().getDecorView(), text, true);
        if (v == null) throw new AssertionError("no view shows \"" + text + "\"");
        return v;
    }

    private void clickText(String text) {
        View v = shown(text);
        while (!v.isClickable() && v.getParent() instanceof View) {
            if (v.getParent() instanceof android.widget.AdapterView) {
                // a row of a list (a list dialog's items too): the list hands the tap to its item listener
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            if (v.getParent() instanceof androidx.recyclerview.widget.RecyclerView) {
                // a row that takes its taps by touch (the list's item touch listener): a tap on the list at the row
                View list = (View) v.getParent();
                float x = v.getLeft() + v.getWidth() / 2f, y = v.getTop() + v.getHeight() / 2f;
                long t = android.os.SystemClock.uptimeMillis();
                list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
                list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
                return;
            }
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** Taps the view tagged so (a list's quantity cell: item code and unit), scrolling its list until the row is drawn. */
    private void clickTag(String tag) throws InterruptedException {
        View root = top().getWindow().getDecorView();
        for (int i = 0; root.findViewWithTag(tag) == null; i++) {
            androidx.recyclerview.widget.RecyclerView list = shownList(root);
            if (list == null || i >= list.getAdapter().getItemCount()) throw new AssertionError("no view tagged " + tag);
            list.scrollToPosition(i);
            settle(1);
        }
        root.findViewWithTag(tag).performClick();
    }

    private static androidx.recyclerview.widget.RecyclerView shownList(View v) {
        if (v instanceof androidx.recyclerview.widget.RecyclerView && v.isShown()) return (androidx.recyclerview.widget.RecyclerView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                androidx.recyclerview.widget.RecyclerView found = shownList(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View findText(View v, String text) {
        return findText(v, text, false);
    }

    private static View findText(View v, String text, boolean line) {
        if (v instanceof TextView && (line ? java.util.Arrays.stream(((TextView) v).getText().toString().split("\n")).anyMatch(l -> l.trim().equals(text))
                : text.contentEquals(((TextView) v).getText())) && v.isShown()) return v;
        if (v instanceof com.google.android.material.textfield.TextInputLayout && text.equals(String.valueOf((Object) ((com.google.android.material.textfield.TextInputLayout) v).getHint()))
                && ((com.google.android.material.textfield.TextInputLayout) v).getEditText() != null && v.isShown()) {
            return ((com.google.android.material.textfield.TextInputLayout) v).getEditText();   // a field by its label: the tap goes to its box
        }
        if (v instanceof androidx.recyclerview.widget.RecyclerView) {
            // its rows laid out, the list keeping its place and width (a drawer's list too)
            v.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth() > 0 ? v.getWidth() : 1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
            v.layout(v.getLeft(), v.getTop(), v.getLeft() + v.getMeasuredWidth(), v.getTop() + v.getMeasuredHeight());
            v.requestLayout();   // laid out for the search only: the next frame puts the list back in its place
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findText(g.getChildAt(i), text, line);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = find(g.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void screenshot(String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        // a device's window, as it draws a frame, first tells the view tree of a scroll since the last one (ViewRootImpl.draw);
        // Robolectric's window has no surface and draws none, so a frame drawn here does that too
        View decor = top().getWindow().getDecorView();
        Object info = org.robolectric.util.ReflectionHelpers.getField(decor, "mAttachInfo");
        if (org.robolectric.util.ReflectionHelpers.<Boolean>getField(info, "mViewScrollChanged")) {
            org.robolectric.util.ReflectionHelpers.setField(info, "mViewScrollChanged", false);
            org.robolectric.util.ReflectionHelpers.callInstanceMethod(decor.getViewTreeObserver(), "dispatchOnScrollChanged");
            shadowOf(Looper.getMainLooper()).idle();
        }
        draw(top().getWindow().getDecorView(), out.resolve(name + ".png"));
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (Dialog d : dialogs) {
            if (d.isShowing()) draw(d.getWindow().getDecorView(), out.resolve(name + "-dialog.png"));
        }
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) draw(popup.getContentView(), out.resolve(name + "-popup.png"));
        log.println("  screenshot " + name);
    }

    private static void draw(View root, Path file) throws Exception {
        int w = root.getWidth() > 0 ? root.getWidth() : 1080;
        int h = root.getHeight() > 0 ? root.getHeight() : 1920;
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream os = new FileOutputStream(file.toFile())) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
    }
}
