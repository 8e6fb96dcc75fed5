/*
 * Fills each declared field with the integer resource of the same name in the context's package,
 * by resolving the R$integer constant through Resources.getInteger.
 */
package com.garlavo.media.control.assist.components;

import android.content.Context;
import android.view.View;

import java.lang.reflect.Field;

public class BaseComponents_Integer extends BaseComponents<Context>{

    @Override
    protected void set(Field field, Context c, int res) throws Exception{
        field.set(this, c.getResources().getInteger(res));
    }

    public void fill(View v){
        fill(v.getContext());
    }

    @Override
    public void fill(Context c){
        fill("integer", c.getPackageName(), c);
    }
}
