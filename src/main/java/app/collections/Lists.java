/*
 * Views an array as a fixed-size list in the array's order.
 */
package app.collections;

import java.util.Arrays;
import java.util.List;

public final class Lists {
    public static <T> List<T> listOf(T[] array) {
        return Arrays.asList(array);
    }
}
