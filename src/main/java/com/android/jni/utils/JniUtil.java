/*
 * Static helpers that the native game layer calls for device, package, network and channel data,
 * and for opening links, dialing, vibrating and showing the exit prompt. Most methods get a
 * Context through gameContext(), which prefers the AppActivity context and falls back to the
 * GameApplication instance, so asset and system-service lookups still work when no activity
 * context is set. gameActivity() and getContext() have no such fallback. The channel and SDK name
 * are read lazily from the channel.conf asset and cached in static fields. The exit prompt first
 * asks PayHelper whether the payment adapter handles exit, and shows its own dialog only if it
 * does not.
 */
package com.android.jni.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.android.pay.PayHelper;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.GameApplication;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 系统API主体<br>
 * 用于获取系统的各种信息<br>
 *
 */
public class JniUtil
{
	/**
	 * Cached channel name; null until getChannel() first runs, and non-null from then on for the
	 * life of the process.
	 */
	private static String sChannel = null;
	/**
	 * Holds the same "channel" key as sChannel but is filled by getSdkName(); it stays null when
	 * the read fails, so each later call retries the asset.
	 */
	private static String sSdkName = null;

    /**
     * 获取SDK渠道
     * 支持动态配置
     * @return 渠道名称
     */
	public static String getChannel()
	{
        if (sChannel == null)
        {
            try {
                InputStream is = gameContext().getAssets().open("channel.conf");
                // The buffer is sized by available() and filled by a single read(), and the bytes
                // are decoded as GB2312 before JSON parsing.
                int length = is.available();
                byte[] buffer = new byte[length];
                is.read(buffer);
                is.close();
                String str = new String(buffer, "GB2312");
                JSONObject jObject = new JSONObject(str);
                sChannel = jObject.getString("channel");
            } catch (Exception e) {
                // Any failure (missing asset, bad JSON, missing key) falls back to "Free", so
                // sChannel is non-null for the equals check below.
                sChannel = "Free";
                e.printStackTrace();
            }

            // Only the "MobileMM" channel goes on to read mmiap.xml, loaded through the class
            // loader's resources rather than the assets, and may replace the channel name with a
            // value from it.
            if (sChannel.equals("MobileMM")) {

                String mmiap = "";
                InputStream iap = gameContext().getClass().getClassLoader().getResourceAsStream("mmiap.xml");
                if (iap != null) {
                    StringBuilder sb = new StringBuilder();

                    BufferedReader br =new BufferedReader(new InputStreamReader(iap));

                    try {
                        // Lines are joined with no separator while the reader reports ready; an
                        // IOException just stops with whatever was read so far.
                        while(br.ready())
                            sb.append(br.readLine());
                        br.close();
                    } catch (IOException e) {
                    }
                    mmiap = sb.toString();
                }
                // A missing or empty resource skips parsing and keeps "MobileMM".
                if (!mmiap.equals("")) {
                try {
                    //【步骤一】创建 XmlPullParserFactory 对象
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                //【步骤二】 创建 XmlPullParser 对象
                XmlPullParser xmlPullParser = factory.newPullParser();
                // The joined text is turned back into bytes with the platform default charset and
                // handed to the parser as UTF-8.
                byte[] buffer = mmiap.getBytes();
                InputStream sbs = new ByteArrayInputStream(buffer);
                xmlPullParser.setInput(sbs, "utf-8");
                //【步骤三】根据事件解析内容
                int eventType = xmlPullParser.getEventType();


                    // Every event is visited, and each <channel> start tag overwrites sChannel
                    // with its text, so the last such element wins; the break only leaves the
                    // switch. For example, <channel>X</channel> yields "X".
                    while (eventType != XmlPullParser.END_DOCUMENT) {

                        switch (eventType) {

                            case XmlPullParser.START_TAG:

                                String nodeName = xmlPullParser.getName();

                                if ("channel".equals(nodeName)) {
                                    sChannel = xmlPullParser.nextText();
                                    break ;
                                }
                        }
                        //获取下一个产生的事件
                        eventType = xmlPullParser.next();
                    }
                }
                catch (XmlPullParserException e) {
                    // A parse or read error resets the value to "MobileMM", discarding any name
                    // already taken from an earlier <channel> element.
                    sChannel = "MobileMM";

                } catch (IOException e) {
                    sChannel = "MobileMM";

                }
                }
            }
        }
		return sChannel;
	}

