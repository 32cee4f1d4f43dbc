package com.talridex.aeshared;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;

/**
 * Holds columns filled in order. Only currentColumn is drawn and receives touches.
 */
final public class ComponentPager {

    ComponentPager(int i_maxHeight, boolean i_reverseStacking, int i_bottomOffset) {
        m_maxHeight = i_maxHeight;
        m_BottomOffset = i_bottomOffset;
        ComponentColumn mixerColumn = new ComponentColumn(m_maxHeight, i_reverseStacking, i_bottomOffset);
        reverseStacking = i_reverseStacking;
        columns.add(mixerColumn);
        // currentColumn is the one shown. getCurrentColumn is the last one, where adding happens.
        currentColumn = mixerColumn;
        currentIndex = 0;
    }

    /**
     * Add a component to this pager
     *
     * @param i_MixerComponent the component
     * @return true if this component could be added
     */
    final boolean addComponent(MixerChannelBase i_MixerComponent) {
        // May not be bigger than m_maxHeight

        if (i_MixerComponent.getPageCount() > m_maxHeight) {
            // A component taller than a column is asked to shrink. If it still does not fit, it is
            // logged and rejected below.
            i_MixerComponent.setPageOffset(m_maxHeight);
        }

        if (i_MixerComponent.getPageCount() <= m_maxHeight) {
            // Earlier columns are never refilled. A component that fails the last column is tried
            // once in a new column, and that column stays even if the component is rejected there
            // too.
            if (!getCurrentColumn().add(i_MixerComponent)) {
                columns.add(new ComponentColumn(m_maxHeight, reverseStacking, m_BottomOffset));

                if (!getCurrentColumn().add(i_MixerComponent)) {
                    return false;
                } else {
                    return true;
                }
            } else {
                return true;
            }
        }
        else {
            AE5MobileActivity.appendLog("addComponent2 failed for " + i_MixerComponent.getName() + ", m_TotalAllowedHeight = " + m_maxHeight + "i_MixerComponent.getHeight() = " + i_MixerComponent.getPageCount());
            return false;
        }
    }

    final int getColumnCount() {
        return columns.size();
    }

    final int getCurrentIndex() {
        return currentIndex;
    }

    final ComponentColumn getCurrentColumn() {
        // Always the last column, not necessarily the displayed one.
        return columns.get(columns.size() - 1);
    }

    final void draw(Canvas i_canvas, Paint i_paint, Rect i_clipRectangle) {
        
        currentColumn.draw(i_canvas, i_paint, i_clipRectangle);
    }

    public final void setCurrentIndex(int i_Index) {
        // The same index returns early, with no redraw.
        if (this.currentIndex == i_Index) {
            return;
        }

        // The index wraps, so with 3 columns index 4 selects column 1.
        currentIndex = i_Index % columns.size();
        currentColumn = columns.get(currentIndex);

        // Invalidate will force a redraw of the canvas
        if (AE5MobileActivity.m_activity != null) {
            // Redraws only while the activity exists.
            AE5MobileActivity.m_activity.gfxView.invalidate();
        }
    }
    
    protected int m_maxHeight;
    ComponentColumn currentColumn;
    private ArrayList<ComponentColumn> columns = new ArrayList<>();
    private int currentIndex;
    private boolean reverseStacking = true;
    private int m_BottomOffset = 0;

    /**
     * Notify the touched component(s)
     *
     * @param i_x the screen x
     * @param i_y the screen y
     */
    public boolean onTouchDown(int i_x, int i_y) {
        return currentColumn.onTouchDown(i_x, i_y);
    }

    /**
     * Notify the component from a touch move
     *
     * @param i_x the screen x
     * @param i_y the screen y
     */
    public boolean onTouchMove(int i_x, int i_y) {
        return currentColumn.onTouchMove(i_x, i_y);
    }

    /**
     * Notify the component from a touch up
     *
     * @param i_x the screen x
     * @param i_y the screen y
     */
    public boolean onTouchUp(int i_x, int i_y) {
        return currentColumn.onTouchUp(i_x, i_y);
    }

    /**
     * Asks the current column whether Y is visible on the pager
     *
     * @param i_y the screen y
     */
    public boolean isYVisible(int i_y) {
        if (currentColumn != null) {
            return currentColumn.isYVisible(i_y);
        }
        return false;
    }
        
    public void notifyLayoutChanged(boolean i_isTarget, int i_index)
    {
        // Every column, so hidden columns are current when paged in.
        for(ComponentColumn column : columns)
        {
            column.notifyLayoutChanged(i_isTarget, i_index);
        }       
    }  
}
