/*
 * Stand-in for the io.github.thecarisma object copier library, which no registry here serves.
 * Written from its one caller in this project, BaseRepoService.update.
 */
package io.github.thecarisma;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class ObjCopier {

    /**
     * Copies each field that the source sets onto the target. A field left null, or 0 for a
     * number, keeps the target's value, and the id is never copied.
     */
    public static void copyFields(Object target, Object source) throws FatalObjCopierException {
        for (Class<?> type = source.getClass(); type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.getName().equals("id")) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(source);
                    if (value != null && !(value instanceof Number && ((Number) value).doubleValue() == 0)) {
                        field.set(target, value);
                    }
                } catch (IllegalAccessException e) {
                    throw new FatalObjCopierException(e);
                }
            }
        }
    }
}