    /**
     * Reads the same "channel" key as getChannel() but without the mmiap.xml override, so for a
     * MobileMM build the two can differ. PayHelper.ctor() uses this value to pick the adapter
     * class.
     */
    public static String getSdkName()
    {
        if (sSdkName == null)
        {
            try {
                InputStream is = gameContext().getAssets().open("channel.conf");
                int length = is.available();
                byte[] buffer = new byte[length];
                is.read(buffer);
                is.close();
                String str = new String(buffer, "GB2312");
                JSONObject jObject = new JSONObject(str);
                sSdkName = jObject.getString("channel");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // After a failed read this returns "Free" for the current call only, because the field is
        // left null.
        return sSdkName == null ? "Free" : sSdkName;
    }

    /**
     * 获取应用名字
     * @return 应用名称
     */
    public static String getApplicationName()
    {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = gameActivity().getApplicationContext().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(gameActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }
        // The label is returned as a CharSequence and cast to String.
        return (String) packageManager.getApplicationLabel(applicationInfo);
    }

	/**
     * 获取电话运营商
	 * @return 服务提供商缩写（CM、CU、CT或Unknown）
	 */
	public static String getProvider()
	{
		TelephonyManager telephonyManager = (TelephonyManager) gameContext().getSystemService(Context.TELEPHONY_SERVICE);
		// The subscriber ID is null without a SIM, giving "Unknown". Otherwise its leading five
		// digits are matched against fixed prefixes, with two prefixes mapping to "CM", and any
		// other prefix also gives "Unknown".
		String imsi = telephonyManager.getSubscriberId();
		if (imsi != null)
		{
			if (imsi.startsWith("46000") || imsi.startsWith("46002"))
			{
				return "CM";
			}
			else if (imsi.startsWith("46001"))
			{
				return "CU";
			}
			else if (imsi.startsWith("46003"))
			{
				return "CT";
			}			
		}
        return "Unknown";
	}

    /**
     * 返回SDK包装下的上下文对象
     */
	public static Context gameContext()
    {
        // While AppActivity.getContext() returns null, the application instance is used instead.
        return AppActivity.getContext() == null ? GameApplication.getInstance() : AppActivity.getContext();
    }

    public static Context getContext()
    {
        // Returns whatever AppActivity.getContext() gives, including the null that gameContext()
        // would replace.
        return AppActivity.getContext();
    }

    public static Activity gameActivity()
    {
        // The cast requires AppActivity's context to be an Activity; dial(), vibrat() and
        // showExitWarning() rely on it.
        return (Activity)AppActivity.getContext();
    }

	/**
	 * 打开网页
	 * @param url 地址
	 */
	public static void openUrl(String url)
	{
        Uri uri = Uri.parse(url);
        gameContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}

	/**
	 * 获取版本名称
	 * @return 版本信息
	 */
	public static String getVersion() {
		PackageManager manager = gameContext().getPackageManager();
		PackageInfo info = null;
		try {
			// When the lookup throws, info stays null and the fixed "1.0" is returned;
			// getVersionCode() follows the same pattern and returns 1.
			info = manager.getPackageInfo(gameContext().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (info != null) {
			return info.versionName;
		}
		return "1.0";
	}

    /**
     * 获取版本号
     *
     * @return 版本号
     */
    public static int getVersionCode()
    {
        PackageManager manager = gameContext().getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(gameContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (info != null) {
            return info.versionCode;
        }
        return 1;
    }

    /**获取应用的Icon
	 * @return Drawable对象
	 */
	public static Drawable getIcon()
	{
		Drawable icon = null;
		PackageManager manager = gameContext().getPackageManager();
		try {
			// Returns null when the lookup throws.
			icon = manager.getApplicationIcon(gameContext().getPackageName());
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return icon;
	}

	/**
	 * 获取设备ID
	 * @return ANDROID_ID字符串
	 */
	public static String getDeviceId()
	{
        // ANDROID_ID is read from secure settings through the resolver of gameContext(), without
        // going through TelephonyManager.
        return Settings.Secure.getString(gameContext().getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * 获取IMEI
	 * @return 设备标识，可能为空
	 */
	public static String getImei()
	{
        // getImei(), getImsi() and getIccid() each fetch TelephonyManager again and return its
        // value directly, with no caching and no null handling.
        return ((TelephonyManager) gameContext().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
	}

	/**
	 * 获取IMSI
	 * @return 若有SIM卡返回IMSI，否则为空
	 */
	public static String getImsi()
	{
        return ((TelephonyManager) gameContext().getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
	}

	/**
	 * 获取ICCID
	 * @return 若有SIM卡返回SIM卡序列号，否则为空
	 */
	public static String getIccid()
	{
        return ((TelephonyManager) gameContext().getSystemService(Context.TELEPHONY_SERVICE)).getSimSerialNumber();
	}


	/**
	 * 获取机型，并替换可能存在的空格成下划线
	 * @return 机型名称
	 */
	public static String getModel()
	{
		String model = android.os.Build.MODEL;
		// Each space becomes an underscore, so "A B 1" becomes "A_B_1".
		return model.replace(' ', '_');
	}

	/**
	 * 获取网络类型
     * @return W（Wifi）, G（移动网络）或 None
	 */
	public static String getNetworkType()
	{
        ConnectivityManager cm = (ConnectivityManager) gameContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Wi-Fi is checked first, so when both networks are connected the result is "W". A null
        // NetworkInfo of either type counts as not connected.
        if (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED)
            return "W";
        else if (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED)
            return "G";
        else
            return "None";
	}

    /**
     * 拨打电话
     * @param telNum 电话号码
     */
	public static void dial(String telNum)
	{
        // ACTION_CALL places the call directly instead of opening the dialer; the number is
        // appended after the tel: scheme, so "123" becomes tel:123.
        Intent phoneIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telNum));
        gameActivity().startActivity(phoneIntent);
	}

	/**
	 * 震动
	 */
	public static void vibrat()
	{
        Vibrator vibrator = (Vibrator)gameActivity().getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        // The pattern {100, 600} waits 100 ms and then vibrates for 600 ms; repeat index -1 plays
        // it once.
        vibrator.vibrate(new long[]{100, 600}, -1);
	}

	/**
	 * 打开网页
	 * @param url 地址
	 */
	public static void link(String url)
	{
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Works like openUrl() but starts from getContext(), so there is no application fallback.
        getContext().startActivity(intent);
	}

	public static void showExitWarning() {
        // An empty message is posted to a handler on the main looper, so the dialog is built on
        // the UI thread whatever thread calls this method.
        Handler handler = new Handler (gameContext().getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
				// exitHandle() returns true when the payment adapter takes over exit, as
				// EGameCharge does with its own prompt; only on false is this dialog shown.
				if (!PayHelper.exitHandle())
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(JniUtil.getContext());
					// The title, message and button texts all come from the native
					// getLocalString() by key.
					builder.setTitle(JniUtil.getLocalString("tip"))
					.setMessage(JniUtil.getLocalString("exit_tip"))
					.setPositiveButton(JniUtil.getLocalString("confirm"), new DialogInterface.OnClickListener() {
						
						public void onClick(DialogInterface dialog, int which) {
							// The activity is finished and then the process is killed, so the app
							// ends instead of staying in the background.
							JniUtil.gameActivity().finish();
							android.os.Process.killProcess(android.os.Process.myPid());
						}
					})
					.setNegativeButton(JniUtil.getLocalString("cancel"), new DialogInterface.OnClickListener() {
						
						public void onClick(DialogInterface dialog, int which) {
							// Cancel only lets the dialog close.
							return ;
						}
					});
					
					AlertDialog alert = builder.create();
					alert.show();
				}
            }
        };
        handler.sendEmptyMessage(0);
	}

	/**
	 * Declared native; returns the localized text for a key such as "exit_tip".
	 */
	public native static String getLocalString(String key);

	public native static void soundControl(boolean lock);

	public native static void videoDone(String filePath);
}
