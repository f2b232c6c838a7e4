package com.activeandroid.query;

import com.activeandroid.Model;

/**
 * Stand-in for the ActiveAndroid ORM's SELECT.
 */
public class Select {
    public From from(Class<? extends Model> type) {
        return new From(type, false);
    }
}
