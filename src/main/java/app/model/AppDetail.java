/*
 * A plain bean for one browser row that ListAdapter reads: getPackageName gives the row's name,
 * getSize its size text, isEnabled the tick and getIcon the icon shown only for apps. Fields are
 * filled through the seven-argument constructor or through setters. The constructor leaves label
 * and icon null.
 */
package app.model;

import android.graphics.drawable.Drawable;

/**
 * One row of the file and app browser. For files packageName holds the display name, version the
 * duration in ms, developer the type and category the modification time; for apps label holds the
 * package name.
 */
public class AppDetail {
    /**
     * Every value is held as display text, so size, version and category are stored and returned
     * exactly as given, never parsed here.
     */
    private String packageName, path, size, version, developer, category, label;
    private boolean enabled;
    private Drawable icon;

    /**
     * The empty constructor leaves every field null and enabled false, so a caller must set what
     * the row needs before the adapter draws it.
     */
    public AppDetail() {
    }

    public AppDetail(String packageName, String path, String size, String version, String developer,
                     String category, boolean enabled) {
        this.packageName = packageName;
        this.path = path;
        this.size = size;
        this.version = version;
        this.developer = developer;
        this.category = category;
        this.enabled = enabled;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDeveloper() {
        return developer;
    }

    public void setDeveloper(String developer) {
        this.developer = developer;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * ListAdapter sets the row's checkbox from this flag each time it draws the row, so a change
     * shows only after the list is redrawn.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
}
