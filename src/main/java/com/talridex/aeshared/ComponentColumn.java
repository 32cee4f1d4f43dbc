/*
 * Stacks mixer channel components within a fixed height budget, assigning each its top through
 * setPage as it is added, and routes drawing and touch events to them. add places components with
 * increasing tops starting at the bottom offset, or with decreasing tops ending at it, depending
 * on the stacking flag. It refuses any component that would exceed the maximum height. A
 * touch-down selects the first component whose vertical span contains y. Moves and the following
 * touch-up then go to that component, and touch-up clears the selection.
 */
package com.talridex.aeshared;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;

final public class ComponentColumn {

    /**
     * In forward mode usedHeight starts at the offset, so the offset counts against m_maxHeight:
     * with a maximum of 300 and an offset of 20, only 280 of component height fits. In reverse
     * mode usedHeight starts at 0.
     */
    ComponentColumn(int i_maxHeight, boolean i_reverseStacking, int i_bottomOffset) {
        m_maxHeight = i_maxHeight;
        components = new ArrayList<MixerChannelBase>();
        usedHeight = 0;
        reverseStacking = i_reverseStacking;
        m_BottomOffset = i_bottomOffset;
        if (!reverseStacking)
            usedHeight = m_BottomOffset;
    }
    
    /**
     * An exact fill is allowed: usedHeight 250 plus a 50-high component against a maximum of 300
     * still fits.
     */
    public boolean canAdd(MixerChannelBase i_element) {
        return usedHeight + i_element.getPageCount() <= m_maxHeight;
    }

    boolean add(MixerChannelBase i_element) {
        
        if (canAdd(i_element)) {
            components.add(i_element);
            
            // Reverse mode grows usedHeight before placing, so each top sits above the previous
            // one: offset 500 with heights 100 then 50 gives tops 400 and 350.
            if (reverseStacking) {
                usedHeight += i_element.getPageCount();
                i_element.setPage(m_BottomOffset - usedHeight);                                                       
            } else {
                // Forward mode places at the running total and then grows it: offset 20 with
                // heights 100 then 50 gives tops 20 and 120.
                i_element.setPage(usedHeight);
                usedHeight += i_element.getPageCount(); 
            }
                
            return true;
        }
        else
            return false;
    }
    
    /**
     * Paints in insertion order, skipping components whose bounds miss the clip rectangle.
     */
    final void draw(Canvas i_canvas, Paint i_paint, Rect i_clipRectangle)
    {
        for(MixerChannelBase component : components)
        {
            if (!Rect.intersects(i_clipRectangle, component.getBounds())) 
                continue;
 
            // Give the component to paint itself
            component.paintChannel(i_canvas, i_paint);
        }
    }
    
    /**
     * getPageSize serves as a component's top and getPageCount as its height, so y must lie in
     * [top, top + height). The search stops at the first span hit: if that component declines,
     * false is returned without trying later ones.
     */
    public boolean onTouchDown(int i_x, int i_y)
    {  
        // Check if one of our components is touched, and notify them
        for(MixerChannelBase mixerComponent : components)
        {
            if(i_y >= mixerComponent.getPageSize() && i_y < (mixerComponent.getPageSize() + mixerComponent.getPageCount()))
            {
                if(mixerComponent.onTouchDown(i_x, i_y))
                {
                    // Remembered so the following moves and touch-up reach this component even
                    // after the finger leaves its span.
                    hoveredComponent = mixerComponent;
                    return true;
                }
                return false;
            }
        }
        
        return false;
    }
    
    /**
     * Without a component accepted at touch-down, moves are not consumed.
     */
    public boolean onTouchMove(int i_x, int i_y)
    {
        // Check if one of our components is touched, and notify them
        if(hoveredComponent != null)
        {
            return hoveredComponent.onTouchDrag(i_x, i_y);
        }
        return false;
    }
    
    /**
     * Always returns true and clears the selection, whether or not a component was selected.
     */
    public boolean onTouchUp(int i_x, int i_y)
    {        
        if(hoveredComponent != null)
        {
            hoveredComponent.onTouchUp(i_x, i_y);
        }
        
        hoveredComponent = null;
        
        return true;
    }
    
    /**
     * Uses the same span test as onTouchDown, so a y in a gap between spans is not visible.
     */
    public boolean isYVisible(int i_y)
    {
        for(MixerChannelBase mixerComponent : components)
        {                                    
            if(i_y >= mixerComponent.getPageSize() && i_y < (mixerComponent.getPageSize() + mixerComponent.getPageCount()))
                return true;
        }
        return false;
    }
    
    /**
     * Every component in this column receives the same target flag and index.
     */
    public void notifyLayoutChanged(boolean i_isTarget, int i_index) {                                  
        for(MixerChannelBase mixerComponent : components)
        {                                                
            mixerComponent.setTarget(i_isTarget, i_index);
        }                
    }
    
    public int getMaxHeight() {
        return m_maxHeight;
    }
    
    public int getUsedHeight() {
        return usedHeight;
    }
                        
    protected int m_maxHeight;
    ArrayList<MixerChannelBase> components;
    private int usedHeight;
    private MixerChannelBase hoveredComponent = null;
    private boolean reverseStacking = true;
    private int m_BottomOffset = 0;
}
