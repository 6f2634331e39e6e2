/*
 * Fields are public and filled directly by the loader. compareTo looks only at cacheSize, so two
 * entries with the same cache compare as equal even if their names differ.
 */
package app.model;

import java.util.ArrayList;

/**
 * One app's cache as measured by PackageSizeLoader; size and cacheSize hold the same byte count.
 * Entries sort by cacheSize, smallest first.
 */
public class CacheEntry implements Comparable<CacheEntry> {
    public ArrayList<CacheEntry> children;
    public long size, cacheSize;
    public String packageName, appName, path;

    @Override
    public int compareTo(CacheEntry other) {
        return Long.compare(cacheSize, other.cacheSize);
    }
}
