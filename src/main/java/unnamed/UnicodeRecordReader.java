/*
 * Splits a byte array into records separated by the UTF-16BE encoding of "\r\n", keeping a byte
 * offset between calls. Each readRecord returns the bytes up to the next separator, without it,
 * and moves past it. The last record needs no separator. A call made after all bytes are used
 * throws EOFException, which callers use as the end signal.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

final class UnicodeRecordReader {
    private byte[] data;
    private byte[] delimiter;
    private int position;

    public UnicodeRecordReader(byte[] data) throws UnsupportedEncodingException {
        this.data = data;
        this.delimiter = "\r\n".getBytes("UTF-16BE");
        this.position = 0;
    }

    public final byte[] readRecord() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (this.position >= this.data.length) {
            throw new EOFException();
        } else {
            while (this.position < this.data.length) {
                // A match is tried only while a whole separator still fits, and the search
                // advances one byte at a time.
                boolean equal = this.position <= this.data.length - this.delimiter.length;

                int i = 0;
                while (true) {
                    if (!equal) break;
                    if (i >= this.delimiter.length) break;
                    equal = this.delimiter[i] == this.data[this.position + i];
                    i++;
                }

                if (equal) {
                    this.position += this.delimiter.length;
                    byte[] record = bytes.toByteArray();
                    bytes.close();
                    return record;
                }

                bytes.write(this.data[this.position]);
                this.position++;
            }

            byte[] record = bytes.toByteArray();
            bytes.close();
            return record;
        }
    }

    /**
     * Offset of the next unread byte, just after the last separator consumed.
     */
    public final int getPosition() {
        return this.position;
    }
}
