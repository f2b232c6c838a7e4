package com.activeandroid.c;

import com.activeandroid.Model;

/**
 * Stand-in for the ActiveAndroid ORM's UPDATE: a(set) takes the SET clause.
 */
public class g {
    private final Class<? extends Model> type;

    public g(Class<? extends Model> type) {
        this.type = type;
    }

    public e a(String set) {
        return new e(type, set);
    }
}
