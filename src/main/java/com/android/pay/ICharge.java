package com.android.pay;

import android.content.Intent;

/**
 * Base type for payment adapters that PayHelper creates by name and then drives. Subclasses must
 * implement init, purchase and purchaseCancel. The lifecycle hooks default to doing nothing, and
 * onExit() defaults to false, which lets JniUtil show its own exit dialog. The static native
 * methods are how adapters report results back to the native layer.
 */
public abstract class ICharge
{
    /**
     * SDK初始化接口
     */
    public abstract void init();

    /**
     * 支付接口
     * @param propTag 计费标签
     */
    public abstract void purchase(int propTag);

    /**
     * 计费界面弹出后用户取消购买
     * @param propTag 计费标签
     */
    public abstract void purchaseCancel(int propTag);

    /**
     * 通知原生层的SDK事件
     */

    public static native void purchaseFinished(int tag, boolean bOk);
    public static native void purchaseCanceled(int tag);
    public static native void activeFinished(boolean bOk);

    ///////////////////////////////////////////////// 生命周期处理函数 ////////////////////////////////////////////////////

    // 释放资源
    public void release() {}

    // 当Activity激活时调用
    public void onChargeResume()   { }

    // 当Activity离开前台时调用
    public void onChargePause()    { }

    // 当Activity启动时调用
    public void onChargeStart()    { }

    // 当Activity停止时调用
    public void onChargeStop()     { }

    // 当接受到Activity消息时调用
    public void onActivityResult(int requestCode, int resultCode, Intent data) { }

    // 当接受到Activity返回键消息时调用
    public boolean onExit() { return false; }
}
