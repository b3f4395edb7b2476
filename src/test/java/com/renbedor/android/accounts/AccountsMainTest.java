package com.renbedor.android.accounts;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.main.RenbedorDatabase;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

/** The accounts list; a branch's menu assesses the account. */
@RunWith(RobolectricTestRunner.class)
public class AccountsMainTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    private static TextView startingWith(View v, String prefix) {
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(prefix)) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = startingWith(((ViewGroup) v).getChildAt(i), prefix);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void assessingABranchFromItsMenuSavesTheAssessment() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        Fragment accounts = SignedInDevice.open(main, "Accounts");
        assertTrue(accounts instanceof AccountsMain);
        settle(() -> startingWith(accounts.getView(), "BR-1003-01\n") != null);

        TextView branch = startingWith(accounts.getView(), "BR-1003-01\n");
        assertEquals("BR-1003-01\nLuzon Grocery - Sta. Mesa", branch.getText().toString());
        View cell = branch;
        while (!cell.isClickable()) cell = (View) cell.getParent();
        cell.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(2));
        settle(() -> accounts.getChildFragmentManager().findFragmentByTag("ll") != null);

        android.app.AlertDialog assess = (android.app.AlertDialog) ((DialogFragment) accounts.getChildFragmentManager().findFragmentByTag("ll")).getDialog();
        assess.getListView().performItemClick(null, 1, 1);
        assess.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        settle(() -> true);

        try (Cursor c = RenbedorDatabase.getInstance(main).getReadableDatabase().rawQuery(
                "SELECT assess_value, branch_code, account_code, account_name FROM assess_accounts", null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(1, c.getInt(0));
            assertEquals("BR-1003-01", c.getString(1));
            assertEquals("ACC-1003", c.getString(2));
            assertEquals("Luzon Grocery Corp", c.getString(3));
        }
    }
}
