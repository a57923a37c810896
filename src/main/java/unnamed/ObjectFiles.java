/*
 * Saves and loads files through a StreamCallback; saveObject and loadObject wrap a single
 * Serializable in an ObjectStreamHandler. writeFile streams into a ".tmp" sibling and swaps it in
 * for the target only when the write completed and produced bytes. readFile reads the target, or
 * that ".tmp" file when the target is empty. Both return false instead of throwing on IOException,
 * while other throwables propagate after the stream is closed.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;

public final class ObjectFiles {
    public static boolean saveObject(File f, Serializable o) {
        return writeFile(f, new ObjectStreamHandler(o));
    }

    public static Serializable loadObject(File f) {
        ObjectStreamHandler streamHandler = new ObjectStreamHandler();
        // Returns null when the file is missing or unreadable. It also returns null when readFile
        // succeeds but the handler could not resolve the stored class, because the handler's value
        // then stays unset.
        return readFile(f, streamHandler) ? streamHandler.getValue() : null;
    }

    // Writes to a ".tmp" file first and replaces the target only after a complete write.
    public static boolean writeFile(File f, StreamCallback tw) {
        FileOutputStream fos = null;
        File fileTmp = new File(f.getAbsolutePath() + ".tmp");
        boolean faultDetected = false;
        try {
            fos = new FileOutputStream(fileTmp);
            tw.writeTo(fos);
            try {
                fos.flush();
                fos.close();
                // Set only when the callback, the flush and the close have all completed. Any
                // exception leaves it false, and the method then returns false.
                faultDetected = true;
            } catch (IOException e2) {
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e3) {
                }
            }
        } catch (Throwable th) {
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e4) {
                }
            }
            throw th;
        }
        if (faultDetected) {
            // An empty temporary file leaves the target untouched, yet the method still returns
            // true.
            if (fileTmp.length() > 0) {
                // If the old target cannot be deleted, the method returns false and the new data
                // remains only in the ".tmp" file. readFile reads that file only when the target
                // is empty.
                if (f.exists() && !f.delete()) {
                    return false;
                }
                fileTmp.renameTo(f);
            }
            return true;
        }
        return false;
    }

    public static boolean readFile(File f, StreamCallback tr) {
        FileInputStream fis = null;
        File fileTmp = new File(f.getAbsolutePath() + ".tmp");
        // Fall back to the temporary file if the target was left empty by an interrupted write.
        if (f.length() == 0 && fileTmp.exists() && fileTmp.length() > 0) {
            f = fileTmp;
        }
        if (!f.exists()) {
            return false;
        }
        try {
            fis = new FileInputStream(f);
            tr.readFrom(fis);
            try {
                fis.close();
                // Returns true once readFrom has finished, even if close then fails.
                return true;
            } catch (IOException e) {
                return true;
            }
        } catch (IOException e2) {
            e2.printStackTrace();
            if (fis == null) {
                return false;
            }
            try {
                fis.close();
                return false;
            } catch (IOException e3) {
                return false;
            }
        } catch (Throwable th) {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e4) {
                }
            }
            throw th;
        }
    }
}
