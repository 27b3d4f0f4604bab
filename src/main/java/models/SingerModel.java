/*
 * Gson fills the fields from the API's JSON, and relativePath comes from the relative_path key.
 */
package models;

import com.google.gson.annotations.SerializedName;

/**
 * A reciter as the API serves it. Two models are equal when their ids are, which StorageUtil
 * relies on to find a saved reciter.
 */
public class SingerModel {
    private int id;
    private String name;
    @SerializedName("relative_path")
    private String relativePath;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRelativePath() {
        return relativePath;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SingerModel && ((SingerModel) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
