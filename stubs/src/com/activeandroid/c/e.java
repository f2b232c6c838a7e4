package com.activeandroid.c;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

/**
 * Stand-in for the ActiveAndroid ORM's SET part of an update: a(where) takes the WHERE clause and
 * b() runs it.
 */
public class e {
    private final Class<? extends Model> type;
    private final String set;
    private String where;

    e(Class<? extends Model> type, String set) {
        this.type = type;
        this.set = set;
    }

    public e a(String where) {
        this.where = where;
        return this;
    }

    public void b() {
        ActiveAndroid.getDatabase(type).execSQL("UPDATE " + ActiveAndroid.getTableName(type) + " SET " + set + " WHERE " + where);
    }
}
