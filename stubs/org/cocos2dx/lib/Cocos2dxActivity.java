/*
 * Stand-in for the cocos2d-x engine's Java library (org.cocos2dx.lib), which is not in this
 * project: only what the project calls. getContext() is the running activity, set in onCreate.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity
{
    private static Context sContext = null;

    public static Context getContext()
    {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        sContext = this;
        new Cocos2dxGLSurfaceView(this);
    }
}
