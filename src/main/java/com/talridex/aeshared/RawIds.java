/*
 * Holds two integer constants, firstId and secondId.
 */
package com.talridex.aeshared;

public final class RawIds
{
public static final int firstId = 2131427328;
public static final int secondId = 2131427329;
}
