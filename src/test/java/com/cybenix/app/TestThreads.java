package com.cybenix.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cybenix.app.data.database.AppDatabase;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Helpers the tests share. The thread helpers exist because Room refuses DAO calls on the main
 * (test) thread, and screens post their results back to the main looper from their own threads.
 */
public final class TestThreads {

    private static final int STEP_MS = 20;

    private TestThreads() {
    }

    /** Runs work on a new thread and returns its result, waiting at most 20 s. */
    public static <T> T onWorker(Callable<T> work) throws Exception {
        FutureTask<T> task = new FutureTask<>(work);
        new Thread(task).start();
        return task.get(20, TimeUnit.SECONDS);
    }

    /** Lets threads and the main looper (delayed posts too) run until done holds, for at most about 10 s; asserts it. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 10_000 / STEP_MS && !done.call(); i++) {
            step();
        }
        assertTrue("timed out", done.call());
    }

    /** Lets threads and the main looper run for about half a second. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 500 / STEP_MS; i++) {
            step();
        }
    }

    /** Lays a RecyclerView out at a tall size, so every row is bound. */
    public static void layOut(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 5000);
    }

    /**
     * Holds the database's write lock from a worker until the returned latch is counted down, so
     * a screen's write waits there meanwhile.
     */
    public static CountDownLatch holdWrites(AppDatabase db) throws InterruptedException {
        CountDownLatch held = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        new Thread(() -> db.runInTransaction(() -> {
            held.countDown();
            try {
                release.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
        })).start();
        held.await(20, TimeUnit.SECONDS);
        return release;
    }

    private static void step() throws InterruptedException {
        Thread.sleep(STEP_MS);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
    }
}
