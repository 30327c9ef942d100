/*
 * Looks up Android resources by name at run time, using the app's own package by default. A failed
 * lookup gives id 0. The string, drawable and defaulted boolean getters turn 0 into null or the
 * default. getIntValue and the other getBoolValue pass 0 on, and Resources then throws
 * NotFoundException.
 */
package com.ev.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class RuntimeResourceHelper {

    public static int getId(String name, String defPackage, String defType, Context context) {
        // getIdentifier takes the type before the package, so the arguments are reordered here.
        return context.getResources().getIdentifier(name, defType, defPackage);
    }

    public static int getId(String name, String defType, Context context) {
        return getId(name, context.getPackageName(), defType, context);
    }

    public static String getStringValue(String name, Context context) {
        int id = getId(name, "string", context);
        if (id == 0)
            return null;
        else
            return context.getString(id);
    }

    public static int getIntValue(String name, Context context) {
        return context.getResources().getInteger(getId(name, "integer", context));
    }

    public static boolean getBoolValue(String name, Context context) {
        return context.getResources().getBoolean(getId(name, "bool", context));
    }

    public static boolean getBoolValue(String name, Context context, boolean defaultValue) {
        int id = getId(name, "bool", context);
        if (id == 0)
            return defaultValue;
        else
            return context.getResources().getBoolean(id);
    }

    public static Drawable getDrawable(String name, Context context) {
        int id = getId(name, "drawable", context);
        if (id == 0)
            return null;
        else
            return context.getResources().getDrawable(id);
    }
}
