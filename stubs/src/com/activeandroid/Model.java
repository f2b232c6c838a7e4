package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;

import java.lang.reflect.Field;

/**
 * Stand-in for the ActiveAndroid ORM's row base class: save inserts a new row or updates the row
 * with this id. Column fields are public Strings.
 */
public abstract class Model {
    private Long id;

    public final Long getId() {
        return id;
    }

    public final Long save() {
        SQLiteDatabase database = ActiveAndroid.getDatabase(getClass());
        String table = ActiveAndroid.getTableName(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field field : ActiveAndroid.getColumns(getClass())) {
                values.put(field.getAnnotation(Column.class).name(), (String) field.get(this));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (id == null) {
            id = database.insert(table, null, values);
        } else {
            database.update(table, values, "id = ?", new String[]{String.valueOf(id)});
        }
        return id;
    }

    /**
     * A new instance of type filled from the cursor's current row.
     */
    public static <T extends Model> T load(Class<T> type, Cursor cursor) {
        try {
            T model = type.getDeclaredConstructor().newInstance();
            ((Model) model).id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
            for (Field field : ActiveAndroid.getColumns(type)) {
                field.set(model, cursor.getString(cursor.getColumnIndexOrThrow(field.getAnnotation(Column.class).name())));
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
