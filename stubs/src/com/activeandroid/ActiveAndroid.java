package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the ActiveAndroid ORM, which no registry serves: one SQLite database opened with the
 * app's Context, and a table of TEXT columns made for each Model class the first time it is used.
 */
public final class ActiveAndroid {
    private static SQLiteDatabase database;
    private static final Set<Class<?>> created = new HashSet<>();

    public static synchronized void initialize(Context context) {
        if (database != null) {
            database.close();
        }
        database = new SQLiteOpenHelper(context, "ActiveAndroid.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        created.clear();
    }

    /**
     * The database, with the table of type made if it is not there yet.
     */
    public static synchronized SQLiteDatabase getDatabase(Class<?> type) {
        if (created.add(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(getTableName(type))
                    .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : getColumns(type)) {
                sql.append(", ").append(field.getAnnotation(Column.class).name()).append(" TEXT");
            }
            database.execSQL(sql.append(")").toString());
        }
        return database;
    }

    public static String getTableName(Class<?> type) {
        return type.getAnnotation(Table.class).name();
    }

    static List<Field> getColumns(Class<?> type) {
        List<Field> columns = new ArrayList<>();
        for (Field field : type.getFields()) {
            if (field.isAnnotationPresent(Column.class)) {
                columns.add(field);
            }
        }
        return columns;
    }
}
