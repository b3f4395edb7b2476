package com.renbedor.android;

import static com.renbedor.android.StandInServerRule.settle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renbedor.android.activities.LoginActivity;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.activities.MainActivityTest;
import com.renbedor.android.main.DbModelOfVisit;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.Visit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The device of a user who logged in as agent01 and ran the first full sync against the server stand-in, then
 * starts the app again: the launcher skips the form and opens the main shell. The first test of a run does that
 * login and sync for real (MainActivityTest.freshLoginAndSync); the databases and preferences it leaves are kept
 * under target/ for this JVM and put back on the next tests' devices, so each job starts from the launcher without
 * syncing again. Call after DeviceBoot.boot(), with a StandInServerRule running.
 */
public final class SignedInDevice {

    private static final String[] PREFERENCES = {"renbedor"};

    private SignedInDevice() {
    }

    private static Path saved() {
        return Paths.get("target", "signed-in-device", String.valueOf(ProcessHandle.current().pid())).toAbsolutePath();
    }

    /** The main shell as the launcher opens it on the synced device of agent01. */
    public static MainActivity mainShell() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Path saved = saved();
        if (!Files.isDirectory(saved)) {
            // that app's process ends: its screens are closed, and services it started go with it
            java.util.List<ActivityController<?>> screens = new java.util.ArrayList<>();
            MainActivityTest.freshLoginAndSync(screens);
            for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
            settle(() -> true);
            while (shadowOf(app).getNextStartedService() != null) {
                // dropped
            }
            save(app, saved);
            DeviceBoot.boot();
        } else {
            restore(app, saved);
        }
        LoginActivity launcher = Robolectric.buildActivity(LoginActivity.class).create().get();
        Intent shell = shadowOf(launcher).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shell).setup().get();
        settle(() -> true);
        return main;
    }

    /** Opens a function the server assigned, by its name in the drawer, as the user taps it; returns what it shows. */
    public static Fragment open(MainActivity main, String drawerName) throws InterruptedException {
        View drawer = main.findViewById(R.id.list_functions);
        drawer.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.AT_MOST));
        drawer.layout(0, 0, drawer.getMeasuredWidth(), drawer.getMeasuredHeight());
        View item = MainActivityTest.findText(drawer, drawerName);
        if (item == null) throw new AssertionError("no function named " + drawerName + " in the drawer");
        while (!item.isClickable()) item = (View) item.getParent();
        item.performClick();
        settle(() -> true);
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Logs in to a visit of a synced branch the way a scanned branch code does (MainActivity.onActivityResult):
     * the device finds no location within the wait, which the app accepts when no GPS lock is set.
     */
    public static Visit logInToVisit(MainActivity main, String branchCode) throws InterruptedException {
        Visit visit = DbModelOfVisit.getVisit(main, branchCode);
        if (visit == null) throw new AssertionError("no synced branch " + branchCode);
        main.onBranchSelected(visit);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(35));
        settle(() -> main.hasVisit());
        return visit;
    }

    /** The first TextView under v showing exactly this text, or null. */
    public static View findText(View v, String text) {
        return MainActivityTest.findText(v, text);
    }

    private static void save(Application app, Path saved) throws Exception {
        RenbedorDatabase.getInstance(app).close();
        Path tmp = Files.createDirectories(saved.resolveSibling(saved.getFileName() + ".tmp"));
        for (String name : app.databaseList()) {
            Files.copy(app.getDatabasePath(name).toPath(), tmp.resolve("db-" + name), StandardCopyOption.REPLACE_EXISTING);
        }
        for (String name : PREFERENCES) {
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(tmp.resolve("prefs-" + name).toFile()))) {
                out.writeObject(new HashMap<>(app.getSharedPreferences(name, Context.MODE_PRIVATE).getAll()));
            }
        }
        Files.move(tmp, saved, StandardCopyOption.ATOMIC_MOVE);
    }

    @SuppressWarnings("unchecked")
    private static void restore(Application app, Path saved) throws Exception {
        try (var files = Files.list(saved)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                String name = p.getFileName().toString();
                if (name.startsWith("db-")) {
                    File target = app.getDatabasePath(name.substring(3));
                    target.getParentFile().mkdirs();
                    Files.copy(p, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                } else if (name.startsWith("prefs-")) {
                    Map<String, Object> values;
                    try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(p.toFile()))) {
                        values = (Map<String, Object>) in.readObject();
                    }
                    SharedPreferences.Editor editor = app.getSharedPreferences(name.substring(6), Context.MODE_PRIVATE).edit();
                    for (Map.Entry<String, Object> e : values.entrySet()) {
                        Object v = e.getValue();
                        if (v instanceof String) editor.putString(e.getKey(), (String) v);
                        else if (v instanceof Integer) editor.putInt(e.getKey(), (Integer) v);
                        else if (v instanceof Long) editor.putLong(e.getKey(), (Long) v);
                        else if (v instanceof Float) editor.putFloat(e.getKey(), (Float) v);
                        else if (v instanceof Boolean) editor.putBoolean(e.getKey(), (Boolean) v);
                        else if (v instanceof Set) editor.putStringSet(e.getKey(), (Set<String>) v);
                    }
                    editor.commit();
                }
            }
        }
    }
}
