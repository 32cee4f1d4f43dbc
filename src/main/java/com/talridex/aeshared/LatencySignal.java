package com.talridex.aeshared;

/**
 * A signal sent before await is remembered, and each await consumes one signal.
 */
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
			if (!signaled)
			{
				try
				{
					lock.wait();
				} catch (InterruptedException e)
				{
				}
			}
			
			// Cleared even when the wait ended through an interrupt, which is ignored.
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
