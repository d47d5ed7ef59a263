/*
 * Saves and loads Java-serialized objects as files named by the caller inside the application's
 * files directory, taken from MyApplication.getInstance(). Reading gives null when the file is
 * missing or cannot be read back, writing replaces any earlier file of the same name, and errors
 * are only printed. Each stream is closed in a finally block, and a failed close is printed as
 * well.
 */
package com.meldarix.sekimuracampus.utils;

import com.meldarix.sekimuracampus.control.application.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 对象序列化保存到应用的files目录，按名称读写
 */
public class SerializeUtils {

    /**
     * 读取保存的对象，没有保存或读取失败时返回null
     *
     * @param name 保存的名称
     * @return
     */
    public static Object readServiceListFromFile(String name) {
        // The result is untyped, so the caller casts it to whatever type was written under this
        // name.
        File file = getFile(name);
        if (!file.exists()) {
            return null;
        }
        Object object = null;
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            object = in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return object;
    }

    /**
     * 保存对象（需实现Serializable）
     *
     * @param object
     * @param name 保存的名称
     */
    public static void writeObjectToFile(Object object, String name) {
        ObjectOutputStream out = null;
        try {
            // Opening a FileOutputStream truncates any earlier file of this name before the object
            // is written.
            out = new ObjectOutputStream(new FileOutputStream(getFile(name)));
            out.writeObject(object);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 删除保存的对象
     *
     * @param name 保存的名称
     */
    public static void deleteFile(String name) {
        File file = getFile(name);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * name is resolved relative to the files directory, so the same name always reaches the same
     * file.
     */
    private static File getFile(String name) {
        return new File(MyApplication.getInstance().getFilesDir(), name);
    }
}
