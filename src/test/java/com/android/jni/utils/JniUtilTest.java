/*
 * Robolectric tests of JniUtil's device and app queries and of its intent, vibration and
 * exit-dialog actions, each run against a freshly set-up AppActivity that JniUtil uses as its
 * context. Device values are planted through Robolectric shadows before each call, and started
 * intents and shown dialogs are read back from the shadows afterwards.
 */
package com.android.jni.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class JniUtilTest
{
    private AppActivity activity;

    @Before
    public void start()
    {
        // setupActivity runs the activity through creation and resume, so the PayHelper adapter is
        // also set up before every test.
        activity = Robolectric.setupActivity(AppActivity.class);
    }

    private ShadowTelephonyManager phone()
    {
        // Granted at install on the devices the game runs on
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Values set on this shadow are the ones the JniUtil getters below are expected to return.
        return shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
    }

    @Test
    public void channelAndSdkNameComeFromChannelConf()
    {
        // Cached per process: read channel.conf again. On a failed read sSdkName stays null.
        ReflectionHelpers.setStaticField(JniUtil.class, "sChannel", null);
        ReflectionHelpers.setStaticField(JniUtil.class, "sSdkName", null);
        assertEquals("Free", JniUtil.getChannel());
        assertEquals("Free", JniUtil.getSdkName());
        // The value read from the file must also be stored back in the cache, so later calls need
        // not read it again.
        assertEquals("Free", ReflectionHelpers.getStaticField(JniUtil.class, "sSdkName"));
    }

    @Test
    public void appInfoComesFromTheManifest()
    {
        assertEquals("Game", JniUtil.getApplicationName());
        assertEquals("1.1", JniUtil.getVersion());
        assertEquals(2, JniUtil.getVersionCode());
        // Robolectric's package manager holds no icons of its own: give it the manifest's, as an install would
        Drawable icon = activity.getDrawable(activity.getApplicationInfo().icon);
        shadowOf(activity.getPackageManager()).setApplicationIcon(activity.getPackageName(), icon);
        // assertSame requires getIcon() to hand back the package manager's drawable itself, not an
        // equal copy.
        assertSame(icon, JniUtil.getIcon());
    }

    @Test
    public void deviceInfoReadsWhatTheDeviceHolds()
    {
        ShadowTelephonyManager phone = phone();
        phone.setDeviceId("860000000000001");
        phone.setSubscriberId("460001234567890");
        phone.setSimSerialNumber("89860000000000000001");
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        ShadowBuild.setModel("Nexus 5 X");
        // Spaces in the model become underscores, so "Nexus 5 X" gives "Nexus_5_X".
        assertEquals("Nexus_5_X", JniUtil.getModel());
        assertEquals("860000000000001", JniUtil.getImei());
        assertEquals("460001234567890", JniUtil.getImsi());
        assertEquals("89860000000000000001", JniUtil.getIccid());
        assertEquals("a1b2c3", JniUtil.getDeviceId());
    }

    @Test
    public void providerFollowsTheImsiPrefix()
    {
        ShadowTelephonyManager phone = phone();
        // Expected provider by IMSI start: 46000 and 46002 give CM, 46001 gives CU and 46003 gives
        // CT, while any other start, or no IMSI at all, gives Unknown.
        String[][] cases = {{"460001234567890", "CM"}, {"460021234567890", "CM"}, {"460011234567890", "CU"},
                {"460031234567890", "CT"}, {"310260123456789", "Unknown"}, {null, "Unknown"}};
        for (String[] c : cases)
        {
            phone.setSubscriberId(c[0]);
            // The IMSI is passed as the assertion message, so a failure names the case that broke.
            assertEquals(c[0], c[1], JniUtil.getProvider());
        }
    }

    private static NetworkInfo network(int type, boolean connected)
    {
        // Builds a network entry whose detailed state and plain state agree, marked available with
        // subtype 0.
        return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    @Test
    public void networkTypePrefersWifiThenMobile()
    {
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
        cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, true));
        cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, true));
        // Wifi wins while both networks are connected, mobile gives G once wifi drops, and None is
        // returned when neither is connected.
        assertEquals("W", JniUtil.getNetworkType());
        cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, false));
        assertEquals("G", JniUtil.getNetworkType());
        cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, false));
        assertEquals("None", JniUtil.getNetworkType());
    }

    private void assertStarted(String action, String uri)
    {
        // getNextStartedActivity removes the intent it returns, so two calls in a row check two
        // separate starts in order.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(action, intent.getAction());
        assertEquals(Uri.parse(uri), intent.getData());
    }

    @Test
    public void openUrlAndLinkViewTheUrl()
    {
        JniUtil.openUrl("http://localhost/a");
        assertStarted(Intent.ACTION_VIEW, "http://localhost/a");
        JniUtil.link("http://localhost/b");
        assertStarted(Intent.ACTION_VIEW, "http://localhost/b");
    }

    @Test
    public void dialCallsTheNumber()
    {
        JniUtil.dial("10086");
        // dial() places the call with ACTION_CALL on a tel: URI built from the number, rather than
        // only opening a dialer.
        assertStarted(Intent.ACTION_CALL, "tel:10086");
    }

    @Test
    public void vibratVibrates()
    {
        JniUtil.vibrat();
        Vibrator vibrator = (Vibrator) activity.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        // The expected pattern is a 100 ms wait followed by 600 ms of vibration.
        assertArrayEquals(new long[]{100, 600}, shadowOf(vibrator).getPattern());
    }

    private AlertDialog exitWarning()
    {
        JniUtil.showExitWarning();
        // Idling runs the work queued on the main looper, so the dialog exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The title and message are the raw keys tip and exit_tip because ShadowJniUtil hands each
        // string key back as its own text.
        assertEquals("tip", shadowOf(dialog).getTitle());
        assertEquals("exit_tip", shadowOf(dialog).getMessage());
        return dialog;
    }

    private static void click(AlertDialog dialog, int which, String text)
    {
        assertEquals(text, dialog.getButton(which).getText());
        dialog.getButton(which).performClick();
        // Idling after the click lets any work the button posts finish before the caller checks
        // the outcome.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void exitWarningConfirmEndsTheGameAndCancelKeepsIt()
    {
        // Cancel must leave both the activity and the process alive, and confirm must finish the
        // activity and also kill this process.
        click(exitWarning(), AlertDialog.BUTTON_NEGATIVE, "cancel");
        assertFalse(activity.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        click(exitWarning(), AlertDialog.BUTTON_POSITIVE, "confirm");
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
