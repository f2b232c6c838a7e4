package com.activeandroid.app;

import com.activeandroid.ActiveAndroid;

/**
 * Stand-in for the ActiveAndroid ORM's Application, which opens the database when the app starts.
 */
public class Application extends android.app.Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ActiveAndroid.initialize(this);
    }
}
