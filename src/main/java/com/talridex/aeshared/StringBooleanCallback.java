/*
 * Callback interface that delivers a string result together with a checked flag.
 */
package com.talridex.aeshared;

public interface StringBooleanCallback
{
	void onResult(String result, boolean checked);        	
}
