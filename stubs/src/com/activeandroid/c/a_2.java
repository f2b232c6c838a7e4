package com.activeandroid.c;

import com.activeandroid.Model;

/**
 * Stand-in for the ActiveAndroid ORM's DELETE.
 */
public class a_2 {
    public b a(Class<? extends Model> type) {
        return new b(type, true);
    }
}
