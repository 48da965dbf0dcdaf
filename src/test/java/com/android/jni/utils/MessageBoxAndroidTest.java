/*
 * Checks that showDialog() blocks until endDialog() supplies a result, then returns that result
 * and leaves the box closed.
 */
package com.android.jni.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Handler;
import android.os.Looper;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageBoxAndroidTest
{
    @Test
    public void showDialogReturnsWhatEndDialogSet() throws Exception
    {
        AppActivity activity = Robolectric.setupActivity(AppActivity.class);
        MessageBoxAndroid[] box = new MessageBoxAndroid[1];
        int[] result = new int[1];
        // Robolectric's main looper can't run a nested loop: the box gets a looper thread of its own.
        Thread thread = new Thread(() -> {
            Looper.prepare();
            box[0] = new MessageBoxAndroid(activity);
            // The post is queued first and can run only once showDialog() pumps this thread's
            // looper, so a return of 7 shows that the nested loop ended on endDialog().
            new Handler(Looper.myLooper()).post(() -> box[0].endDialog(7));
            result[0] = box[0].showDialog();
        });
        // As a daemon thread with a ten-second join, a hung showDialog() cannot stall the run, and
        // the isAlive check then reports the hang.
        thread.setDaemon(true);
        thread.start();
        thread.join(10000);
        assertFalse("showDialog() did not return", thread.isAlive());
        assertEquals(7, result[0]);
        assertFalse(box[0].isShowing());
    }
}
