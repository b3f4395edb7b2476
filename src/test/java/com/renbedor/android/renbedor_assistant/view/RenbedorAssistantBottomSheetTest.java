package com.renbedor.android.renbedor_assistant.view;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.activities.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** In a visit, the assistant FAB on the deals screen lists the SKUs with deals and a SKU's deals. */
@RunWith(RobolectricTestRunner.class)
public class RenbedorAssistantBottomSheetTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    @Test
    public void skuQuestionListsDealProductsAndTheirDealCodes() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        View fab = main.findViewById(R.id.renbedor_assistant);
        SignedInDevice.open(main, "Deals");
        assertEquals(View.GONE, fab.getVisibility());   // deals shows the assistant only in a visit

        main.resetToHome();
        SignedInDevice.logInToVisit(main, "BR-1001-01");
        SignedInDevice.open(main, "Deals");
        assertEquals(View.VISIBLE, fab.getVisibility());
        tap(fab);
        settle(() -> main.getSupportFragmentManager().findFragmentByTag("RenbedorAssistantBottomSheet") != null);
        Fragment sheet = main.getSupportFragmentManager().findFragmentByTag("RenbedorAssistantBottomSheet");
        settle(() -> SignedInDevice.findText(sheet.getView(), "Show SKUs") != null);

        SignedInDevice.findText(sheet.getView(), "Show SKUs").performClick();
        settle(() -> {
            layout(sheet.getView());
            return SignedInDevice.findText(sheet.getView(), "P-1001\nSunrise Orange Juice 250ml") != null;
        });
        View sku = SignedInDevice.findText(sheet.getView(), "P-1001\nSunrise Orange Juice 250ml");
        while (!sku.isClickable()) sku = (View) sku.getParent();
        sku.performClick();
        settle(() -> sheet.getParentFragmentManager().findFragmentByTag("dealCodesDialog") != null);

        DialogFragment codes = (DialogFragment) sheet.getParentFragmentManager().findFragmentByTag("dealCodesDialog");
        View content = codes.getDialog().getWindow().getDecorView();
        layout(content);
        // the one deal on P-1001 (DL-001, 1 CS gives 1 PC free)
        assertNotNull(SignedInDevice.findText(content, "Sunrise 24 + 1"));

        // closed, and tapped again a while later: the first tap's pending long press does not turn the second into a drag
        codes.dismiss();
        ((DialogFragment) sheet).dismiss();
        settle(() -> main.getSupportFragmentManager().findFragmentByTag("RenbedorAssistantBottomSheet") == null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        tap(fab);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("RenbedorAssistantBottomSheet"));
    }

    @Test
    public void inAVisitTheShellsAssistantOffersTheVisitsQuestions() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        SignedInDevice.logInToVisit(main, "BR-1002-01");
        tap(main.findViewById(R.id.renbedor_assistant));
        settle(() -> main.getSupportFragmentManager().findFragmentByTag("RenbedorAssistantBottomSheet") != null);
        Fragment sheet = main.getSupportFragmentManager().findFragmentByTag("RenbedorAssistantBottomSheet");
        settle(() -> SignedInDevice.findText(sheet.getView(), "What are my targets?") != null);
        assertNotNull(SignedInDevice.findText(sheet.getView(), "Notes and tasks for this visit"));
        assertNull(SignedInDevice.findText(sheet.getView(), "What are my schedules?"));

        SignedInDevice.findText(sheet.getView(), "What should I do today?").performClick();
        settle(() -> SignedInDevice.findText(sheet.getView(), "Store Call Routine") != null);
        View followUp = SignedInDevice.findText(sheet.getView(), "Do you want to open one of these?");
        assertTrue(followUp.isShown());
        // Back to the questions: the follow-up line goes with its Go button
        Dialog d = ((DialogFragment) sheet).getDialog();
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SignedInDevice.findText(sheet.getView(), "What are my targets?").isShown());
        assertFalse(followUp.isShown());

        // this week's targets: the week (Monday to Sunday) share of the month's target of 120 (BR-1001-01's)
        SignedInDevice.findText(sheet.getView(), "What are my targets?").performClick();
        settle(() -> SignedInDevice.findText(sheet.getView(), "This week") != null);
        SignedInDevice.findText(sheet.getView(), "This week").performClick();
        settle(() -> SignedInDevice.findText(sheet.getView(), "Sales (actual)") != null);
        SignedInDevice.findText(sheet.getView(), "Sales (actual)").performClick();
        settle(() -> !com.renbedor.android.Taps.find(sheet.getView(), android.widget.TextView.class,
                t -> t.getText().toString().startsWith("BR-1001-01\nTarget: ")).isEmpty());
        String answer = com.renbedor.android.Taps.find(sheet.getView(), android.widget.TextView.class,
                t -> t.getText().toString().startsWith("BR-1001-01\nTarget: ")).get(0).getText().toString();
        double weekTarget = Double.parseDouble(answer.split("\n")[1].substring("Target: ".length()).replace(",", ""));
        assertTrue(answer, weekTarget > 0 && weekTarget < 120);
    }
}
