/*
 * Auto-resetting flag used as a handoff. signal sets the flag and wakes one waiter, and await
 * blocks until the flag is set and then clears it, so each signal releases one await.
 */
package com.talridex.aeshared;

final class LatencySignal
{
	LatencyLock lock;
	boolean signaled;
	LatencyTester detector;
	
	LatencySignal(LatencyTester detector)
	{
		this.detector = detector;
		lock = new LatencyLock(this.detector);
		signaled = false;
	}
	
	public final void await()
	{
		synchronized(lock)
		{
			// The loop re-checks the flag after every wakeup. A signal sent before await is called
			// is not lost, because the flag is already true.
			while (!signaled)
			{
				try
				{
					lock.wait();
				} catch (InterruptedException e)
				{
				}
			}
			
			// Consumes the signal; an interrupt during the wait is ignored.
			signaled = false;
		}
	}
	
	public final void signal()
	{
		synchronized(lock)
		{
			signaled = true;
			lock.notify();
		}
	}
}
