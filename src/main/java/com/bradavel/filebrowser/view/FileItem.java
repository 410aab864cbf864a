/*
 * Value object for the file list: the constructor fixes name, tip and type, while kind and path
 * can change later and file is assigned directly.
 */
package com.bradavel.filebrowser.view;

import java.io.File;
import java.text.Collator;
import java.util.Locale;

/**
 * One row of the file list. compareTo orders items by name with the Chinese-locale collator.
 */
public final class FileItem implements Comparable {
  
    /**
     * Starts false, and this class has no setter for it.
     */
    private boolean checked;
    private int     kind;
    private String  name; // 名称
    private String  tip;
    private String  type;
    private String  path; // 路径
    private Collator collator = Collator.getInstance(Locale.CHINESE);

    /**
     * Public and null until a caller assigns it, since no constructor sets it.
     */
    public File file = null;
    
    public FileItem(String name, int kind, String tip, String type) {
        this.kind = kind;
        this.name = name;
        this.tip  = tip;
        this.type = type;
    }

    public final String getPath() {
        return this.path;
    }

    public final void setKind(int kind) {
        this.kind = kind;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final String getName() {
        return this.name;
    }

    public final int getKind() {
        return this.kind;
    }

    /**
     * The argument is cast to FileItem, so comparing against any other type throws
     * ClassCastException; each item uses its own Collator instance.
     */
    @Override
    public final int compareTo(Object obj) {
        return collator.compare(name, ((FileItem) obj).getName());
    }

    public final String getTip() {
        return this.tip;
    }
    
    public final String getType() {
        return this.type;
    }

    public final boolean isChecked() {
        return this.checked;
    }

    @Override
    public final String toString() {
        return name;
    }
}
