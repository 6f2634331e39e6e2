/*
 * Runs JzzDuplicateDataService against a MediaStore that lists three image files. Two of them have
 * identical bytes and one differs. The test waits until the service stops itself and the Room
 * table has rows, then expects a single group holding exactly the two identical files.
 */
package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.database.MatrixCursor;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.lifecycle.LiveData;

import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzCustomRoomDatabase.DuplicateModel;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzCustomRoomDatabase.JzzRoomDatabase;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.TestDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JzzDuplicateDataServiceTest {

    /**
     * Writes the text as UTF-8 bytes to a file in the app's files directory and returns the file's
     * path, which the fake MediaStore lists as an image.
     */
    private static String image(String name, String content) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes("UTF-8"));
        }
        return file.getPath();
    }

    @Test
    public void twoIdenticalImagesMakeOneGroup() throws Exception {
        final MatrixCursor images = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        String a = image("a.jpg", "same"), b = image("b.jpg", "same");
        images.addRow(new Object[]{a});
        // The differing file sits between the two matching ones, so grouping cannot rely on
        // neighbouring rows.
        images.addRow(new Object[]{image("c.jpg", "diff")});
        images.addRow(new Object[]{b});
        // Every MediaStore query the service makes now returns this cursor.
        TestDevice.serveMediaStore(images);
        // Clears the database singleton so the service and the test share a fresh instance and see
        // no rows from earlier tests.
        JzzRoomDatabase.instance = null;

        ServiceController<JzzDuplicateDataService> controller = Robolectric.buildService(JzzDuplicateDataService.class).create().startCommand(0, 1);
        assertNotNull(shadowOf(controller.get()).getLastForegroundNotification());
        LiveData<List<DuplicateModel>> rows = JzzRoomDatabase.getInstance(RuntimeEnvironment.getApplication()).getDuplicateDao().getAll();
        // The observer keeps Room's query active so getValue() follows the table.
        rows.observeForever(list -> { });
        // Waits up to 250 passes of about 20 ms for both conditions: the service has called
        // stopSelf and at least one row has been delivered. The loop stops early only when both
        // hold.
        for (int i = 0; i < 250 && (!shadowOf(controller.get()).isStoppedBySelf() || rows.getValue() == null || rows.getValue().isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, rows.getValue().size());
        // Compared as sets because the order of paths inside the group is not fixed.
        assertEquals(new HashSet<>(Arrays.asList(a, b)), new HashSet<>(rows.getValue().get(0).getImagesPaths()));
    }
}
