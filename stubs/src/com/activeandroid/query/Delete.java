package com.activeandroid.query;

import com.activeandroid.Model;

/**
 * Stand-in for the ActiveAndroid ORM's DELETE.
 */
public class Delete {
    public From from(Class<? extends Model> type) {
        return new From(type, true);
    }
}
