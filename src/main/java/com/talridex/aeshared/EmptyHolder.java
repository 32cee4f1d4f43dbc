/*
 * Declares a final class that has no fields or methods.
 */
package com.talridex.aeshared;

public final class EmptyHolder
{
}
