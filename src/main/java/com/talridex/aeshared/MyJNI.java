/*
 * Declares static native methods, implemented outside Java, that exchange short PCM buffers and
 * float render buffers with the native audio engine. Each array travels with an explicit frame or
 * element count, so callers must keep the two consistent.
 */
package com.talridex.aeshared;

public class MyJNI {

// Native methods

	public static final native boolean Sample_GetGraphicalSampleDataArray2( long samplePointer, float[] bufferArray, int bufferArraySize, int channelNr, float h, int firstPixelToRender, int lastPixelToRender, int numSamplesInWave, int width);
	  
	public static final native boolean CalcNextBlock( short[] buf, int nrFrames, boolean linear );
	  
	public static final native boolean SetMetronomeData( short[] stereoSamples, int nrOfFrames, boolean dummy );

	public static final native float StoreRecording( short[] stereoSamples, int nrOfFrames, boolean mono);
	
	public static final native void FillWavFile(short[] buf, int size);

	public static final native boolean GetRealTimePCG(float[] floatData, int floatDataSize, long samplePointer, double zoom, int lowerLimit, int upperLimit, int channelNr, float gainLevel, int width, int maxFileChannels);

}
