package com.activeandroid.query;

import com.activeandroid.Model;

/**
 * Stand-in for the ActiveAndroid ORM's UPDATE: set takes the SET clause.
 */
public class Update {
    private final Class<? extends Model> type;

    public Update(Class<? extends Model> type) {
        this.type = type;
    }

    public Set set(String set) {
        return new Set(type, set);
    }
}
