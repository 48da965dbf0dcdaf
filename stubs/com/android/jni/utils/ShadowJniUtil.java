/*
 * Stand-in for the native game behind JniUtil's native methods, as a Robolectric shadow
 * (robolectric.properties, shadows=). The game's string table is not here: a key is its own text.
 */
package com.android.jni.utils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(JniUtil.class)
public class ShadowJniUtil
{
    @Implementation
    protected static String getLocalString(String key)
    {
        return key;
    }
}
