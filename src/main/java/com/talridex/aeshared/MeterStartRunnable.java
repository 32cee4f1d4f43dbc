package com.talridex.aeshared;

import android.os.Handler;

final class MeterStartRunnable implements Runnable
{
	/// Constructor
	MeterStartRunnable(final VirtualKeyboardPanel host)
	{
		owner = host;
	}
	
	@Override
	public final void run()
	{
		// new Handler() binds to the calling thread's Looper. The first meter update fires 200
		// ms later.
		owner.handler = new Handler();

		owner.handler.removeCallbacks(owner.updater);
		owner.handler.postDelayed(owner.updater, 200L);
	}

	/// Members
	final VirtualKeyboardPanel owner;
}
