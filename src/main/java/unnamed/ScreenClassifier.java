/*
 * Classifies a width and height into bucket 0 to 3, based on orientation and a width threshold.
 */
package unnamed;

public final class ScreenClassifier {

    public static int bucketOf(int width, int height) {
        int bucket;

        // Equal sides count as landscape: 800x800 gives 1, while a portrait 600x1024 gives 2.
        if (width >= height) { // landscape
            if (width <= 1023)
                bucket = 1;
            else
                bucket = 3;
        } else { // portrait
            if (width <= 599)
                bucket = 0;
            else
                bucket = 2;
        }
        return bucket;
    }

}
