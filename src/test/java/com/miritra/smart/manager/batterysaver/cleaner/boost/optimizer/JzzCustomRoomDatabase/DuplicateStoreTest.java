/*
 * Tests the duplicate-image store through ItemViewModel. It inserts two groups, waits until
 * LiveData delivers both rows, checks one row's fields, deletes it, and waits again for the single
 * row that remains. Writes run in the background, so every read goes through awaitRows.
 */
package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzCustomRoomDatabase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DuplicateStoreTest {

    @Before
    public void freshDatabase() {
        // Clears the static database singleton so getInstance builds a new database and rows from
        // an earlier test are not counted.
        JzzRoomDatabase.instance = null;
    }

    /** Waits for the store's background writes and the LiveData refresh on the main looper. */
    static List<DuplicateModel> awaitRows(ItemViewModel model, int count) throws InterruptedException {
        // Up to 200 passes at 20 ms each, about 4 seconds. Each pass first idles the main looper
        // so a pending LiveData update is delivered, then compares the row count.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            List<DuplicateModel> rows = model.getAllItems().getValue();
            if (rows != null && rows.size() == count) {
                return rows;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("store never held " + count + " rows");
    }

    @Test
    public void insertsReadsBackThroughLiveDataAndDeletes() throws Exception {
        ItemViewModel model = new ItemViewModel(RuntimeEnvironment.getApplication());
        // Room only runs the LiveData query while the LiveData has an active observer, so an
        // observer that does nothing keeps getValue() current.
        model.getAllItems().observeForever(rows -> { });

        model.insert(new DuplicateModel(new ArrayList<>(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg")), false, 2048, "a.jpg"));
        model.insert(new DuplicateModel(new ArrayList<>(Arrays.asList("/sdcard/c.png", "/sdcard/d.png")), true, 10, "c.png"));
        List<DuplicateModel> rows = awaitRows(model, 2);

        // The order of the rows is not assumed, so the a.jpg row is picked by its name.
        DuplicateModel first = rows.get(0).getImageName().equals("a.jpg") ? rows.get(0) : rows.get(1);
        assertEquals(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg"), first.getImagesPaths());
        assertEquals(2048, first.getAllDataSize());

        model.delete(first);
        assertEquals("c.png", awaitRows(model, 1).get(0).getImageName());
    }
}
