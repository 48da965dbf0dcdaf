/*
 * Stand-in for the native game behind ICharge's native callbacks, as a Robolectric shadow
 * (robolectric.properties, shadows=): each call is logged, so a run shows what the game was told.
 */
package com.android.pay;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ICharge.class)
public class ShadowICharge
{
    private static final String TAG = "ICharge";

    @Implementation
    protected static void purchaseFinished(int tag, boolean bOk)
    {
        Log.i(TAG, "purchaseFinished " + tag + " " + bOk);
    }

    @Implementation
    protected static void purchaseCanceled(int tag)
    {
        Log.i(TAG, "purchaseCanceled " + tag);
    }

    @Implementation
    protected static void activeFinished(boolean bOk)
    {
        Log.i(TAG, "activeFinished " + bOk);
    }
}
