/*
 * Sets a field on an object by name through reflection, searching the object's class first and
 * then each superclass.
 */
package com.pelsanex.update;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 反射工具
 */
public final class ReflectUtil {
    /**
     * 查找声明的属性
     *
     * @param targetClass 类
     * @param fieldName   属性名
     * @return 属性
     */
    private static Field findDeclaredField(Class targetClass, String fieldName) {
        Class searchType = targetClass;
        // Each miss moves one class up; reaching Object ends the search with null.
        while (Object.class != searchType) {
            try {
                return searchType.getDeclaredField(fieldName);
            } catch (NoSuchFieldException e) {
                searchType = searchType.getSuperclass();
            }
        }
        return null;
    }

    /**
     * 设置属性值
     *
     * @param targetObject 对象
     * @param fieldName    属性名称
     * @param newValue     值
     */
    public static void setFieldValue(Object targetObject, String fieldName, Object newValue) {
        Field field = findDeclaredField(targetObject.getClass(), fieldName);
        if (field == null) {
            // A missing field is thrown to the caller, while an access failure below is only
            // logged.
            throw new IllegalArgumentException("Could not find field [" + fieldName + "] on target [" + targetObject + "]");
        }
        // setAccessible is needed for private fields, such as the ProgressBar flag the update
        // listeners change.
        if (!Modifier.isPublic(field.getModifiers()) || !Modifier.isPublic(field.getDeclaringClass().getModifiers())) {
            field.setAccessible(true);
        }
        try {
            field.set(targetObject, newValue);
        } catch (IllegalAccessException e) {
            Log.e("zbkc", "", e);
        }
    }
}
