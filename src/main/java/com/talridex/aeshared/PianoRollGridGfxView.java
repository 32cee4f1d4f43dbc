/*
 * Draws a popup panel of grid-size labels in three columns, highlights the label that matches the
 * current project's grid setting, and turns a tap position into a new grid setting on the project.
 * positionDialog stores the hosting dialog, sizes and places its window, and sets the flag that
 * lets onDraw paint. Until then, onDraw returns without drawing. selectGridSize writes the grid
 * option and size to the current project and invalidates the view, so onDraw re-reads them. The
 * label index is the shared key: onDraw maps the project's grid-size code to an index, and
 * selectGridSize maps an index back to a code, so both switches must stay in step.
 */
package com.talridex.aeshared;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.talridex.aenative.AudioEngineApi;

import java.util.Vector;

/**
 * A view for selection of a piano roll grid size
 */
public class PianoRollGridGfxView extends View
{
    /**
     * Layout sizes in pixels. The constructor overwrites these literal defaults with
     * density-scaled values, and because the fields are static, every instance shares the latest
     * values.
     */
    static int gridRowHeight = 33;
    static int gridColumnWidth = 44;
    /**
     * Set from DipToPix(0.0f) in the constructor and added to the title baseline and to every row
     * position.
     */
    static int gridOffset;
    static int gridLeftMargin = 10;
    /**
     * A tap this many pixels before a column or row boundary already counts as the next column or
     * row, so taps slightly left of or above a label still select it.
     */
    static int columnHitMargin = 8;
    static int rowHitMargin = 7;
    
    private Paint paint = new Paint();
    
    /**
     * Stays false until positionDialog runs, and onDraw paints nothing while it is false.
     */
    private boolean dialogShown = false;
    /**
     * Popup window size in pixels, converted in the constructor from 140 x 165 dp and applied in
     * positionDialog.
     */
    private int dialogWidth;
    private int dialogHeight;
    
    Dialog dialog;

    /**
     *  Sets up the styling information
     */
    public PianoRollGridGfxView( Context context, AttributeSet attrs )
    {
        super( context, attrs );
        
        gridRowHeight = GfxView.DipToPix( 33.0f );
        gridColumnWidth = GfxView.DipToPix( 44.0f );
        gridOffset = GfxView.DipToPix ( 0.0f );
        gridLeftMargin = GfxView.DipToPix ( 10.0f );
        
        columnHitMargin = GfxView.DipToPix( 8.0f );
        rowHitMargin = GfxView.DipToPix( 7.0f );

        // The label list is static and filled once, so a second instance does not append a
        // duplicate set. Order matters: the position in the list is the selection index used by
        // onDraw and selectGridSize, and index 0 means no grid.
        if (gridSizeLabels.size() == 0)
        {
            gridSizeLabels.add("OFF");
            gridSizeLabels.add("DYN");
            gridSizeLabels.add("BAR");
            gridSizeLabels.add("1/4");
            gridSizeLabels.add("1/8");
            gridSizeLabels.add("1/16");
            gridSizeLabels.add("1/32");
            gridSizeLabels.add("1/4T");
            gridSizeLabels.add("1/8T");
            gridSizeLabels.add("1/16T");
            gridSizeLabels.add("1/32T");
        }
        
        setOnTouchListener( new PianoRollTouchListener( this ) );
        
        // Set the size of the popup dialog
        dialogWidth = GfxView.DipToPix(140.0f);
        dialogHeight = GfxView.DipToPix( 165.0f );
    }

    @Override
    public boolean performClick()
    {
        return super.performClick();
    }
    
    @Override
    protected void onSizeChanged( int w, int h, int oldw, int oldh )
    {
        super.onSizeChanged( w, h, oldw, oldh );
    }

