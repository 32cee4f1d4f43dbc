/*
 * Declares an interface with no methods, so implementing it only tags a type.
 */
package com.talridex.aeshared;

public interface ComponentMarker {    
}
