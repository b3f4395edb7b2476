package com.renbedor.android.activities;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.StartedServices;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.products.ProductsMain;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** The main shell after a fresh login: sync, the drawer of assigned functions, logout. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        // the database helper is a singleton bound to the first test's files: close it and let this test open its own
        RenbedorDatabase.resetDatabase(RuntimeEnvironment.getApplication());
        ReflectionHelpers.setStaticField(RenbedorDatabase.class, "mInstance", null);
        DeviceBoot.boot();
    }

    /** Logs in as agent01 on the launcher, opens the main shell it starts and lets its full sync run to the end. */
    public static MainActivity freshLoginAndSync() throws Exception {
        return freshLoginAndSync(null);
    }

    /** As above; the two screens' controllers go to the list given, so that a caller can end them. */
    public static MainActivity freshLoginAndSync(java.util.List<ActivityController<?>> screens) throws Exception {
        ActivityController<LoginActivity> loginScreen = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = loginScreen.get();
        ((EditText) login.findViewById(R.id.text_username)).setText("agent01");
        ((EditText) login.findViewById(R.id.text_password)).setText("Fieldsales#1");
        ((CheckBox) login.findViewById(R.id.chk_agreement)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        settle(() -> shadowOf(login).peekNextStartedActivity() != null);
        ActivityController<MainActivity> mainScreen =
                Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        if (screens != null) {
            screens.add(loginScreen);
            screens.add(mainScreen);
        }
        MainActivity main = mainScreen.get();
        // SyncHelper first fetches the functions and settings, then the progress dialog shows and SyncService starts
        settle(() -> main.getSupportFragmentManager().findFragmentByTag("sync_dialog") != null);
        StartedServices.run();
        settle(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.layout_failed_sync_list) != null);
        return main;
    }

    public static View findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findText(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void afterTheFreshLoginSyncTheDrawerOpensAssignedFunctionsAndLogoutEndsTheSession() throws Exception {
        freshLoginAndSync();

        // the next start of the app skips the form and opens the shell (finishing in onCreate, as the platform sees it)
        LoginActivity launcher = Robolectric.buildActivity(LoginActivity.class).create().get();
        assertTrue(launcher.isFinishing());
        Intent shell = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), shell.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shell).setup().get();
        settle(() -> true);

        View drawer = main.findViewById(R.id.list_functions);
        drawer.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        drawer.layout(0, 0, drawer.getMeasuredWidth(), drawer.getMeasuredHeight());
        assertNotNull(findText(drawer, "Accounts"));
        View products = findText(drawer, "Products");
        while (!products.isClickable()) products = (View) products.getParent();
        products.performClick();
        settle(() -> true);

        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(shown instanceof ProductsMain);
        assertTrue(shown.isAdded());
        assertEquals("Products", main.mToolBar.getTitle().toString());

        shadowOf(main).clickMenuItem(R.id.action_logout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(() -> true);

        assertFalse(main.getSharedPreferences("renbedor", Context.MODE_PRIVATE).getBoolean("logged_in", true));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());

        // the sync's "Sync completed" notification, still in the shade, opens the login form, not the shell
        android.app.NotificationManager shade = main.getSystemService(android.app.NotificationManager.class);
        Intent tapped = shadowOf(shadowOf(shade).getNotification(4920).contentIntent).getSavedIntent();
        MainActivity opened = Robolectric.buildActivity(MainActivity.class, tapped).create().get();
        assertTrue(opened.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(opened).getNextStartedActivity().getComponent().getClassName());
        assertFalse(main.getSharedPreferences("renbedor", Context.MODE_PRIVATE).getBoolean("logged_in", true));
    }

    @Test
    public void drawerSearchTypedOverASelectionShowsExactlyTheFunctionsMatchingTheNewText() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        RecyclerView drawer = main.findViewById(R.id.list_functions);
        List<String> all = drawerFunctions(drawer);

        // the keyboard types "sa", the user selects the "a" and types "e" over it
        EditText search = drawer.findViewById(R.id.edit_text_search);
        search.requestFocus();
        InputConnection keyboard = search.onCreateInputConnection(new EditorInfo());
        keyboard.commitText("s", 1);
        keyboard.commitText("a", 1);
        drawerFunctions(drawer);
        keyboard.setSelection(1, 2);
        keyboard.commitText("e", 1);
        assertEquals("se", search.getText().toString());

        // exactly the functions with "se": none left that has only "sa", each with "se" that "sa" hid is back
        List<String> matching = all.stream().filter(n -> n.toLowerCase().contains("se")).collect(Collectors.toList());
        assertEquals(matching, drawerFunctions(drawer));
    }

    /** The names of the function rows the drawer shows, top to bottom, once its rows have moved in or out. */
    private static List<String> drawerFunctions(RecyclerView drawer) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        do {
            layOut(drawer);
            // the device's clock moves on while the rows fade in and out
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        } while ((drawer.isAnimating() || drawer.hasPendingAdapterUpdates()) && System.currentTimeMillis() < end);
        if (drawer.isAnimating() || drawer.hasPendingAdapterUpdates()) throw new AssertionError("the drawer's rows still moving");
        // every row drawn, as SignedInDevice.open lays the drawer out
        layOut(drawer);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < drawer.getChildCount(); i++) {
            TextView title = drawer.getChildAt(i).findViewById(R.id.text_title);
            if (title != null) names.add(title.getText().toString());
        }
        return names;
    }

    private static void layOut(View drawer) {
        drawer.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.AT_MOST));
        drawer.layout(0, 0, drawer.getMeasuredWidth(), drawer.getMeasuredHeight());
    }
}
