package com.sytelio.basic.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.Window;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Holds the views of a screen, dialog or custom view. Subclasses look their views up in the
 * constructor: Activity and custom-view holders take the content ViewGroup, Fragment holders the
 * root View, dialog holders the Window.
 */
public abstract class BasicViewHolder {
    /**
     * The Activity the views belong to (the views' own context when no Activity is found).
     */
    protected Context mContext;

    public BasicViewHolder(View rootView) {
        mContext = activityOf(rootView.getContext());
    }

    public BasicViewHolder(Window window) {
        mContext = activityOf(window.getContext());
    }

    /**
     * The layout this holder is written for.
     */
    protected abstract int initLayoutId();

    private static Context activityOf(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return context;
    }

    /**
     * Builds the view holder named by the first type argument (a BasicViewHolder subclass) found on
     * owner's class hierarchy, through its public one-argument constructor that accepts arg.
     *
     * @return the holder, or null when no such type argument exists
     */
    @SuppressWarnings("unchecked")
    static <VH extends BasicViewHolder> VH create(Object owner, Object arg) {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (!(type instanceof ParameterizedType)) {
                continue;
            }
            Type first = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (first instanceof Class && BasicViewHolder.class.isAssignableFrom((Class<?>) first)) {
                for (Constructor<?> constructor : ((Class<?>) first).getConstructors()) {
                    Class<?>[] params = constructor.getParameterTypes();
                    if (params.length == 1 && params[0].isInstance(arg)) {
                        try {
                            return (VH) constructor.newInstance(arg);
                        } catch (InvocationTargetException e) {
                            Throwable cause = e.getCause();
                            throw cause instanceof RuntimeException ? (RuntimeException) cause : new IllegalStateException(cause);
                        } catch (ReflectiveOperationException e) {
                            throw new IllegalStateException(e);
                        }
                    }
                }
                throw new IllegalStateException(first + " has no public constructor taking " + arg);
            }
        }
        return null;
    }
}
