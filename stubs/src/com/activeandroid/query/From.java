package com.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ActiveAndroid ORM's FROM part of a select or delete: where, orderBy and
 * limit shape it, and execute runs it. An empty where adds no WHERE clause.
 */
public class From {
    private final Class<? extends Model> type;
    private final boolean delete;
    private String where;
    private String[] whereArgs;
    private String orderBy;
    private String limit;

    From(Class<? extends Model> type, boolean delete) {
        this.type = type;
        this.delete = delete;
    }

    public From where(String where, Object... args) {
        this.where = where.isEmpty() ? null : where;
        whereArgs = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            whereArgs[i] = String.valueOf(args[i]);
        }
        return this;
    }

    public From orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    public From limit(int limit) {
        this.limit = String.valueOf(limit);
        return this;
    }

    /**
     * Runs the statement: a select gives its rows, a delete gives null.
     */
    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        SQLiteDatabase database = ActiveAndroid.getDatabase(type);
        String table = ActiveAndroid.getTableName(type);
        if (delete) {
            database.delete(table, where, whereArgs);
            return null;
        }
        List<T> rows = new ArrayList<>();
        Cursor cursor = database.query(table, null, where, whereArgs, null, null, orderBy, limit);
        try {
            while (cursor.moveToNext()) {
                rows.add((T) Model.load(type, cursor));
            }
        } finally {
            cursor.close();
        }
        return rows;
    }
}
