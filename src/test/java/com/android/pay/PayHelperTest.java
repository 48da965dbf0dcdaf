/*
 * Exercises PayHelper's channel adapters under Robolectric. A test picks the channel by planting
 * JniUtil's cached SDK name, then starts AppActivity so that PayHelper builds that adapter. It
 * then reads the log tags that ShadowICharge and EgamePay write, to see what the game was told and
 * what the SDK was asked.
 */
package com.android.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Process;

import cn.egame.terminal.paysdk.EgamePay;

import com.android.jni.utils.JniUtil;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.cocos2dx.cpp.AppActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PayHelperTest
{
    // The channel and the adapter are kept per process, and Robolectric's process outlives a test.
    @After
    public void forgetTheChannel()
    {
        ReflectionHelpers.setStaticField(JniUtil.class, "sSdkName", null);
        ReflectionHelpers.setStaticField(PayHelper.class, "mCharge", null);
        // Resetting the paid flag makes each EGame test start with pay() answering failure.
        EgamePay.setPaid(false);
    }

    /** Starts the game as if channel.conf named this channel. */
    private static AppActivity startWithChannel(String channel)
    {
        ReflectionHelpers.setStaticField(JniUtil.class, "sSdkName", channel);
        // Clearing mCharge makes AppActivity's onCreate build a new adapter for this channel
        // instead of keeping the previous test's.
        ReflectionHelpers.setStaticField(PayHelper.class, "mCharge", null);
        return Robolectric.setupActivity(AppActivity.class);
    }

    /** What the native game was told, and what the EGame SDK was asked. */
    private static List<String> logs(String tag)
    {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    private static void purchase(int tag)
    {
        PayHelper.purchase(tag);
        // Idling lets results posted to the main looper reach the log before it is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void freePurchaseFinishesOnceTheMainLooperRuns()
    {
        // No channel is planted here: with the cache cleared by forgetTheChannel, the name comes
        // from channel.conf, which gives FreeCharge.
        Robolectric.setupActivity(AppActivity.class);
        assertTrue(PayHelper.getCharge() instanceof FreeCharge);
        PayHelper.purchase(3);
        // Nothing is reported yet, because FreeCharge answers from the main looper rather than
        // inside purchase().
        assertEquals(Arrays.asList(), logs("ICharge"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("purchaseFinished 3 true"), logs("ICharge"));
    }

    @Test
    public void egamePurchaseSendsTheAliasAndReportsTheAnswer()
    {
        startWithChannel("EGame");
        assertTrue(PayHelper.getCharge() instanceof EGameCharge);
        purchase(1);
        // Tag 1 becomes toolsAlias TOOL1, sent with sms priority, and EgamePay answers unpaid by
        // default, so the game hears false.
        assertEquals(Arrays.asList("init", "pay {priority=sms, toolsAlias=TOOL1}"), logs("EgamePay"));
        assertEquals(Arrays.asList("purchaseFinished 1 false"), logs("ICharge"));

        EgamePay.setPaid(true);
        purchase(2);
        assertEquals("pay {priority=sms, toolsAlias=TOOL2}", logs("EgamePay").get(2));
        assertEquals(Arrays.asList("purchaseFinished 1 false", "purchaseFinished 2 true"), logs("ICharge"));

        // Tag 9 has no alias, so neither a pay call nor a callback follows.
        purchase(9);
        assertEquals(3, logs("EgamePay").size());
        assertEquals(2, logs("ICharge").size());
    }

    @Test
    public void egameOwnsTheExitAndShowsMoreGames()
    {
        AppActivity activity = startWithChannel("EGame");
        JniUtil.showExitWarning();
        shadowOf(Looper.getMainLooper()).idle();
        // The EGame adapter handles exit itself: no dialog is shown, yet once EgamePay logs exit,
        // the activity finishes and the process is killed.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        EGameCharge.onMoreGame();
        assertEquals(Arrays.asList("init", "exit", "moreGame"), logs("EgamePay"));
    }

    @Test
    public void withoutAnAdapterEveryCallIsANoOp()
    {
        startWithChannel("Missing");
        assertNull(PayHelper.getCharge());
        // For a channel without an adapter class, the expected class name appears in a toast and
        // getCharge() stays null.
        assertEquals("com.android.pay.MissingCharge", ShadowToast.getTextOfLatestToast());
        PayHelper.init();
        PayHelper.onActivityResult(1, 0, null);
        purchase(1);
        assertEquals(Arrays.asList(), logs("ICharge"));
        // With no adapter, exitHandle() answers false.
        assertFalse(PayHelper.exitHandle());
    }
}
