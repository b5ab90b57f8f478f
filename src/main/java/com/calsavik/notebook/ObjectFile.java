/*
 * Saves and loads one serialized object in a fixed file under external storage. readObjectFile
 * returns whatever writeObjectFile last stored, so callers must cast it to the type they saved.
 */
package com.calsavik.notebook;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 单词本：整个列表以 Java 序列化存在外部存储的一个文件中
 */
public class ObjectFile {
    private final File file = new File(Environment.getExternalStorageDirectory(), "Android/data/.calsavik/notebook");

    /**
     * Returns null while nothing has been saved, or when the file can't be read.
     */
    public Object readObjectFile() {
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
            Object object = in.readObject();
            in.close();
            return object;
        } catch (Exception e) {
            return null;
        }
    }

    public void writeObjectFile(Object object) {
        try {
            // Creates the folder first, because FileOutputStream fails if the parent directory is
            // missing.
            file.getParentFile().mkdirs();
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(object);
            out.close();
        } catch (Exception e) {
            // A failed write is only logged; the caller isn't told.
            e.printStackTrace();
        }
    }
}
