/*
 * Byte-stream helpers that work through an 8 KB buffer; copy and copyLimited leave the streams
 * open.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtils
{
    public static int copy(InputStream is, OutputStream os) throws IOException
    {
        byte[] buf = new byte[8192];
        int copied = 0;
        
        int readed;
        do
        {
            readed = is.read(buf);
            // Zero-byte reads are skipped, and the loop runs until read returns -1; the running
            // total is kept as an int.
            if (readed > 0)
            {
                os.write(buf, 0, readed);
                copied += readed;
            }
        }
        while (readed != -1);
        
        return copied;
    }
    
    public static int copyLimited(InputStream is, OutputStream os, int limit) throws IOException
    {
        if (limit <= 0)
        {
            throw new IllegalArgumentException();
        }
        
        int copied = 0;
        byte[] buf = new byte[8192];
        
        int n = limit;
        int copyLimit;
        do
        {
            // Caps each read at the bytes still allowed, so with limit 10000 the first read asks
            // for 8192 and the next for at most 1808.
            copyLimit = n >= 8192 ? 8192 : n;
            int readed = is.read(buf, 0, copyLimit);
            
            // end of stream reached before the limit
            if (readed < 0)
            {
                break;
            }
            
            if (readed > 0)
            {
                os.write(buf, 0, readed);
                copied += readed;
            }
            
            n -= readed;
        }
        while (n > 0);
        
        return copied;
    }
    
    public static void closeQuietly(Closeable closeable)
    {
        if (closeable != null)
        {
            try
            {
                // Any exception from close is swallowed, and a null argument is ignored.
                closeable.close();
            }
            catch (Exception ignored) {}
        }
    }
}
