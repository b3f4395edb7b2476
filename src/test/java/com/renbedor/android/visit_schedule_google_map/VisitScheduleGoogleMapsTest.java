package com.renbedor.android.visit_schedule_google_map;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.Taps;
import com.renbedor.android.activities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

/** The route map pins today's scheduled branches, or the unscheduled ones. */
@RunWith(RobolectricTestRunner.class)
public class VisitScheduleGoogleMapsTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    /** Pin titles the map got, and where its camera was sent. */
    private final List<String> pins = new ArrayList<>();
    private final List<LatLng> camera = new ArrayList<>();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    @After
    public void noCameraFactory() throws Exception {
        Field f = CameraUpdateFactory.class.getDeclaredField("zza");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** A test double of the map's remote side (Google Play services holds the real one). */
    @SuppressWarnings("unchecked")
    private <T> T remote(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            switch (m.getName()) {
                case "addMarker": pins.add(((MarkerOptions) a[0]).getTitle()); return remote(m.getReturnType());
                case "clear": pins.clear(); return null;
                case "newLatLng": return ObjectWrapper.wrap(a[0]);
                case "animateCamera": camera.add(ObjectWrapper.unwrap((com.google.android.gms.dynamic.IObjectWrapper) a[0])); return null;
                case "equals": return p == a[0];
                case "hashCode": return System.identityHashCode(p);
            }
            Class<?> r = m.getReturnType();
            return r == boolean.class ? (Object) false : r == float.class ? (Object) 0f : r == int.class ? (Object) 0 : null;
        });
    }

    @Test
    public void pinsTodaysScheduledThenUnscheduledBranches() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        VisitScheduleGoogleMaps routes = (VisitScheduleGoogleMaps) SignedInDevice.open(main, "Routes");
        // the screen's map fragment asked for its map (getMapAsync); without Google Play services no answer comes
        assertTrue(routes.getChildFragmentManager().findFragmentById(R.id.map) instanceof SupportMapFragment);

        // so answer it as Google Play services would, over a test double of the map
        CameraUpdateFactory.zza(remote(ICameraUpdateFactoryDelegate.class));
        routes.onMapReady(new GoogleMap(remote(IGoogleMapDelegate.class)));
        assertEquals(new TreeSet<>(Arrays.asList("Bayanihan Mart - Sampaloc", "Luzon Grocery - Sta. Mesa")), new TreeSet<>(pins));
        assertEquals(1, camera.size());
        View screen = routes.requireView();
        assertFalse(screen.findViewById(R.id.branches_current_location).isEnabled());

        // pick a scheduled branch: the camera goes to it
        screen.findViewById(R.id.branch_selector).performClick();
        settle(() -> routes.getChildFragmentManager().findFragmentByTag(ScheduledBranchDialog.TAG) != null);
        View list = ((DialogFragment) routes.getChildFragmentManager().findFragmentByTag(ScheduledBranchDialog.TAG))
                .requireDialog().getWindow().getDecorView();
        settle(() -> !Taps.find(list, TextView.class, t -> "Luzon Grocery - Sta. Mesa".contentEquals(t.getText())).isEmpty());
        View luzon = Taps.find(list, TextView.class, t -> "Luzon Grocery - Sta. Mesa".contentEquals(t.getText())).get(0);
        ((View) luzon.getParent()).performClick();
        settle(() -> true);
        assertEquals("Luzon Grocery - Sta. Mesa", String.valueOf(((TextView) screen.findViewById(R.id.branch_selector)).getText()));
        assertEquals(new LatLng(14.60350, 121.01620), camera.get(camera.size() - 1));
        assertTrue(screen.findViewById(R.id.branches_current_location).isEnabled());

        // menu → Unscheduled → filter: the other branches are pinned instead
        shadowOf(main).clickMenuItem(R.id.action_function_controls);
        settle(() -> true);
        PopupWindow menu = shadowOf(main.getApplication()).getLatestPopupWindow();
        ((RadioButton) menu.getContentView().findViewById(R.id.radio_unschedule)).setChecked(true);
        menu.getContentView().findViewById(R.id.btn_filter).performClick();
        assertEquals(new TreeSet<>(Arrays.asList("Reyes Sari-Sari Store - Main", "Bayanihan Mart - Cubao",
                "Pacific Supermarket - Ortigas", "Pacific Supermarket - Pasig")), new TreeSet<>(pins));
    }
}
