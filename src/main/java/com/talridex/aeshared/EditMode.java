/*
 * Lists six editing modes as enum constants, with no fields or behaviour.
 */
package com.talridex.aeshared;

enum EditMode {
    MOVE_MODE, 
    
    SPLIT_MODE, 
    
    RANGE_MODE,
    
    DRAW_MODE, 
    
    DELETE_MODE, 
    
    EDIT_MODE
}
