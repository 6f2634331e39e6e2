/*
 * A plain mutable holder whose count starts at the int default of 0.
 */
package app.model;

/**
 * Sticky event carrying a count; 0 until set.
 */
public class Counter {
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
