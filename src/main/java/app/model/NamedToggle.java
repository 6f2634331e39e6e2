/*
 * setEnabled and setSelected write the same flag, and getName returns the path. A caller therefore
 * sees one path and one selection state, whichever setter was used.
 */
package app.model;

/**
 * A file in a duplicate group: its path (set as path, read as name) and whether it is selected
 * (set as selected or enabled).
 */
public class NamedToggle {
    private String path;
    private boolean selected;

    public String getName() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isEnabled() {
        return selected;
    }

    public void setEnabled(boolean enabled) {
        this.selected = enabled;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
