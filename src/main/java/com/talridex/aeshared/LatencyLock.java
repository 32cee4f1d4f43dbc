/*
 * Serves as the monitor object that LatencySignal locks, waits and notifies on.
 */
package com.talridex.aeshared;

final class LatencyLock
{
	LatencyTester detector;
	
	LatencyLock(LatencyTester detector)
	{
		this.detector = detector;
	}
}
