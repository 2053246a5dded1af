package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

/**
 * Reads and writes single serialized objects on disk; errors are printed and never thrown.
 */
public class ObjectFileStore {

    // 或取序列化对象的文件
    public static Object readObjectFile(String s) {

        Object obj = null;
        File file = new File(s);
        if (file.exists())
            try {
                FileInputStream fileinputstream = new FileInputStream(file);
                try {
                    ObjectInputStream objectinputstream = new ObjectInputStream(fileinputstream);
                    try {
                        // On any read failure obj stays null, so callers cannot tell a failure
                        // apart from a missing file.
                        obj = objectinputstream.readObject();
                    } catch (ClassNotFoundException classnotfoundexception) {
                        classnotfoundexception.printStackTrace();
                    } finally {
                        objectinputstream.close();
                    }
                } catch (StreamCorruptedException streamcorruptedexception) {
                    streamcorruptedexception.printStackTrace();
                } catch (IOException ioexception) {
                    ioexception.printStackTrace();
                }
                // Also closes the raw stream, which the object stream has usually closed already;
                // a repeated close is harmless.
                try {
                    fileinputstream.close();
                } catch (IOException ioexception1) {
                    ioexception1.printStackTrace();
                }
            } catch (FileNotFoundException filenotfoundexception) {
                filenotfoundexception.printStackTrace();
            }
        return obj;
    }

    // 存储序列化对象
    public static void writeObjectFile(Object obj, String s) {
        File file = new File(s);
        try {
            FileOutputStream oos = new FileOutputStream(file);
            try {
                // If writeObject throws, the file may be left partly written; the file stream is
                // closed either way.
                ObjectOutputStream oos1 = new ObjectOutputStream(oos);
                oos1.writeObject(obj);
                oos1.flush();
                oos1.close();
            } catch (IOException ioexception) {
                ioexception.printStackTrace();
            } finally {
                try {
                    oos.close();
                } catch (IOException ioexception1) {
                    ioexception1.printStackTrace();
                }
            }
        } catch (FileNotFoundException filenotfoundexception) {
            filenotfoundexception.printStackTrace();
        }
    }

    public static boolean isFileFresh(String s, long l) {
        boolean flag;
        File file;

        flag = false;
        file = new File(s);
        // A missing file gives lastModified 0, which is far outside any lifetime, so it counts as
        // stale.
        long l1 = file.lastModified();
        long l2 = System.currentTimeMillis();
        // l is seconds and times are milliseconds: with l=3600, a file written 59 minutes ago is
        // fresh and one written 61 minutes ago is not.
        if (l2 - l1 < 1000L * l)
            flag = true;
        return flag;
    }
}
