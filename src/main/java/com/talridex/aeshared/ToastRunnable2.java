/*
 * Runnable that shows its message as a long toast on the main activity; it skips the toast when
 * the activity is null or finishing.
 */
package com.talridex.aeshared;

import android.widget.Toast;

final class ToastRunnable2 implements Runnable
{
	final String message;
	
	ToastRunnable2(String str)
	{
		this.message = str;
	}
	
	@Override
	public final void run()
	{
	  try
      {
          // Any exception from building or showing the toast is logged through
          // AE5MobileActivity.logError instead of being thrown.
          if (AE5MobileActivity.m_activity != null && !AE5MobileActivity.m_activity.isFinishing())
        	  Toast.makeText(AE5MobileActivity.m_activity, message, Toast.LENGTH_LONG).show();
      }
      catch (Exception e)
      {
    	  String logMess = "Exception in showMessage2, Toast.makeText "+e;
	      AE5MobileActivity.logError(logMess);
      }				  
	}
};
