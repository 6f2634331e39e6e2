package app.model;

import android.graphics.drawable.Drawable;

/**
 * A running app in the boost lists. The callers pass the process memory (PSS in kB, as decimal
 * text) as packageName and the process or package name as path; summary "on" marks it ticked.
 */
public class AppItem {
    private Drawable icon;
    private String label, packageName, path, summary;

    public AppItem(Drawable icon, String label, String packageName, String path) {
        this.icon = icon;
        this.label = label;
        this.packageName = packageName;
        this.path = path;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getLabel() {
        return label;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
