/*
 * Mutable; name is null until set. The accessibility service posts one holding "YES" after a
 * cooling run.
 */
package app.util;

/**
 * Sticky event carrying a package name or an answer such as "OK" or "YES".
 */
public class PackageNameHolder {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
