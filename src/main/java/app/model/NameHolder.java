/*
 * A mutable string holder whose name stays null until setName is called.
 */
package app.model;

/**
 * A selected file's path.
 */
public class NameHolder {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
