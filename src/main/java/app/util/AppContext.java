/*
 * A static holder. getString throws a NullPointerException if it is called before context is set.
 */
package app.util;

import android.content.Context;

/**
 * The application context for code that is handed none; set by the application at start.
 */
public class AppContext {
    public static Context context;

    public static String getString(int resId) {
        return context.getString(resId);
    }
}
