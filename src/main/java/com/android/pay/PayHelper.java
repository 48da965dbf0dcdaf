/*
 * Static facade that holds a single ICharge adapter and forwards calls to it. ctor() must run
 * first: it builds a class name from JniUtil.getSdkName(), so "Free" gives
 * com.android.pay.FreeCharge, and creates an instance by reflection. Until that succeeds, each
 * forwarder does nothing and exitHandle() returns false.
 */
package com.android.pay;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.android.jni.utils.JniUtil;

public class PayHelper {

    private static ICharge mCharge = null;

    ///////////////////////////////////////////////// SDK基本面向接口 //////////////////////////////////////////////////////////
    /**
     * 根据渠道号初始化设配器
     */
    public static void ctor()
    {
        if (null == mCharge)
        {
            try
            {
                Class<?> clazz =  Class.forName("com.android.pay." + JniUtil.getSdkName() + "Charge");
                // The class needs a public no-argument constructor. Any failure, such as an
                // unknown name or a class that is not an ICharge, shows the exception message as a
                // toast and leaves mCharge null, so a later ctor() call tries again.
                mCharge =  (ICharge)clazz.newInstance();
            }
            catch (Exception e)
            {
                Toast.makeText(JniUtil.gameContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    public static void init()
    {
        if(mCharge!=null){
            mCharge.init();
        }
    }

    public static void purchase(int productid)
    {
        // The product id travels in msg.what, and the handler runs on the main looper, so adapters
        // receive purchase() on the main thread.
        new Handler(JniUtil.gameContext().getMainLooper())
        {
            @Override
            public void handleMessage(Message msg)
            {
                if(mCharge!=null){
                    mCharge.purchase(msg.what);
                }
            }
        }.sendEmptyMessage(productid);
    }


    ///////////////////////////////////////////////// SDK基本拓展接口，按需调用 //////////////////////////////////////////////////////////
    public static ICharge getCharge() { return mCharge; }

    ///////////////////////////////////////////////// 生命周期处理函数 ////////////////////////////////////////////////////
    public static void onChargeResume() {
        if(mCharge!=null){
            mCharge.onChargeResume();
        }
    }

    public static void onChargePause() {
        if(mCharge!=null){
            mCharge.onChargePause();
        }
    }

    public static void onChargeStart() {
        if(mCharge!=null){
            mCharge.onChargeStart();
        }
    }

    public static void onChargeStop() {
        if(mCharge!=null){
            mCharge.onChargeStop();
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(mCharge!=null){
            mCharge.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static boolean exitHandle()
    {
        // JniUtil.showExitWarning() shows its own dialog only when this returns false.
        return mCharge != null ? mCharge.onExit() : false;
    }
}
