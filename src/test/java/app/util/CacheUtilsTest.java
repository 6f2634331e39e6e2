/*
 * Checks CacheUtils.formatFileSize under Robolectric with 1000-based units. Values up to 900 stay
 * in bytes. From 901 the result is in kB with two decimals, and 1,000,000 is exactly 1.00 MB.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheUtilsTest {

    @Test
    public void formatsSizesInDecimalUnits() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("0 B", CacheUtils.formatFileSize(context, 0));
        assertEquals("900 B", CacheUtils.formatFileSize(context, 900));
        // One byte past 900 already switches to kB: 901 / 1000 = 0.901, shown as 0.90.
        assertEquals("0.90 kB", CacheUtils.formatFileSize(context, 901));
        assertEquals("1.00 MB", CacheUtils.formatFileSize(context, 1_000_000));
    }
}
