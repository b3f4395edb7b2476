package com.renbedor.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobWorkItem;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the platform does with work the app enqueues through JobScheduler (a JobIntentService on API 26+) and
 * Robolectric leaves out: Robolectric's scheduler keeps the job but drops its work items. KeptWork (use it with
 * {@code @Config(shadows = ScheduledJobs.KeptWork.class)}, and reset() in @Before) keeps them too; run() then
 * starts each pending job's service, hands it its work items one by one as the job engine would, and ends the job.
 */
public final class ScheduledJobs {

    private static final Map<Integer, List<Intent>> WORK = new LinkedHashMap<>();

    private ScheduledJobs() {
    }

    /** Robolectric's JobScheduler, keeping the work items enqueued with each job. */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class KeptWork extends ShadowJobScheduler.ShadowJobSchedulerImpl {

        @Override
        @Implementation
        public int enqueue(JobInfo job, JobWorkItem work) {
            synchronized (WORK) {
                WORK.computeIfAbsent(job.getId(), id -> new ArrayList<>()).add(work.getIntent());
            }
            return super.enqueue(job, work);
        }
    }

    /**
     * A fresh app process: no work kept from an earlier test, and no enqueuer JobIntentService cached (statically)
     * with an earlier test's JobScheduler. Call in @Before.
     */
    public static void reset() {
        synchronized (WORK) {
            WORK.clear();
        }
        ReflectionHelpers.<Map<?, ?>>getStaticField(androidx.core.app.JobIntentService.class, "sClassWorkEnqueuer").clear();
    }

    private static List<Intent> take(int jobId) {
        synchronized (WORK) {
            return WORK.remove(jobId);
        }
    }

    /** The first pending job that holds work items (other jobs, e.g. WorkManager's, are left to their schedulers). */
    private static JobInfo nextWork(JobScheduler scheduler) {
        for (JobInfo job : scheduler.getAllPendingJobs()) {
            synchronized (WORK) {
                if (WORK.containsKey(job.getId())) return job;
            }
        }
        return null;
    }

    /** Runs every pending job that has work items (and those its work enqueues); returns the services run. */
    @SuppressWarnings("unchecked")
    public static List<String> run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        List<String> ran = new ArrayList<>();
        JobInfo job;
        while ((job = nextWork(scheduler)) != null) {
            scheduler.cancel(job.getId());
            List<Intent> work = take(job.getId());
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(job.getService().getClassName());
            ServiceController<? extends Service> service = Robolectric.buildService(cls).create();
            Method onHandleWork = androidx.core.app.JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
            onHandleWork.setAccessible(true);
            // the engine hands the work to the service on a background thread; the main looper runs meanwhile
            Throwable[] failure = new Throwable[1];
            Thread worker = new Thread(() -> {
                try {
                    for (Intent intent : work) onHandleWork.invoke(service.get(), intent);
                } catch (Throwable t) {
                    failure[0] = t;
                }
            });
            worker.start();
            long end = System.currentTimeMillis() + 600_000;
            while (worker.isAlive()) {
                if (System.currentTimeMillis() > end) throw new AssertionError(cls.getSimpleName() + " did not finish");
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            shadowOf(Looper.getMainLooper()).idle();
            if (failure[0] != null) throw new AssertionError(failure[0]);
            service.destroy();
            ran.add(cls.getSimpleName());
        }
        return ran;
    }
}
