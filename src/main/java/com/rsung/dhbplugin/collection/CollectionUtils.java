/*
 * Treats a null collection and an empty one alike as empty.
 */
package com.rsung.dhbplugin.collection;

import java.util.Collection;

public class CollectionUtils {
    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }
}
