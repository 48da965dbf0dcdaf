/*
 * Stand-in for the EGame pay SDK (cn.egame.terminal.paysdk), a billing service that is not rebuilt
 * here: only the members EGameCharge calls. Each call is logged. pay() answers unpaid through
 * payFailed unless a test's own call to setPaid(true) asked for paid; exit() shows nothing and
 * answers exit().
 */
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

public class EgamePay
{
    private static final String TAG = "EgamePay";
    private static boolean sPaid = false;

    public static void setPaid(boolean paid)
    {
        sPaid = paid;
    }

    public static void init(Activity activity)
    {
        Log.i(TAG, "init");
    }

    public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener)
    {
        Log.i(TAG, "pay " + params);
        if (sPaid)
            listener.paySuccess(params);
        else
            listener.payFailed(params, -1);
    }

    public static void exit(Activity activity, EgameExitListener listener)
    {
        Log.i(TAG, "exit");
        listener.exit();
    }

    public static void moreGame(Activity activity)
    {
        Log.i(TAG, "moreGame");
    }
}
