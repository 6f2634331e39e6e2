/*
 * Public fields; size is kept by whoever fills children and is not computed here.
 */
package app.model;

import java.util.ArrayList;

/**
 * A group of cache entries with their summed size in bytes.
 */
public class CacheGroup {
    public ArrayList<CacheEntry> children;
    public long size;
}
