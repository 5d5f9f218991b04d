/*
 * Base for background web requests: subclasses do their work off the main thread and report
 * through sendMessage to the handler given at construction.
 */
package com.android.shakhisarees.services;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public abstract class CommonService extends AsyncTask<Object, String, String> {

	private Handler messenger;	
	
	public CommonService(Handler handler, Context ctx) { 
		messenger = handler;
		
	}
	/**
	 * The result code goes in arg1, the task id in arg2 and the payload in obj; nothing is sent
	 * when there is no handler.
	 */
	public void sendMessage(int resultCode, int task, Object result){
		try {
			if (messenger != null) {
				Message msg = Message.obtain();
				msg.arg1 = resultCode;
				msg.arg2 = task;
				msg.obj = result;
				messenger.sendMessage(msg);				
			}
		}catch(Exception e){
			Log.w(getClass().getName(), "Exception sending message", e);
		}
	}
	
}
