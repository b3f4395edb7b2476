package com.renbedor.android;

import android.os.Handler;
import android.os.Looper;
import android.widget.Filter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric runs a Filter's performFiltering on the calling (main) thread; the platform runs it on a worker
 * thread and publishes on the main thread (empty results when performFiltering throws). The count screen's search
 * box filters from the database while the finalize transaction is open on the main thread, which only the
 * platform's order lets finish.
 * Use it with {@code @Config(shadows = FilterOnWorkerThread.class)}.
 */
@Implements(Filter.class)
public class FilterOnWorkerThread {
    @RealObject
    private Filter realObject;

    @Implementation
    protected void filter(CharSequence constraint, Filter.FilterListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Object found;
            try {
                found = ReflectionHelpers.callInstanceMethod(Filter.class, realObject, "performFiltering",
                        ReflectionHelpers.ClassParameter.from(CharSequence.class, constraint));
            } catch (Exception e) {
                // as the platform's filter thread: the error is logged and empty results are published
                android.util.Log.w("Filter", "An exception occured during performFiltering()!", e);
                found = ReflectionHelpers.callConstructor(
                        ReflectionHelpers.loadClass(Filter.class.getClassLoader(), "android.widget.Filter$FilterResults"));
            }
            Object results = found;
            main.post(() -> {
                ReflectionHelpers.callInstanceMethod(Filter.class, realObject, "publishResults",
                        ReflectionHelpers.ClassParameter.from(CharSequence.class, constraint),
                        new ReflectionHelpers.ClassParameter<>(ReflectionHelpers.loadClass(
                                Filter.class.getClassLoader(), "android.widget.Filter$FilterResults"), results));
                if (listener != null) listener.onFilterComplete(results == null ? 0 : ReflectionHelpers.getField(results, "count"));
            });
        }).start();
    }
}
