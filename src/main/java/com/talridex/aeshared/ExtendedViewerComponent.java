/*
 * Adds no members to ViewerComponent; it only tags implementing viewers by type.
 */
package com.talridex.aeshared;

public interface ExtendedViewerComponent extends ViewerComponent {
}
