/*
 * getTitle and getKey return the same field, so changing the key retitles the group. Selected can
 * only be written here, and items stays null until setItems is called.
 */
package app.model;

import java.util.ArrayList;

/**
 * A group of duplicate files. The key is the stored image name, which also titles the group.
 */
public class ItemGroup {
    private String key;
    private ArrayList<NamedToggle> items;
    private boolean selected;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return key;
    }

    public ArrayList<NamedToggle> getItems() {
        return items;
    }

    public void setItems(ArrayList<NamedToggle> items) {
        this.items = items;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
