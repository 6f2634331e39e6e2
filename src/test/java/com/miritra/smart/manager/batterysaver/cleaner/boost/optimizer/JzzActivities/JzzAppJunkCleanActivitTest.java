/*
 * Runs the junk cleaner screen under Robolectric. When apps have caches, it scans them, lists them
 * largest first, cleans them, and ends on the success card with the total. When no app has a
 * cache, it still reaches the card with zero. Cleaning reports from worker threads, so the tests
 * alternate real sleeps with advancing the paused main looper's clock. Uncaught worker failures
 * are collected and must be empty.
 */
package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.R;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.TestDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JzzAppJunkCleanActivitTest {

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void listsCachesLargestFirstAndCleansThemToTheSuccessCard() throws Exception {
        Application app = TestDevice.setUp();
        // Caches of 3,000,000, 450,000 and 7,000,000 bytes, 10,450,000 in total.
        JzzAppStorageTest.addCache(app, TestDevice.APPS[0], 3_000_000);
        JzzAppStorageTest.addCache(app, TestDevice.APPS[1], 450_000);
        JzzAppStorageTest.addCache(app, TestDevice.APPS[2], 7_000_000);
        // AsyncTask bodies run inline on the calling thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Both clean runs report from worker threads; a failure there would end the app.
        List<Throwable> failures = new ArrayList<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Worker threads' uncaught exceptions go into failures rather than ending the run; the old
        // handler is put back before the asserts.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> failures.add(e));

        // Home opens it with a plain intent on Android versions before 6.
        JzzAppJunkCleanActivit cleaner = Robolectric.buildActivity(JzzAppJunkCleanActivit.class,
                new Intent(app, JzzAppJunkCleanActivit.class)).setup().get();
        // Up to the scan result only: the clean that follows empties the list.
        for (int i = 0; i < 100 && !text(cleaner.getWindow().getDecorView(), R.id.tv_junkfound).endsWith("junk cleaned"); i++) {
            // Runs one task at a time so the loop can stop as soon as the junk-found text ends
            // with "junk cleaned", before later tasks change the list.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        RecyclerView list = cleaner.findViewById(R.id.junk_list);
        // Measure and layout make the RecyclerView create its row views, which getChildAt reads.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        String rows = "";
        for (int i = 0; i < list.getChildCount(); i++) {
            rows += text(list.getChildAt(i), R.id.junk_type) + " " + text(list.getChildAt(i), R.id.junk_size) + ", ";
        }
        // Sizes use 1000-based units: 7,000,000 bytes show as 7.00 MB and 450,000 as 450 kB.
        assertEquals("maps 7.00 MB, mail 3.00 MB, music 450 kB, ", rows);
        // The screen keeps running while the found list stays up for a second and a half.
        Thread.sleep(1000);
        // 1.4 s of looper time is still under the 1.5 s the list stays up, so all three rows
        // remain.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertEquals(3, list.getAdapter().getItemCount());

        // Up to 100 rounds of 20 ms real time plus 200 ms of looper time, until the success card
        // shows.
        for (int i = 0; i < 100 && cleaner.findViewById(R.id.successCard).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        Thread.sleep(200);
        // Lets any last posted work run before the handler is restored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.setDefaultUncaughtExceptionHandler(previous);

        assertEquals(View.VISIBLE, cleaner.findViewById(R.id.successCard).getVisibility());
        assertEquals(Formatter.formatFileSize(app, 10_450_000) + " junk cleaned", text(cleaner.getWindow().getDecorView(), R.id.successText));
        assertEquals("Cleanup completed", text(cleaner.getWindow().getDecorView(), R.id.progress_msg));
        assertEquals(0, list.getAdapter().getItemCount());
        // The clean sets this static flag on JzzAppStorage.
        assertTrue(JzzAppStorage.dataReady);
        assertEquals(new ArrayList<>(), failures);
    }

    @Test
    public void endsOnTheSuccessCardWhenNoAppHasACache() throws Exception {
        TestDevice.setUp();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Started without an explicit intent.
        JzzAppJunkCleanActivit cleaner = Robolectric.buildActivity(JzzAppJunkCleanActivit.class).setup().get();
        for (int i = 0; i < 100 && cleaner.findViewById(R.id.successCard).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        assertEquals(View.VISIBLE, cleaner.findViewById(R.id.successCard).getVisibility());
        // No caches gives a total of 0 bytes.
        assertEquals(Formatter.formatFileSize(cleaner, 0) + " junk cleaned", text(cleaner.getWindow().getDecorView(), R.id.successText));
    }
}
