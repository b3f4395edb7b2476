package com.renbedor.android;

import static com.renbedor.android.StandInServerRule.settle;

import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.renbedor.android.main.RenbedorDatabase;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** What a user's finger does on the app's own dialogs, calculators and pop-ups, and what a test reads back. */
public final class Taps {

    private Taps() {
    }

    /** Types digits on the app's calculator (the newest CalculatorView shown in fm) and taps OK. */
    public static void calculator(FragmentManager fm, String digits) throws InterruptedException {
        settle(() -> true);
        DialogFragment calc = null;
        for (Fragment f : fm.getFragments()) {
            if (f instanceof com.renbedor.android.widgets.CalculatorView) calc = (DialogFragment) f;
        }
        if (calc == null) throw new AssertionError("no calculator shown");
        View root = calc.getDialog().getWindow().getDecorView();
        Class<?> ids = R.id.class;
        for (char c : digits.toCharArray()) {
            int id = c == '.' ? R.id.btn_dot : ReflectionHelpers.getStaticField(ids, "btn_" + c);
            root.findViewById(id).performClick();
        }
        root.findViewById(R.id.btn_ok).performClick();
        settle(() -> true);
    }

    /** Taps a button of the newest dialog (an AlertDialog: BUTTON_POSITIVE etc.). */
    public static void dialogButton(int which) throws InterruptedException {
        settle(() -> true);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d instanceof AlertDialog) ((AlertDialog) d).getButton(which).performClick();
        else if (d instanceof android.app.AlertDialog) ((android.app.AlertDialog) d).getButton(which).performClick();
        else throw new AssertionError("newest dialog is not an alert: " + d);
        settle(() -> true);
    }

    /** The message of the newest alert dialog. */
    public static String dialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView m = d.findViewById(android.R.id.message);
        return m == null ? null : String.valueOf(m.getText());
    }

    /** The root views of every window now shown (activities, dialogs, pop-up windows), oldest first. */
    @SuppressWarnings("unchecked")
    public static List<View> windows() throws Exception {
        Class<?> wmg = Class.forName("android.view.WindowManagerGlobal");
        Object global = ReflectionHelpers.callStaticMethod(wmg, "getInstance");
        return new ArrayList<>((List<View>) ReflectionHelpers.getField(global, "mViews"));
    }

    /** The views under v that match, depth first. */
    public static <T extends View> List<T> find(View v, Class<T> type, Predicate<T> match) {
        List<T> out = new ArrayList<>();
        collect(v, type, match, out);
        return out;
    }

    private static <T extends View> void collect(View v, Class<T> type, Predicate<T> match, List<T> out) {
        if (type.isInstance(v) && match.test(type.cast(v))) out.add(type.cast(v));
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), type, match, out);
        }
    }

    /**
     * The camera app the device hands a capture intent to: it writes a JPEG where the app's capture code made its
     * temp file (TakePicUtils2: RenbedorAndroid/.tempTakePictures) and answers RESULT_OK with no data.
     */
    public static void camera(android.app.Activity activity) throws Exception {
        settle(() -> true);
        org.robolectric.shadows.ShadowActivity.IntentForResult request = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivityForResult();
        if (request == null) throw new AssertionError("no capture started");
        java.io.File dir = new com.renbedor.android.util.StorageUtils().renbedorDir(activity, "RenbedorAndroid" + java.io.File.separator + ".tempTakePictures", "");
        java.io.File newest = null;
        for (java.io.File f : dir.listFiles()) if (newest == null || f.lastModified() >= newest.lastModified()) newest = f;
        android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(320, 240, android.graphics.Bitmap.Config.ARGB_8888);
        shot.eraseColor(0xFF3366AA);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(newest)) {
            shot.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        org.robolectric.Shadows.shadowOf(activity).receiveResult(request.intent, android.app.Activity.RESULT_OK, null);
        settle(() -> true);
    }

    /** Picks a date (month 1-12) on the newest date picker and taps OK. */
    public static void datePicker(int year, int month, int day) throws InterruptedException {
        settle(() -> true);
        android.app.DatePickerDialog d = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(year, month - 1, day);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(() -> true);
    }

    /** In a print preview: Select Printer, the paired printer from its list, Print; returns the job the printer got. */
    public static String printOnListedPrinter(Dialog preview, java.io.File prints) throws Exception {
        preview.findViewById(com.renbedor.android.R.id.btn_select_printer).performClick();
        android.widget.ListView printers = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        printers.performItemClick(printers.getChildAt(0), 0, 0);
        View print = preview.findViewById(com.renbedor.android.R.id.btn_print);
        settle(() -> print.isEnabled() && print.isClickable());
        print.performClick();
        return java.nio.file.Files.readString(prints.listFiles()[0].toPath(), java.nio.charset.StandardCharsets.UTF_8);
    }

    /**
     * Chooses the item with this title on the newest pop-up menu: a framework PopupMenu, or else the list of the
     * newest window showing menu items (an appcompat PopupMenu).
     */
    public static void popupChoose(String title) throws Exception {
        settle(() -> true);
        android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        if (menu != null) {
            android.view.Menu items = menu.getMenu();
            for (int i = 0; i < items.size(); i++) {
                if (title.contentEquals(items.getItem(i).getTitle())) {
                    org.robolectric.Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(items.getItem(i));
                    menu.dismiss(); // as the platform closes the menu after its item's click
                    settle(() -> true);
                    return;
                }
            }
        }
        List<View> windows = windows();
        StringBuilder seen = new StringBuilder();
        for (int w = windows.size() - 1; w >= 0; w--) {
            for (android.widget.AbsListView list : find(windows.get(w), android.widget.AbsListView.class, l -> l.getAdapter() != null)) {
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    Object item = list.getAdapter().getItem(i);
                    if (!(item instanceof android.view.MenuItem)) continue;
                    seen.append(((android.view.MenuItem) item).getTitle()).append(", ");
                    if (title.contentEquals(((android.view.MenuItem) item).getTitle())) {
                        list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
                        settle(() -> true);
                        return;
                    }
                }
            }
        }
        throw new AssertionError("no pop-up item " + title + " in " + seen);
    }

    /** Taps the main shell's sync (a full sync: uploads pending records, then downloads) and runs the sync service. */
    public static void sync(com.renbedor.android.activities.MainActivity main) throws Exception {
        com.renbedor.android.StartedServices.run(); // what the app started before
        main.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.action_sync));
        settle(() -> org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        com.renbedor.android.StartedServices.run();
        settle(() -> true);
    }

    /** Rows of a query on the app's database, each as column values in order. */
    public static List<List<String>> rows(String sql, String... args) {
        List<List<String>> out = new ArrayList<>();
        try (Cursor c = RenbedorDatabase.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(sql, args)) {
            while (c.moveToNext()) {
                List<String> row = new ArrayList<>();
                for (int i = 0; i < c.getColumnCount(); i++) row.add(c.getString(i));
                out.add(row);
            }
        }
        return out;
    }
}
