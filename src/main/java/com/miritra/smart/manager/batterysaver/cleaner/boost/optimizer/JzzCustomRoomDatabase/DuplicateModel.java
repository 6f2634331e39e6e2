/*
 * Holds one duplicate-file record: a list of file paths, a shown flag, a total size and a name,
 * plus a numeric id that the database assigns.
 */
package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzCustomRoomDatabase;

import java.util.ArrayList;

public class DuplicateModel {



    /**
     * Stays 0 until setId runs; inserting with 0 lets the database pick the id.
     */
    private int id;
    private long allDataSize;
    private String imageName;
    private boolean dataShown;
    private ArrayList<String> imagesPaths ;

    public DuplicateModel(ArrayList<String> imagesPaths, boolean dataShown, long allDataSize, String imageName) {
        this.imagesPaths = imagesPaths;
        this.dataShown = dataShown;
        this.allDataSize = allDataSize;
        this.imageName = imageName;
    }

    public long getAllDataSize() {
        return allDataSize;
    }

    public String getImageName() {
        return imageName;
    }

    public ArrayList<String> getImagesPaths() {
        return imagesPaths;
    }

    public int getId() {
        return id;
    }

    public boolean isDataShown() {
        return dataShown;
    }

    public void setId(int id) {
        this.id = id;
    }

}
