/*
 * Serializes one Serializable for ObjectFiles. writeTo writes the held value with Java object
 * serialization, and readFrom replaces it with the object read back, which getValue then returns.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

final class ObjectStreamHandler implements StreamCallback {
    private Serializable value;

    ObjectStreamHandler() {
    }

    ObjectStreamHandler(Serializable obj) {
        this.value = obj;
    }

    final Serializable getValue() {
        return this.value;
    }

    public final void writeTo(FileOutputStream fos) throws IOException {
        ObjectOutputStream oos = new ObjectOutputStream(fos);
        oos.writeObject(this.value);
        oos.close();
    }

    public final void readFrom(FileInputStream fis) throws IOException {
        ObjectInputStream ois = new ObjectInputStream(fis);
        try {
            this.value = (Serializable) ois.readObject();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        ois.close();
    }
}
