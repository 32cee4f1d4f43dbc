/*
 * Holds one integer constant, baseStyleId.
 */
package com.talridex.aeshared;

public final class StyleIds
{
public static final int baseStyleId = 2131689473;
}
