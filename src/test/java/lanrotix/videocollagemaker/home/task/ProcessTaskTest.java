/*
 * Runs ProcessTask over test items that record each call together with the thread it ran on. The
 * task is expected to call process on every item in the background and then finish on the main
 * thread. Once cancelled, it stops every item and then cancels each one, and none finishes. The
 * three tests steer where the background step runs: the real executor, inline on the main thread,
 * or never. calls is a CopyOnWriteArrayList because background and main threads both append to it.
 */
package lanrotix.videocollagemaker.home.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ProcessTaskTest {
    private final List<String> calls = new CopyOnWriteArrayList<>();
    private final ProcessTask task = new ProcessTask();

    /** Job 9: process on each item off the main thread, then finish on each on the main thread. */
    @Test
    public void processesInBackgroundThenFinishes() throws Exception {
        task.execute(new ProcessItem[]{new Item("a"), new Item("b")});
        // get blocks until the background step ends; idling the looper then runs the finish calls
        // posted to the main thread.
        task.get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("a process in background", "b process in background",
                "a finish on main", "b finish on main"), calls);
    }

    /** Job 9: once cancelled, every item is stopped, then cancelled with the result; none finishes. */
    @Test
    public void cancelledTaskStopsThenCancelsEachItem() {
        // Runs the background step inline on the calling main thread, which is why process is
        // recorded as on main.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Item first = new Item("a") {
            @Override
            public void process() {
                super.process();
                // The expected list still shows b being processed after this cancel, so cancelling
                // does not cut the process loop short.
                task.cancel(false);
            }
        };

        task.execute(new ProcessItem[]{first, new Item("b")});
        shadowOf(Looper.getMainLooper()).idle();

        // Each item gets cancel(true), though task.cancel was passed false.
        assertEquals(Arrays.asList("a process on main", "b process on main",
                "a stop on main", "b stop on main", "a cancel true", "b cancel true"), calls);
    }

    /** Job 9: a task cancelled before its background step starts processes, stops and cancels nothing. */
    @Test
    public void cancelledBeforeStartCallsNoItem() {
        // Drops the background job, so it never starts.
        ShadowPausedAsyncTask.overrideExecutor(runnable -> { });

        task.execute(new ProcessItem[]{new Item("a")});
        task.cancel(true);
        shadowOf(Looper.getMainLooper()).idle();

        // Cancelling before the background step starts must reach no item at all.
        assertEquals(Arrays.asList(), calls);
    }

    private class Item implements ProcessItem {
        private final String name;

        Item(String name) {
            this.name = name;
        }

        private void record(String call) {
            // Only the main thread has the main looper, so this tells main from background.
            boolean main = Looper.myLooper() == Looper.getMainLooper();
            calls.add(name + " " + call + (main ? " on main" : " in background"));
        }

        @Override
        public void process() {
            record("process");
        }

        @Override
        public void finish() {
            record("finish");
        }

        @Override
        public void stop() {
            record("stop");
        }

        @Override
        public void cancel(boolean result) {
            // Records the result passed in rather than the thread.
            calls.add(name + " cancel " + result);
        }
    }
}
