/*
 * Adapter with no payment: each purchase is reported to native code as successful on the GL render
 * thread, and init and purchaseCancel do nothing.
 */
package com.android.pay;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * 免费版本，购买直接成功
 */
public class FreeCharge extends ICharge
{
    @Override
    public void init() {}

    @Override
    public void purchase(final int propTag)
    {
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            @Override
            public void run() {
                ICharge.purchaseFinished(propTag, true);
            }
        });
    }

    @Override
    public void purchaseCancel(int propTag) {

    }
}
