package com.renbedor.android.contents.contentsslideshow;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.renbedor.android.R;
import com.renbedor.android.util.AppThemeUtils;
import com.renbedor.android.util.StorageUtils;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shows the pages of an image slideshow one at a time (swipe between them, dots below). Started by
 * PdfUtils.onSlideshowClicked with the extras "slideshow_id", "slideshow_count" (pages) and
 * "title". The pages are the .jpg files ContentsSlideshowDownload saved in the slideshow's title
 * folder (<id>-1.jpg, <id>-2.jpg, ...), shown in page order.
 */
public class SlideshowImageViewerActivity extends AppCompatActivity {

    private final List<File> mPages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sp = getSharedPreferences("renbedor", MODE_PRIVATE);
        try {
            setTheme(AppThemeUtils.getThemeResId(sp.getString("app_theme", "default")));
        } catch (ClassCastException e) {
            setTheme(AppThemeUtils.getThemeResId("default"));
        }
        setContentView(R.layout.activity_slideshow_image_viewer);

        String title = getIntent().getStringExtra("title");
        int pageCount = getIntent().getIntExtra("slideshow_count", 0);

        Toolbar toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);

        loadPages(title, pageCount);

        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new SlideshowPagerAdapter());
        TabLayout dots = findViewById(R.id.tab_dots);
        dots.setupWithViewPager(viewPager, true);
    }

    private void loadPages(String title, int pageCount) {
        File dir = new StorageUtils().renbedorDir(this, "RenbedorAndroid" + File.separator + ".contents"
                + File.separator + ".contentsSlideshow" + File.separator + title, "");
        File[] files = dir.listFiles((d, name) -> name.toLowerCase().endsWith(".jpg"));
        if (files == null) return;
        List<File> pages = new ArrayList<>(Arrays.asList(files));
        pages.sort((a, b) -> Integer.compare(pageNumber(a), pageNumber(b)));
        // When the page count is known, pages beyond it (left from an older version) are not shown.
        if (pageCount > 0 && pages.size() > pageCount) {
            pages = pages.subList(0, pageCount);
        }
        mPages.addAll(pages);
    }

    /**
     * The number after the last '-' of "<id>-<n>.jpg"; files without one sort last.
     */
    private static int pageNumber(File file) {
        String name = file.getName();
        try {
            return Integer.parseInt(name.substring(name.lastIndexOf('-') + 1, name.length() - 4));
        } catch (Exception e) {
            return Integer.MAX_VALUE;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private class SlideshowPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mPages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setAdjustViewBounds(true);
            Bitmap bitmap = BitmapFactory.decodeFile(mPages.get(position).getAbsolutePath());
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                imageView.setImageResource(R.drawable.broken_image);
            }
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
