/*
 * Saves SharedPreferences edits with Editor.apply() when the runtime has it, located once by
 * reflection, and otherwise with commit().
 */
package com.ixravel.syrifen.tools;

import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class EditorCompat {

    /**
     * Resolved once at class load; null means apply() is absent, which sends every applyEdits call
     * to commit().
     */
    private static final Method applyMethod = findApplyMethod();

    private static Method findApplyMethod() {
        try {
            Method m = SharedPreferences.Editor.class.getMethod("apply");
            return m;
        } catch (NoSuchMethodException e) {
        }
        return null;
    }

    public static void applyEdits(SharedPreferences.Editor editor) {
        try {
            if (applyMethod != null) {
                // If invoking apply() throws, control falls through to commit() on the same
                // editor, so commit() still gets a chance to write the edits.
                applyMethod.invoke(editor);
                // the apply-method worked,
                // apparently the runtime supports it
                return;
            }
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e) {
        }

        // fallback: use the commit method instead
        editor.commit();
    }
}