    /**
     * Replaces the dialog window's size with dialogWidth x dialogHeight and puts its top-left
     * corner at (xPos - width/2, yPos), which centres the popup horizontally on xPos with its top
     * edge at yPos. Example: if the width converts to 420 px and xPos is 600, the window's x is
     * 600 - 210 = 390.
     */
    public final void positionDialog( final Dialog dialog, int xPos, int yPos )
    {
        this.dialog = dialog;
        
        DisplayMetrics metrics = new DisplayMetrics();
        AE5MobileActivity.m_activity.getWindowManager().getDefaultDisplay().getMetrics( metrics );
        
        // place the dialog horizontally centered on xPos
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        // Copying the current attributes first keeps every window setting other than size,
        // position and gravity unchanged.
        wmlp.copyFrom( dialog.getWindow().getAttributes() );
        
        wmlp.width = dialogWidth;
        wmlp.height = dialogHeight;

        wmlp.x = xPos - (wmlp.width / 2);
        wmlp.y = yPos;
        // TOP|LEFT gravity makes x and y offsets from the top-left corner rather than from a
        // centred position.
        wmlp.gravity = Gravity.TOP | Gravity.LEFT;
        
        dialog.getWindow().setAttributes( wmlp );

        dialogShown = true;      
    }

    static Vector<String> gridSizeLabels = new Vector<String>();
    
    /**
     * Set on each draw and read by selectGridSize, so hit-testing uses the value from the latest
     * onDraw and is 0 before the first draw.
     */
    private int topMargin;

    @Override
    public void onDraw( Canvas c )
    {
        try
        {
            if (dialogShown == false)
                return;
            
            // draw faceplate background
            paint.setColor( Color.rgb( 54, 54, 54 ) );
            paint.setStyle( Paint.Style.FILL );
            c.drawRect( 0, 0, getWidth(), getHeight(), paint );
            
            int viewWidth = getWidth();
            
            // Five raw pixels, not converted from dp like the other sizes.
            topMargin = 5;
            int fontSize = GfxView.DipToPix(13.0f);
            
            // Baseline of the first label row: the title baseline (topMargin + gridOffset +
            // fontSize) plus one row height.
            int row2 = (int)(topMargin + gridOffset + gridRowHeight + fontSize);
            
            paint.setAntiAlias( true );
            paint.setTextSize( fontSize );
            float textWidth = paint.measureText( "Grid size:" );
            paint.setColor( Color.rgb( 183, 148, 88 ) );
            // The title is centred by starting it half the leftover width in from the left edge.
            c.drawText( "Grid size:", (viewWidth - textWidth) / 2, topMargin + gridOffset + fontSize, paint );
            
            // Both branches below always replace this initial 5. The result is index 0 (OFF) when
            // the project has no grid, otherwise the index whose engine code matches getGridSize.
            // An unlisted code is logged and also shown as OFF.
            int currentSelection = 5;
            if (AudioEngineApi.getCurrentProject().getGridOption() != com.talridex.aenative.GridOption.NO_GRID)
            {            
                int midiSelection = AudioEngineApi.getCurrentProject().getGridSize();
                switch (midiSelection)
                {
                // These codes are the inverse of the ones written in selectGridSize, so adding a
                // label needs a matching case in both places.
                case 100:
                    currentSelection = 1;
                    break;
                case 21:
                    currentSelection = 2;
                    break;
                case 23:
                    currentSelection = 3;
                    break;
                case 24:
                    currentSelection = 4;
                    break;
                case 25:
                    currentSelection = 5;
                    break;
                case 26:
                    currentSelection = 6;
                    break;
                case 33:
                    currentSelection = 7;
                    break;
                case 34:
                    currentSelection = 8;
                    break;
                case 35:
                    currentSelection = 9;
                    break;
                case 36:
                    currentSelection = 10;
                    break;
                default:
                    Log.e("AppLog", "Error: wrong piano roll grid size!");
                    currentSelection = 0;
                    break;
                }
            }
            else
            {
                currentSelection = 0;
            }
            
            // Labels flow three per row: index i goes to column i%3 and row i/3. Example: i = 7
            // gives column 1, row 2, so x = gridLeftMargin + gridColumnWidth and the text baseline
            // is row2 + 2*gridRowHeight.
            for (int i=0; i<gridSizeLabels.size(); i++)
            {
                float xPos = gridLeftMargin + (i%3)*gridColumnWidth;
                float yPos = (i/3)*gridRowHeight  + row2;
                
                int color = Color.rgb( 183, 148, 88 );
                if (currentSelection == i)
                    color = MiscGui.penColors[2]; 

                paint.setColor( color  );
                c.drawText( gridSizeLabels.get(i), xPos, yPos, paint );
            }
            
            paint.setAntiAlias( false );
            
        }
        catch (Exception ex)
        {
            // Any exception during drawing is only logged, and the frame keeps whatever had been
            // drawn before the failure.
            Log.e("AppLog", "Exception: " + ex.getMessage());
        }
    }
    
