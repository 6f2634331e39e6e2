/*
 * Icon, label and memory are fixed at construction, while processName and summary can change
 * later. Summary stays null, which is not "on", until a caller marks the item.
 */
package app.model;

import android.graphics.drawable.Drawable;

/**
 * A running app in the boost lists: its process memory (PSS in kB, as decimal text) and its
 * process or package name; summary "on" marks it ticked.
 */
public class AppItem {
    private Drawable icon;
    private String label, memory, processName, summary;

    public AppItem(Drawable icon, String label, String memory, String processName) {
        this.icon = icon;
        this.label = label;
        this.memory = memory;
        this.processName = processName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Memory is text, so a caller that totals or sorts items must parse it as a number first.
     */
    public String getMemory() {
        return memory;
    }

    public String getProcessName() {
        return processName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
