package com.renbedor.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * What the platform does with the services the app starts and Robolectric leaves out: it creates each service
 * and hands it the start intent. An IntentService does its work on its own thread and stops itself when done;
 * this waits until its thread has done the work it was handed (running the main looper meanwhile, so its
 * broadcasts arrive) and ends a service that stopped itself.
 */
public final class StartedServices {

    private StartedServices() {
    }

    /** Runs every service started so far (and those they start in turn); returns the names of those it ran. */
    @SuppressWarnings("unchecked")
    public static List<String> run() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        List<String> ran = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent() == null) continue;
            Class<? extends Service> cls;
            try {
                cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            ServiceController<? extends Service> service = Robolectric.buildService(cls, intent).create().startCommand(0, 1);
            if (service.get() instanceof IntentService) {
                // the worker has done what it was handed once a mark posted after it comes up
                AtomicBoolean done = new AtomicBoolean();
                new Handler(ReflectionHelpers.<Looper>getField(service.get(), "mServiceLooper")).post(() -> done.set(true));
                long end = System.currentTimeMillis() + 600_000;
                while (!done.get()) {
                    if (System.currentTimeMillis() > end) throw new AssertionError(cls.getSimpleName() + " did not finish");
                    shadowOf(Looper.getMainLooper()).idle();
                    Thread.sleep(50);
                }
                shadowOf(Looper.getMainLooper()).idle();
                if (shadowOf(service.get()).isStoppedBySelf()) service.destroy();
            }
            ran.add(cls.getSimpleName());
        }
        return ran;
    }
}
