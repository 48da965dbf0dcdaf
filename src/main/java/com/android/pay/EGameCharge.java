/*
 * Payment adapter for the EgamePay SDK, which PayHelper creates by reflection when the SDK name is
 * "EGame". The constructor loads the "products" object from the EGame.json asset. purchase() looks
 * up the item's alias by its numeric tag and starts an SMS-priority payment, and each SDK callback
 * reports back to native code through handleResult() on the GL thread. onExit() hands the exit
 * prompt over to the SDK.
 */
package com.android.pay;

import android.widget.Toast;

import cn.egame.terminal.paysdk.EgameExitListener;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.android.jni.utils.JniUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 爱游戏 SDK
 */
public class EGameCharge extends ICharge
{
    /**
     * Maps tag strings to item objects that carry an "alias"; stays null if the asset cannot be
     * read or parsed.
     */
    private JSONObject mProductObj = null;
	public EGameCharge()
	{
        try
        {
            InputStream is = JniUtil.gameContext().getAssets().open("EGame.json");
            int length = is.available();
            byte[] buffer = new byte[length];
            is.read(buffer);
            is.close();

            // byte[] -> String
            String str = new String(buffer, "UTF8");

            JSONObject jObject = new JSONObject(str);
            mProductObj        = jObject.getJSONObject("products");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
	}

	/**
	 * EGame SDK 初始化函数
	 */
    @Override
	public void init()
	{
        EgamePay.init(JniUtil.gameActivity());
	}

	/**
	 * 支付入口函数
	 * @param propTag 计费的道具标签
	 */
	@Override
	public void purchase(int propTag)
	{

        try {
            // Sleeps one second on the calling thread, which PayHelper.purchase() makes the main
            // thread.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

		try
        {
            // The tag becomes a string key, so tag 3 reads products["3"]. A missing key or alias
            // throws JSONException, which is caught below without any result being sent to native
            // code.
            JSONObject toolsObject = mProductObj.getJSONObject("" + propTag);
            // 道具别名
            String alias = toolsObject.getString("alias");
            // 构造支付参数
			Map<String, String> data = new HashMap<String, String>();
			// 设置支付类型为短信
			data.put("priority", "sms");
			data.put("toolsAlias", alias);
		    //调用计费点接口，弹出确认页
	        EgamePay.pay(JniUtil.gameActivity(), data, new EgamePayListener() {
				
				@Override
				public void paySuccess(Map<String, String> result) {
					//支付成功
                    handleResult(propTag, true);
                    Toast.makeText(JniUtil.gameActivity(), "支付成功！", Toast.LENGTH_LONG).show();
				}
				
				@Override
				public void payFailed(Map<String, String> result, int errorCode) {
					//支付失败，errorCode代表错误码
                    handleResult(propTag, false);
                    // Failure and cancel both report false to native code; the cancel path shows
                    // no toast and does not call purchaseCanceled().
                    Toast.makeText(JniUtil.gameActivity(), "支付失败，错误代码："+errorCode, Toast.LENGTH_LONG).show();
				}
				
				@Override
				public void payCancel(Map<String, String> result) {
					//支付取消
                    handleResult(propTag, false);
				}
			});
		}
        catch (JSONException e)
        {
            e.printStackTrace();
        }
	}

    @Override
    public boolean onExit()
    {
        // The SDK exit dialog is shown on the UI thread. Returning true at once tells
        // JniUtil.showExitWarning() that the adapter owns exit, so it skips its own dialog.
        JniUtil.gameActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //游戏的退出操作
                EgamePay.exit(JniUtil.gameActivity(), new EgameExitListener() {

                    @Override
                    public void exit() {
                        JniUtil.gameActivity().finish();
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }

                    @Override
                    public void cancel() {
                        // 用户取消退出请求
                    }
                });
            }
        });
        return true;
    }

    public static void onMoreGame()
    {
        // Static, so it can be called without an adapter instance.
        EgamePay.moreGame(JniUtil.gameActivity());
    }

    public void handleResult(final int propTag, final boolean bOk)
    {
        // purchaseFinished() is run on the GL surface view's render thread rather than on the
        // thread that delivered the SDK callback.
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            @Override
            public void run() {
                purchaseFinished(propTag, bOk);
            }
        });
    }

    @Override
    public void purchaseCancel(int propTag) {

    }
}
