package com.activeandroid.c;

import com.activeandroid.Model;

/**
 * Stand-in for the ActiveAndroid ORM's SELECT.
 */
public class d {
    public b a(Class<? extends Model> type) {
        return new b(type, false);
    }
}
