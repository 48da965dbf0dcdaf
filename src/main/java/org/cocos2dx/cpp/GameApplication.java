/*
 * Keeps the running Application in a static field, set in onCreate, so code without a Context can
 * reach it.
 */
package org.cocos2dx.cpp;

import android.app.Application;

public class GameApplication extends Application
{
    private static GameApplication sInstance = null;

    public static GameApplication getInstance()
    {
        return sInstance;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        sInstance = this;
    }
}
