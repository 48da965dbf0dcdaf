/*
 * A Dialog that showDialog() shows and then blocks on by running Looper.loop() on the calling
 * thread. endDialog() dismisses the dialog, stores the result and posts a message whose handler
 * throws; showDialog() catches that exception, which ends the loop, and returns the stored value.
 * The constructor casts its context to Activity.
 */
package com.android.jni.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class MessageBoxAndroid extends Dialog {
	private int m_result;
	private Handler m_handle;

	public MessageBoxAndroid( Context context )
	{
		super( context );
		setOwnerActivity( (Activity)context );
		onCreate( );
	}
	public Handler getHandle( )
	{
		return this.m_handle;
	}
	public void setHandle( Handler handle )
	{
		this.m_handle = handle;
	}

	protected void onCreate( )
	{

	}
	public void endDialog( int result )
	{
		this.dismiss(  );
		this.m_result = result;
		Message msg = m_handle.obtainMessage(  );
		m_handle.sendMessage( msg );
	}

	public int showDialog(  )
	{
		m_handle = new Handler(  )
		{
			public void handleMessage( Message msg ) 
			{
				throw new RuntimeException( );
			}			
		 };			 
		 
		super.show(  );		
		
		// 进入消息循环阻塞，直到对话框结束时抛出异常退出
	    try
	    {
	    	Looper.getMainLooper(  );
	    	Looper.loop(  );	    
	    }
	    catch(RuntimeException e )
    	{}
    	
    	return m_result;
	}
}
