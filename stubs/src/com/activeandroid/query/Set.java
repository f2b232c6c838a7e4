package com.activeandroid.query;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

/**
 * Stand-in for the ActiveAndroid ORM's SET part of an update: where takes the WHERE clause and
 * execute runs it.
 */
public class Set {
    private final Class<? extends Model> type;
    private final String set;
    private String where;

    Set(Class<? extends Model> type, String set) {
        this.type = type;
        this.set = set;
    }

    public Set where(String where) {
        this.where = where;
        return this;
    }

    public void execute() {
        ActiveAndroid.getDatabase(type).execSQL("UPDATE " + ActiveAndroid.getTableName(type) + " SET " + set + " WHERE " + where);
    }
}
