package com.talridex.aeshared;

/**
 * The pot image type
 *
 */
enum PotImageType {
    /**
     * The rotation normal type
     */
	ROTATION_NORMAL, 
	
	/**
	 * The rotation small type
	 */
	ROTATION_SMALL, 
	
	/**
	 * The rotation big type
	 */
	ROTATION_BIG, 
	
	/**
	 * The Ferox normal type
	 */
	FEROX_NORMAL, 
	
	/**
	 * The Ferox large type
	 */
	FEROX_LARGE
}
