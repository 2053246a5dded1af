/*
 * Saves and restores one Java-serialized object per file and tells whether a file is younger than
 * a given age. Read and write failures are printed as stack traces instead of thrown. Callers see
 * a failure only as a null from readObjectFile, or as a missing or partly written file after
 * writeObjectFile. isFileFresh reads File.lastModified, which is 0 for a missing file, so a
 * missing file is stale for any normal age.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class ObjectFileStore {

    // 或取序列化对象的文件
    public static Object readObjectFile(String path) {

        Object obj = null;
        File file = new File(path);
        // A missing path returns null without opening a stream. A corrupt stream, or a stored
        // class that cannot be loaded, also ends with null.
        if (file.exists())
            try {
                FileInputStream fileinputstream = new FileInputStream(file);
                try {
                    ObjectInputStream objectinputstream = new ObjectInputStream(fileinputstream);
                    try {
                        obj = objectinputstream.readObject();
                    } catch (ClassNotFoundException classnotfoundexception) {
                        classnotfoundexception.printStackTrace();
                    } finally {
                        // The object stream is closed even when readObject throws. The later close
                        // of the file stream also releases the file when the ObjectInputStream
                        // constructor itself throws on a bad header.
                        objectinputstream.close();
                    }
                } catch (StreamCorruptedException streamcorruptedexception) {
                    streamcorruptedexception.printStackTrace();
                } catch (IOException ioexception) {
                    ioexception.printStackTrace();
                }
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
    public static void writeObjectFile(Object obj, String path) {
        File file = new File(path);
        try {
            // Opening the output stream creates or truncates the file, so the earlier cached
            // object is gone even if serialization then fails.
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                // If writeObject throws, the file may be left partly written; the file stream is
                // closed either way.
                ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
                objectOutputStream.writeObject(obj);
                objectOutputStream.flush();
                objectOutputStream.close();
            } catch (IOException ioexception) {
                ioexception.printStackTrace();
            } finally {
                try {
                    fileOutputStream.close();
                } catch (IOException ioexception1) {
                    ioexception1.printStackTrace();
                }
            }
        } catch (FileNotFoundException filenotfoundexception) {
            filenotfoundexception.printStackTrace();
        }
    }

    public static boolean isFileFresh(String path, long maxAgeSeconds) {
        boolean fresh;
        File file;

        fresh = false;
        file = new File(path);
        // A modification time in the future gives a negative age, which is below any positive
        // limit and counts as fresh.
        long lastModified = file.lastModified();
        long now = System.currentTimeMillis();
        // maxAgeSeconds is seconds and times are milliseconds: with 3600, a file written 59 minutes ago is
        // fresh and one written 61 minutes ago is not.
        if (now - lastModified < 1000L * maxAgeSeconds)
            fresh = true;
        return fresh;
    }
}
