/*
 * Serializable record of a document's name, folder and file path; the path is the only field with
 * a getter, and the image list adapter reads it to load and delete the file.
 */
package com.welratro.documents;

import java.io.Serializable;

public class DocumentItem implements Serializable {
    private String name;
    private String folder;
    private String path;

    public String getPath() {
        return this.path;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
