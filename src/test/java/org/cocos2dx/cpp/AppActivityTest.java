/*
 * Checks that starting AppActivity wires up the app: GameApplication is both the application and
 * its static instance, the activity becomes JniUtil's context, and PayHelper holds FreeCharge for
 * the bundled channel.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.android.jni.utils.JniUtil;
import com.android.pay.FreeCharge;
import com.android.pay.PayHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest
{
    @Test
    public void startsWithTheChannelsAdapter()
    {
        AppActivity activity = Robolectric.setupActivity(AppActivity.class);
        assertTrue(activity.getApplication() instanceof GameApplication);
        assertSame(activity.getApplication(), GameApplication.getInstance());
        assertSame(activity, JniUtil.getContext());
        assertTrue(PayHelper.getCharge() instanceof FreeCharge);
    }
}
