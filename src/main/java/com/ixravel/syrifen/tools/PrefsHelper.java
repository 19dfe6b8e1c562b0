package com.ixravel.syrifen.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixravel.syrifen.activities.MyApplication;

public class PrefsHelper {

    /**
     * Сохранить значение в настройках
     * @param context Контекст приложения
     * @param key Ключ
     * @param value Значение для вставки
     */
    public static void putValue(Context context, String key, Object value) {
        // Every value goes into the private "share_data" file.
        SharedPreferences.Editor editor = context.getSharedPreferences("share_data", Context.MODE_PRIVATE)
                .edit();
        // Types are tested in this order. Any other type is stored as its toString() text, so it
        // can only be read back with a String default. A null value falls through to toString()
        // and throws.
        if (value instanceof String) {
            editor.putString(key, (String)value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer)value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean)value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float)value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long)value);
        } else {
            editor.putString(key, value.toString());
        }
        EditorCompat.applyEdits(editor);
    }

    /**
     * Сохранить значение в настройках
     * @param key Ключ
     * @param value Значение для вставки
     */
    public static  void putValue(String key, Object value)
    {
        // Uses the context from MyApplication.getContext(), which must already be available.
        Context context = MyApplication.getContext();
        putValue(context,key,value);
    }

    /**
     * Получить значение того же типа, что и значение по умолчанию
     * @param context Контекст приложения
     * @param key Ключ
     * @param defValue Значение по умолчанию, если значения нет
     * @return Сохранённое значение или null для неподдерживаемого типа
     */
    public static  Object getValue(Context context, String key, Object defValue) {
        SharedPreferences settings = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
        // The default's type picks the getter. If the stored value has a different type,
        // SharedPreferences throws ClassCastException. A null default returns null even when a
        // value is stored.
        if(defValue instanceof  String)
        {
            return settings.getString(key, (String)defValue);
        }
        else if(defValue instanceof Integer)
        {
            return settings.getInt(key, (int)defValue);
        }
        else if(defValue instanceof Boolean)
        {
            return settings.getBoolean(key, (boolean)defValue);
        }
        else if(defValue instanceof  Float)
        {
            return settings.getFloat(key, (float)defValue);
        }
        else if(defValue instanceof Long)
        {
            return settings.getLong(key, (Long)defValue);
        }
        else
        {
            return null;
        }
    }

    /**
     * Получить значение того же типа, что и значение по умолчанию
     * @param key Ключ
     * @param defValue Значение по умолчанию, если значения нет
     * @return Сохранённое значение или null для неподдерживаемого типа
     */
    public static  Object getValue(String key, Object defValue)
    {
        Context context = MyApplication.getContext();
        return PrefsHelper.getValue(context,key,defValue);
    }

}
