/*
 * Callback to which ObjectFiles hands an opened file stream, for reading or writing.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public interface StreamCallback {
    void readFrom(FileInputStream fileInputStream) throws IOException;

    void writeTo(FileOutputStream fileOutputStream) throws IOException;
}
