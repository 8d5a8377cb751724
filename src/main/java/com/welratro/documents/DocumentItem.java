package com.welratro.documents;

import java.io.Serializable;

public class DocumentItem implements Serializable {
    private String name;
    private String folder;
    private String path;

    public String getPath() {
        return this.path;
    }

    public void setName(String str) {
        this.name = str;
    }

    public void setFolder(String str) {
        this.folder = str;
    }

    public void setPath(String str) {
        this.path = str;
    }
}
