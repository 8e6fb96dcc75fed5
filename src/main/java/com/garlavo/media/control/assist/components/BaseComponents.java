/*
 * Fills a subclass's own declared fields from the static constants of a resource class loaded by
 * reflection as packageName + ".R$" + resName. Each field is matched by name to a constant there.
 * Int constants and int[] constants go to the matching set overload, which a subclass overrides to
 * turn the id into a value. The base set overloads do nothing.
 */
package com.garlavo.media.control.assist.components;

import java.lang.reflect.Field;

public abstract class BaseComponents<T> {

    /**
     * An int constant equal to this is skipped rather than passed to set.
     */
    public static final int RES_NONE = -1;

    public abstract void fill(T context);

    protected void set(Field field, T c, int res) throws Exception{

    }

    protected void set(Field field, T c, int[] res) throws Exception{

    }

    protected final void fill(String resName, String packageName, T c){
        Class<?> r = null;
        try {
            // The nested class is named in its binary form with '$'. If it cannot be loaded, fill
            // returns without touching any field.
            r = Class.forName(packageName + ".R$" + resName);
        } catch (ClassNotFoundException e) {
        }

        if(r == null){
            return;
        }

        // Only fields declared by the runtime subclass are visited, not inherited ones. A field
        // with no constant of the same name throws NoSuchFieldException, which is printed for that
        // field while the loop goes on.
        for(Field field : this.getClass().getDeclaredFields()){
            try {
                Field f = r.getField(field.getName());
                Class<?> fieldType = f.getType();
                if(fieldType == int.class){
                    int res = f.getInt(null);
                    if(res != RES_NONE) {
                        set(field, c, res);
                    }
                }else if(fieldType == int[].class){
                    int[] res = (int[]) f.get(null);
                    if(res != null) {
                        set(field, c, res);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