    /**
     * Hit-tests a tap given in this view's pixel coordinates. Column and row are found separately,
     * each against threshold lines that sit one hit margin before the column or row boundary. The
     * method then writes the chosen grid option and size to the current project and requests a
     * redraw.
     */
    final void selectGridSize(int x, int y)
    {
        // Calculte column first
        int columnWidth = gridLeftMargin;
        int graphicsWidth = gridColumnWidth;
        int columnSel = 0;
        // Example, if the converted sizes were margin 30, column width 132 and hit margin 24: x >=
        // 270 picks column 2, x >= 138 picks column 1, and anything smaller, including a negative
        // x, picks column 0.
        if (x >= columnWidth + 2*graphicsWidth-columnHitMargin)
            columnSel = 2;
        else if (x >= columnWidth + graphicsWidth-columnHitMargin)
            columnSel = 1;
        
        // ..then row
        int rowHeight = topMargin + gridOffset + gridRowHeight;
        int graphicsHeight = gridRowHeight;
        int rowSel = 0;
        if (y >= rowHeight + 3*graphicsHeight-rowHitMargin)
            rowSel = 3;
        else if (y >= rowHeight + 2*graphicsHeight-rowHitMargin)
            rowSel = 2;
        else if (y >= rowHeight + 1*graphicsHeight-rowHitMargin)
            rowSel = 1;

        // now select using 2D coordinates
        int sel = rowSel*3 + columnSel;
        if (sel >= PianoRollGridGfxView.gridSizeLabels.size())
        	sel = PianoRollGridGfxView.gridSizeLabels.size()-1;
        
        // Index 0 turns snapping off and leaves the stored grid size as it was. Any other index
        // turns snapping on, and the switch below then sets the size code.
        if (sel == 0)
        {
            AudioEngineApi.getCurrentProject().setGridOption(com.talridex.aenative.GridOption.NO_GRID);
        }
        else
        {
            AudioEngineApi.getCurrentProject().setGridOption(com.talridex.aenative.GridOption.SNAP_TO_GRID);
        }
        
        switch (sel)
        {
        case 0:
            break;
        case 1:
            AudioEngineApi.getCurrentProject().setGridSize( 100 );
            break;
        case 2:
            AudioEngineApi.getCurrentProject().setGridSize( 21 );
            break;
        case 3:
            AudioEngineApi.getCurrentProject().setGridSize( 23 );
            break;
        case 4:
            AudioEngineApi.getCurrentProject().setGridSize( 24 );
            break;
        case 5:
            AudioEngineApi.getCurrentProject().setGridSize( 25 );
            break;
        case 6:
            AudioEngineApi.getCurrentProject().setGridSize( 26 );
            break;
        case 7:
            AudioEngineApi.getCurrentProject().setGridSize( 33 );
            break;
        case 8:
            AudioEngineApi.getCurrentProject().setGridSize( 34 );
            break;
        case 9:
            AudioEngineApi.getCurrentProject().setGridSize( 35 );
            break;
        case 10:
            AudioEngineApi.getCurrentProject().setGridSize( 36 );
            break;
        };

        // Redrawing makes onDraw re-read the project and move the highlight.
        invalidate();
    }
    
}
