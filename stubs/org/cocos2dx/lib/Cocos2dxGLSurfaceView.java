/*
 * Stand-in for the cocos2d-x engine's GL view (org.cocos2dx.lib): only what the project calls.
 * There is no renderer and no GL thread here, so a queued event runs at once on the caller's thread.
 */
package org.cocos2dx.lib;

import android.content.Context;

public class Cocos2dxGLSurfaceView
{
    private static Cocos2dxGLSurfaceView sInstance = null;

    public Cocos2dxGLSurfaceView(Context context)
    {
        sInstance = this;
    }

    public static Cocos2dxGLSurfaceView getInstance()
    {
        return sInstance;
    }

    public void queueEvent(Runnable event)
    {
        event.run();
    }
}
