/*
 * Reads a value through a chain of fields by reflection, including private and inherited fields.
 */
package com.torvalia.adsdk.lib.utils;

import java.lang.reflect.Field;

public class ReflectionUtils {

    /**
     * Follows a chain of fields, e.g. (null, ad, "a", "b") reads ad.a.b. The first field is looked
     * up from hostClass when given, otherwise from the host's class; each lookup also searches the
     * superclasses. Returns null as soon as a field is missing or a value is null.
     */
    public static Object getAccessibleObject(Class<?> hostClass, Object host, String... fieldNames) throws IllegalAccessException {
        Object value = host;
        // Only the first lookup can use hostClass. Setting clazz to null afterwards makes each
        // later field come from the runtime class of the value just read.
        Class<?> clazz = hostClass;
        for (String fieldName : fieldNames) {
            if (value == null) {
                return null;
            }
            // Starting from hostClass matters when a subclass declares a field of the same name:
            // the search then finds hostClass's field first. An empty fieldNames returns host
            // unchanged.
            Field field = findField(clazz != null ? clazz : value.getClass(), fieldName);
            if (field == null) {
                return null;
            }
            value = field.get(value);
            clazz = null;
        }
        return value;
    }

    private static Field findField(Class<?> clazz, String fieldName) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                // Made accessible so private fields can be read by field.get.
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        return null;
    }
}
