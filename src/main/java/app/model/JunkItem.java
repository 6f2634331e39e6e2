/*
 * A mutable pair of package name and byte count. Size starts at 0 and is not checked, so any long
 * is kept.
 */
package app.model;

/**
 * A package to clean; the first item of a list carries the total size in bytes.
 */
public class JunkItem {
    private String packageName;
    private long size;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
