/*
 * Sets a field on an object by its name through reflection. The search starts at the object's
 * runtime class and moves up through each superclass, stopping before Object. Access is forced
 * when the field or the class that declares it is not public.
 */
package com.priroren.android.sdk;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 反射帮助类
 *
 */
public class ReflectionHelper {
    private ReflectionHelper() {

    }

    /**
     * 设置对象域的值
     *
     * @param object    需要设置域的对象
     * @param fieldName 域的名称
     * @param value     域的值
     */
    public static void setFieldValue(final Object object, final String fieldName, final Object value) {
        final Field field = ReflectionHelper.getField(object, fieldName);

        if (field == null) {
            throw new IllegalArgumentException("Could not find field [" + fieldName + "] on target [" + object + "]");
        }

        ReflectionHelper.makeAccessible(field);

        try {
            // An IllegalAccessException is caught and dropped, so this call can return without the
            // value having been set.
            field.set(object, value);
        } catch (final IllegalAccessException ex) {
        }
    }

    protected static Field getField(final Object object, final String fieldName) {
        // object must be non-null, since its runtime class is used.
        Field undeclaredField = ReflectionHelper.findField(object.getClass(), fieldName);

        return undeclaredField;
    }

    protected static Field findField(final Class clazz, final String fieldName) {
        Class searchType = clazz;
        while (Object.class != searchType) {
            try {
                // The first class that declares the name wins, so a subclass field hides a
                // superclass field with the same name.
                return searchType.getDeclaredField(fieldName);
            } catch (final NoSuchFieldException e) {
                searchType = searchType.getSuperclass();
            }
        }
        return null;
    }

    protected static void makeAccessible(final Field field) {
        if (!Modifier.isPublic(field.getModifiers()) || !Modifier.isPublic(field.getDeclaringClass().getModifiers())) {
            field.setAccessible(true);
        }
    }

}
