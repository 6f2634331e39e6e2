/*
 * Each pair of setters writes one field, so setKey and setPackageName overwrite each other, as do
 * setValue and setState. The icon can be set, but this class offers no getter for it.
 */
package app.model;

import android.graphics.drawable.Drawable;

/**
 * A package (key, also set as packageName) with its "on"/"off" state (value, also set as state).
 */
public class ConfigEntry {
    private String key, value;
    private Drawable icon;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setPackageName(String packageName) {
        this.key = packageName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setState(String state) {
        this.value = state;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
}
