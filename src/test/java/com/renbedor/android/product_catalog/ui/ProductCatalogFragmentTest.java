package com.renbedor.android.product_catalog.ui;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.main.RenbedorDatabase;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The product catalogue lists the synced products. */
@RunWith(RobolectricTestRunner.class)
public class ProductCatalogFragmentTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    @Test
    public void syncedProductsAreListed() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        Fragment catalog = SignedInDevice.open(main, "Product Catalog");
        RecyclerView list = catalog.getView().findViewById(R.id.recyclerView);
        settle(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);

        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        int shown = 0;
        try (Cursor c = RenbedorDatabase.getInstance(main).getReadableDatabase().rawQuery("SELECT name FROM products", null)) {
            while (c.moveToNext()) if (SignedInDevice.findText(list, c.getString(0)) != null) shown++;
        }
        assertTrue("products shown: " + shown, shown > 0);
    }
}
