/*
 * Views an array as a list, through app.collections.Lists.
 */
package collections;

import java.util.List;

import app.collections.Lists;

public final class ArrayHelper {
    public static <T> List<T> of(T[] array) {
        return Lists.listOf(array);
    }
}
