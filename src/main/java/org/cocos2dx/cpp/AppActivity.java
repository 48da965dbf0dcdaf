/*
 * Drives the payment adapter from the game activity's lifecycle. onCreate builds the adapter and
 * initializes it. onStart, onResume, onPause and onStop, and each activity result, are passed on
 * to PayHelper after the superclass has handled them.
 */
package org.cocos2dx.cpp;

import android.content.Intent;
import android.os.Bundle;

import com.android.pay.PayHelper;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The payment adapter for the channel in channel.conf
        PayHelper.ctor();
        // init() follows ctor() so that it acts on the adapter ctor() just chose; PayHelperTest
        // shows that with no adapter, init() does nothing.
        PayHelper.init();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        PayHelper.onChargeStart();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        PayHelper.onChargeResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        PayHelper.onChargePause();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        PayHelper.onChargeStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        PayHelper.onActivityResult(requestCode, resultCode, data);
    }
}
