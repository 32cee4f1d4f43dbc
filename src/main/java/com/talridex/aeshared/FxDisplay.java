/*
 * Provides a full-screen editor for one insert effect's parameters. It draws a titled list of
 * parameter rows, each with a name, a value label with its unit and a knob on a horizontal track,
 * plus delete and back buttons, and page dots when the list spans several pages. The constructor
 * fixes the whole layout in pixels and pages the list if it does not fit. Touches follow down,
 * move, up: a press on a row drags that parameter's value from x, a press below the list picks a
 * page, and the buttons act on release. Every read of the insert looks it up anew through
 * getPresetBank from trackId, presetId and isLive.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.NinePatchDrawable;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageButton;

import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.Insert;
import com.talridex.aenative.Parm;
import com.talridex.aenative.ParmVector;

import java.util.Vector;

public final class FxDisplay implements ExtendedViewerComponent
 {
   private Paint paint;
   private Rect clipBounds;
   private int width;
   private int height;
   private int left;
   private int rowsTop;
   private int rowSpacing;
   private int headerHeight;
   private NinePatchDrawable cellBackground;
   private boolean deletePressed;
   private boolean backPressed;
   /**
    * These are set in OnActionDown for a row press or a press below the list, read by
    * OnActionMoveDown, and cleared on release.
    */
   private boolean dragging;
   private boolean scrolling;
   private int deleteX;
   private int backX;
   private int buttonsY;
   private int buttonWidth;
   private ImageButton presetsButton;
   private ImageButton removeButton;
   private int sidePadding;
   /**
    * rowHeight is the row pitch: the cell background height plus rowSpacing, unless the
    * constructor squeezes it so that two rows fit.
    */
   private int rowHeight;
   private int contentWidth;
   /**
    * Text is drawn at textScale and knobs are lifted by scaleOffset; they stay 1 and 0 unless rows
    * had to shrink below the cell height.
    */
   private float textScale;
   private int scaleOffset;
   private int knobSize;
   private int knobTrackWidth;
   private int knobOffset;
   /**
    * Cleared by cleanUp, the back and delete buttons and FxRemoveButtonListener; painting and
    * EffectPopupMenuListener stop while it is false.
    */
   boolean active;
   private int columnGap;
   private int knobStart;
   /**
    * trackLength is the pixel length of the knob's travel; setValueFromX maps x onto
    * 0..trackLength, and OnPaint maps a value back onto it.
    */
   private int trackLength;
   /**
    * selectedIndex is the absolute parameter index being dragged, or -1 when no drag is under way.
    */
   private int selectedIndex;
   private int currentPage;
   private int rowsPerPage;
   private int pageCount;
   /**
    * columnsLeft and columnWidth lay out the page dots: dots sit on every other column, starting
    * at columnsLeft.
    */
   private int columnsLeft;
   private int columnWidth;
   /**
    * Presses below listBottom pick a page rather than a row; it equals height when the list is not
    * paged.
    */
   private int listBottom;
   private int bottomMargin;
   private int maxColumnWidth;
   int touchX;
   int touchY;
   private NinePatchDrawable backgroundDrawable;
   private String title;
   int presetId;
   protected int trackId;
   protected boolean isLive;
   /**
    * Holds the right-edge x of each drawn page dot and is rebuilt on every paint with more than
    * one page; columnIndexAt reads it.
    */
   private Vector<Integer> pageIndicatorEdges;

   /**
    * The paging check calls getPresetBank, so trackId, presetId and isLive must be assigned before
    * it runs, as they are below.
    */
   public FxDisplay(int width, int height, int left, int trackId, boolean isLive, int insertId, String title)
   {
      paint = new Paint();
      clipBounds = new Rect();
      this.width = 0;
      this.height = 0;
      this.left = 0;
      rowsTop = 20;
      rowSpacing = 10;
      headerHeight = 40;
      cellBackground = null;
      deletePressed = false;
      backPressed = false;
      dragging = false;
      scrolling = false;
      sidePadding = 120;
      textScale = 1.0F;
      scaleOffset = 0;
      knobOffset = 26;
      active = false;
      columnGap = 3;
      knobStart = 23;
      selectedIndex = -1;
      currentPage = 0;
      rowsPerPage = 0;
      pageCount = 1;
      bottomMargin = 34;
      maxColumnWidth = 12;
      touchX = 0;
      touchY = 0;
      backgroundDrawable = null;
      this.presetId = -1;
      this.trackId = -1;
      this.isLive = false;

      this.width = width;
      this.height = height;
      this.left = left;
      this.trackId = trackId;
      this.isLive = isLive;
      this.presetId = insertId;
      // Base sizes are given in dip and are converted to pixels before rowsTop is derived from
      // them.
      rowSpacing = GfxView.DipToPix(rowSpacing);
      headerHeight = GfxView.DipToPix(headerHeight);
      rowsTop = headerHeight + rowSpacing;
      sidePadding = GfxView.DipToPix(120.0F);
      columnGap = GfxView.DipToPix(columnGap);
      knobOffset = GfxView.DipToPix(knobOffset);
      knobStart = GfxView.DipToPix(knobStart);
      bottomMargin = GfxView.DipToPix(bottomMargin);
      maxColumnWidth = GfxView.DipToPix(maxColumnWidth);
      pageIndicatorEdges = new Vector<Integer>();

      this.title = title;
      backgroundDrawable = (NinePatchDrawable)AE5MobileActivity.m_activity.getResources().getDrawable(DrawableIds.fx_background);
      backgroundDrawable.setBounds(new Rect(left, 0, left + this.width - 1, this.height));
      cellBackground = (NinePatchDrawable)AE5MobileActivity.m_activity.getResources().getDrawable(DrawableIds.fx_parameter_row);
      rowHeight =
         cellBackground.getIntrinsicHeight() + rowSpacing;
      // The delete button sits 90 dip in from the right edge and the back button 18 dip from the
      // left, both 80 dip above the bottom; OnActionDown hit-tests these same values.
      deleteX = left + this.width - GfxView.DipToPix(90.0F);
      buttonsY = this.height - GfxView.DipToPix(80.0F);
      backX = left + GfxView.DipToPix(18.0F);
      buttonWidth = Session.getInstance().getDeleteInsertButtonBitmap()
          .getWidth();
      contentWidth = this.width - sidePadding * 2;
      knobTrackWidth =
         (int)((double)Session.getInstance().getParameterKnobBitmap().getWidth() * 0.3717D);
      knobSize = Session.getInstance().getParameterKnobBitmap()
          .getWidth();
      // Travel excludes the gap and knob-start margin at both ends plus the knob track width; for
      // example, contentWidth 600, gap 3, start 23 and track width 30 give 600 - 52 - 30 = 518.
      trackLength =
         contentWidth - (columnGap + knobStart) * 2 - knobTrackWidth;
      // The first try gives every row the space from rowsTop to the full height, and listBottom
      // starts at height, so there is no page strip unless paging is needed.
      rowsPerPage = ((listBottom = this.height) - rowsTop) / rowHeight;

      // Not all parameters fit: shrink the layout and split the list into pages
      if(rowsPerPage < getPresetBank().getParms().size()) {

         // Paging reserves bottomMargin at the bottom for the page dots.
         rowsPerPage =
                 (this.height - rowsTop - bottomMargin) / rowHeight;
         // With fewer than two rows, halve the header and try again.
         if (rowsPerPage < 2) {
            headerHeight /= 2;
            rowsTop = headerHeight + rowSpacing;
            rowsPerPage =
                    (this.height - rowsTop - bottomMargin) / rowHeight;
            if (rowsPerPage < 2) {
               // Cut rowSpacing so that two rows fit in the space, but never below zero; for
               // example, cell 60, spacing 10 and remaining 65 give spacing 5 and rowHeight 65.
               int remainingHeight =
                       (this.height - rowsTop - bottomMargin) / 2;
               rowSpacing -=
                       Math.min(rowHeight - remainingHeight, rowSpacing);
               rowHeight = cellBackground.getIntrinsicHeight()
                       + rowSpacing;
               rowsPerPage =
                       (this.height - rowsTop - bottomMargin) / rowHeight;
               // If even zero spacing is too tall, force two rows of half the space each and scale
               // the text and knob offset down; for example, remaining 50 with cell 60 gives
               // scaleOffset 10.
               if (rowsPerPage < 2) {
                  rowsPerPage = 2;
                  rowHeight = remainingHeight;
                  scaleOffset = cellBackground.getIntrinsicHeight()
                          - rowHeight;
                  textScale = rowHeight
                          / (cellBackground.getIntrinsicHeight() + (float)GfxView.DipToPix(10.0F));
               }
            }
         }

         // For example, 7 parameters at 3 rows per page give ceil(7/3) = 3 pages; if rowsPerPage
         // is 0, pageCount stays 1.
         if (rowsPerPage > 0) {
            pageCount =
                    (int)Math.ceil((double)getPresetBank().getParms().size()
                            / (double)rowsPerPage);
         }

         if (pageCount > 0 && this.currentPage >= 0) {
            // Dots alternate with gaps, so n pages need 2n - 1 columns; for example, 3 pages span
            // 5 columns, each capped at maxColumnWidth and centred in the display.
            int columnSpan = pageCount * 2 - 1;
            columnWidth = contentWidth / columnSpan;
            if (columnWidth > maxColumnWidth) {
               columnWidth = maxColumnWidth;
            }
            int columnsWidth = columnSpan * columnWidth;
            int contentHeight = rowsPerPage * rowHeight - rowSpacing;
            // This reduces to rowsTop + contentHeight, the bottom of the last row on a page.
            listBottom = this.height - (this.height - rowsTop - contentHeight);
            columnsLeft =
                    left + (this.width - columnsWidth) / 2;
         }
      }
      active = true;
   }

   /**
    * Looks up the insert on every call rather than keeping a reference; after cleanUp the ids are
    * -1.
    */
   Insert getPresetBank()
   {
    return Misc.getInsertPlugin(trackId, presetId, isLive);
   }

   @Override
   public final void cleanUp()
   {
      active = false;
      trackId = -1;
      presetId = -1;
   }

   /**
    * Adds the Presets and Remove buttons to the activity's shared button row; removeTopButtons
    * clears the whole row.
    */
   @Override
   public final void createTopButtons()
   {
      ButtonRow buttonRow = AE5MobileActivity.m_activity.getDisplayHelper();

      presetsButton = new ImageButton(AE5MobileActivity.m_activity);
      presetsButton.setContentDescription("Presets");
      buttonRow.addImageButton(presetsButton, DrawableIds.presets_button);
      presetsButton.setOnClickListener(new FxPresetsClickListener(this));

      removeButton = new ImageButton(AE5MobileActivity.m_activity);
      removeButton.setContentDescription("Remove");
      buttonRow.addImageButton(removeButton, DrawableIds.remove_button);
      removeButton.setOnClickListener(new FxRemoveButtonListener(this));
   }

   @Override
   public final void removeTopButtons(AE5MobileActivity act)
   {
     ButtonRow row = act.getDisplayHelper();
     row.clearButtons();
     removeButton = null;
   }

   /**
    * Hit-tests in this order: delete button, back button, parameter rows, then the page strip; the
    * first match consumes the event.
    */
   @Override
   public final boolean OnActionDown(int x, int y, long time, MotionEvent event)
   {
      if ((x >= deleteX) && (x <= deleteX + buttonWidth)
          && (y >= buttonsY)) {
         deletePressed = true;
         invalidateView();
         return true;
      }

      if ((x >= backX) && (x <= backX + buttonWidth)
          && (y >= buttonsY)) {
         backPressed = true;
         invalidateView();
         return true;
      }

      if ((x - left >= sidePadding)
          && (x - left <= width - sidePadding)
          && (y > rowsTop) && (y < listBottom)) {
         // The row comes from y plus the page's first index; for example, rowsTop 60, rowHeight
         // 70, y 200 on page 1 with 3 rows per page gives 140/70 + 3 = 5.
         selectedIndex = ((y - rowsTop) / rowHeight) + (currentPage * rowsPerPage);
         ParmVector parms = getPresetBank().getParms();
         if ((selectedIndex >= 0) && (selectedIndex < parms.size())) {
            // The manual override stays on for the duration of the drag and is cleared again in
            // OnActionMoveUp.
            parms.get(selectedIndex).setManualOverride(true);
         }
         // The value jumps to the press position immediately, not only once the finger moves.
         setValueFromX(x);
        dragging = true;
        touchX = x;
        touchY = y;
        return true;
      }

      if ((y >= listBottom)
          && (x - left > sidePadding)
          && (x - left < width - sidePadding)) {
         // A press on the page strip selects the page whose dot edge lies at or right of x.
         currentPage = columnIndexAt(x);
         invalidateView();
         scrolling = true;
         return true;
      }

      return false;
   }

   @Override
   public final boolean OnActionMoveDown(int x, int y, long time, MotionEvent event)
   {
      if (dragging) {
         setValueFromX(x);
         return true;
      }

      if (scrolling) {
         int newPage = columnIndexAt(x);
         // Redraw only when the page actually changes during the move.
         if (newPage != currentPage) {
            currentPage = newPage;
            invalidateView();
         }
         return true;
      }

      return false;
   }

   /**
    * Release performs the pressed button's action, ends any drag and resets all touch state; it
    * always consumes the event.
    */
   @Override
   public final boolean OnActionMoveUp(int x, int y, long time, MotionEvent event)
   {
      boolean wasDragging = false;

      if (deletePressed) {
        PlaybackStopper ps = new PlaybackStopper();
        // The insert is deleted only when the transport reports not playing; otherwise nothing is
        // deleted and the view is just redrawn so the button no longer shows as pressed.
        if(AudioEngineApi.getCurrentProject().getTransport().isPlaying() == false) {
           active = false;
           com.talridex.aenative.AudioBus bus = Misc.getAudioBus(trackId, isLive);
           bus.deleteInsertFx(presetId);
           AE5MobileActivity.m_activity.gfxView.returnToPreviousDisplay();
           ps.restore();
        }
        else {
          wasDragging = true;
        }
      } else if (backPressed) {
        active = false;
        AE5MobileActivity.m_activity.gfxView.returnToPreviousDisplay();
      } 

      // After un-dragging a value of a parameter, we assume
      // the manual override for automation should be disabled
      if(dragging && getPresetBank() != null) {
        ParmVector parms = getPresetBank().getParms();
        if ((selectedIndex >= 0) && (selectedIndex < parms.size())) {
           parms.get(selectedIndex).setManualOverride(false);
           parms.get(selectedIndex).setLastRecordingEntryToUp();
        }
      }

      // All gesture flags are cleared on every release, whichever branch ran.
      deletePressed = false;
      backPressed = false;
      dragging = false;
      scrolling = false;
      selectedIndex = -1;

      if(wasDragging == true) {
        invalidateView();        
      }

      return true;
    }

    @Override
    public final void OnActionZoomX(float factor, int direction)
     {
     }
     
    @Override
    public final void OnActionZoomY(float ZoomFactor)
     {
     }
     
    @Override
    public final void OnActionZoomStart(int x1, int x2)
     {
     }

   @Override
   public final void ShowTimeLineBar(float pos, boolean bClear)
   {
   }

   /**
    * While playing, the menu is suppressed but the event is still consumed; the row index is
    * computed from y alone, and EffectPopupMenuListener range-checks it.
    */
   @Override
   public final boolean OnPopupMenu(int x, int y)
   {
      if(AudioEngineApi.getCurrentProject().getTransport().isPlaying() == true)
       return true;

      int paramIndex = (y - rowsTop) / rowHeight + currentPage * rowsPerPage;
      CharSequence info[] = new CharSequence[1];

      info[0] = AE5MobileActivity.m_activity.getResources().getString(StringIds.enter_value);

      AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity);
      builder.setTitle(AE5MobileActivity.m_activity.getResources().getString(StringIds.parameter_options));
      builder.setItems(info, new EffectPopupMenuListener(this, paramIndex));
      // Create and show the alert dialog
      AlertDialog dialog = builder.create();
      dialog.show();

      return true;
   }

   @Override
   public final void updateForAutomation()
   {
   }

    /**
     * Draws the background before checking for the insert, so a missing insert leaves an empty
     * panel; any exception ends the paint silently.
     */
    @Override
    public final void OnPaint(Canvas canvas, Paint paint, Rect clipRect)
      {
        try {
          if (!active)
            return;

          canvas.getClipBounds(clipBounds);
          backgroundDrawable.draw(canvas);

          if(getPresetBank() == null)
            return;

          Typeface old = GfxView.boldTypeface;
          // The previous typeface is restored only when painting reaches the end.
          Typeface oldPaint = this.paint.getTypeface();
          this.paint.setTypeface(old);

          this.paint.setARGB(255, 231, 180, 86);
          this.paint.setAntiAlias(true);
          this.paint.setTextSize(headerHeight - GfxView.DipToPix(5.0F));
          float titleWidth = this.paint.measureText(title);
          this.paint.setStyle(Paint.Style.FILL);
          canvas.drawText(title, left + (width - titleWidth) / 2.0F, headerHeight - GfxView.DipToPix(5.0F) + (float)GfxView.DipToPix(7.0F), this.paint);
          this.paint.setStyle(Paint.Style.STROKE);
          this.paint.setAntiAlias(false);
          ParmVector parms = getPresetBank().getParms();

          int row = 0;

          // Draws only the current page's slice; for example, page 1 with 3 rows per page and 7
          // parameters covers indices 3 to 5.
          for (int parm = currentPage * rowsPerPage; parm < Math.min((currentPage + 1) * rowsPerPage, parms.size()); ++parm) {
            cellBackground = (NinePatchDrawable)AE5MobileActivity.m_activity.getResources().getDrawable(DrawableIds.fx_parameter_row);
            int drawHeight = cellBackground.getIntrinsicHeight();
            // A squeezed row is clipped to rowHeight so that neighbouring cells do not overlap.
            if (rowHeight < cellBackground.getIntrinsicHeight() + rowSpacing)
              drawHeight = rowHeight;

            Rect r = new Rect(left + sidePadding, rowsTop + rowHeight * row, left + width - sidePadding, rowsTop + rowHeight * row + drawHeight);
            cellBackground.setBounds(r);
            cellBackground.draw(canvas);

            int xOffset2 = GfxView.DipToPix(38.0F);

            // Displays narrower than 420 dip indent the text by 5 dip instead of 38.
            if (width < GfxView.DipToPix(420.0F))
              xOffset2 = GfxView.DipToPix(5.0F);

            this.paint.setARGB(255, 231, 180, 86);
            this.paint.setAntiAlias(true);
            this.paint.setTextSize(textScale * (float)GfxView.DipToPix(15.0F));
            this.paint.setStyle(Paint.Style.FILL);
            canvas.drawText(getPresetBank().getParmName(parm), left + sidePadding + xOffset2, rowsTop + rowHeight * row + textScale * (float)GfxView.DipToPix(28.0F), this.paint);

            String str2draw = getPresetBank().getCurrentValueLabel(parm) + " " + getPresetBank().getUnitName(parm);

            float width = this.paint.measureText(str2draw);

            canvas.drawText(str2draw, left + this.width - sidePadding - width - xOffset2, rowsTop + rowHeight * row + textScale * (float)GfxView.DipToPix(28.0F), this.paint);
            this.paint.setStyle(Paint.Style.STROKE);
            this.paint.setAntiAlias(false);
            ++row;
          }

          Rect source2 = new Rect(0, 0, Session.getInstance().getBackButtonBitmap().getWidth(), Session.getInstance().getBackButtonBitmap().getHeight());

          Rect dst2 = new Rect(deleteX, buttonsY, deleteX + Session.getInstance().getDeleteInsertButtonBitmap().getWidth(), buttonsY + Session.getInstance().getDeleteInsertButtonBitmap().getHeight());

          Bitmap buttonImg = Session.getInstance().getDeleteInsertButtonBitmap();

          if (deletePressed) buttonImg = Session.getInstance().getDeleteInsertButtonPressedBitmap();
          canvas.drawBitmap(buttonImg, source2, dst2, this.paint);

          Rect dst3 = new Rect(backX, buttonsY, backX + Session.getInstance().getBackButtonBitmap().getWidth(), buttonsY + Session.getInstance().getBackButtonBitmap().getHeight());

          Bitmap buttonImg2 = Session.getInstance().getBackButtonBitmap();

          if (backPressed) buttonImg2 = Session.getInstance().getBackButtonPressedBitmap();
          canvas.drawBitmap(buttonImg2, source2, dst3, this.paint);

          parms = getPresetBank().getParms();
          row = 0;

          // This second pass draws knobs over the rows; row advances in the loop header and parm
          // at the end of the body.
          for (int parm = currentPage * rowsPerPage; parm < Math.min((currentPage + 1) * rowsPerPage, parms.size()); ++row) {
            if (getPresetBank() == null) {
              ++parm;
              continue;
            }

            Insert insert = getPresetBank();

            insert.getParms();

            Parm p = getPresetBank().getParms().get(parm);
            Rect source = new Rect(0, 0, knobSize, knobSize);
            double value = p.getValue();
            double min = p.getMinimum();
            double max = p.getMaximum();
            double exp = p.getExponent();
            // A non-positive exponent is logged and treated as linear.
            if (exp <= 0.0D) {
              Log.e("eXtream", "Error: exp was " + String.valueOf(exp));
              exp = 1.0D;
            }
            double pos;
            if (exp == 1.0D)
            {
              // In the linear case, for example, value 0.25 in 0..1 puts the knob a quarter of the
              // way along the track.
              pos = (value - min) / (max - min);
            }
            else
            {
              double v1 = Math.pow(value, 1.0D / exp);
              pos = (v1 - min) / (max - min);
            }

            // The knob's x is knobStart plus the position scaled to trackLength, then shifted left
            // by knobOffset when drawn.
            int xOffset = knobStart + (int)(pos * (double)trackLength);
            Rect dst = new Rect(left + sidePadding + columnGap + xOffset - knobOffset, rowsTop + rowHeight * row + GfxView.DipToPix(27.0F) - scaleOffset, left + sidePadding + columnGap + xOffset - knobOffset + knobSize, rowsTop + rowHeight * row + GfxView.DipToPix(27.0F) - scaleOffset + knobSize);

            canvas.drawBitmap(Session.getInstance().getParameterKnobBitmap(), source, dst, this.paint);
            ++parm;
          }

          this.paint.setTypeface(oldPaint);

          if (pageCount > 1)
            drawPageIndicators(canvas);
        } catch (Exception localException1) {
        }
      }

    /**
     * Maps x onto the knob track and applies the matching value; for example, offset 259 on a 518
     * px track gives min + 0.5 * (max - min). Returns false when selectedIndex is past the end of
     * the list.
     */
    private boolean setValueFromX(int x)
    {
      // The offset is measured from the knob start plus half the knob track width and clamped to
      // 0..trackLength.
      int offset = x - left - (sidePadding + knobStart + knobTrackWidth / 2);
      if (offset < 0)
        offset = 0;
      else if (offset > trackLength) {
        offset = trackLength;
      }
      int row = selectedIndex;
      if (row < getPresetBank().getParms().size()) {
        Parm p = getPresetBank().getParms().get(row);
        applyValue(p, p.getMinimum() + (double)offset / (double)trackLength * (p.getMaximum() - p.getMinimum()));
        invalidateView();
        return true;
      }

      return false;
    }

    /**
     * Static so that callbacks without a display reference can redraw; it finds the view by id on
     * each call.
     */
    static void invalidateView()
    {
      GfxView v = (GfxView)AE5MobileActivity.m_activity.findViewById(ViewIds.gfx_view);
      v.invalidate();
    }

    /**
     * For a non-linear parameter the value is raised to the exponent and scaled into the range,
     * then clamped to min..max. The setValue flag is true only while playing with the automation
     * touch mode on.
     */
    private static void applyValue(Parm parm, double value) {
       double minimum = parm.getMinimum();
       // Map the value through the parameter's exponent curve
       if (parm.getExponent() != 1.0D) {
          double range = parm.getMaximum() - minimum;
          value = minimum + range * Math.pow(value, parm.getExponent());
       }
       if (value < parm.getMinimum())
          value = parm.getMinimum();
       else if (value > parm.getMaximum()) {
          value = parm.getMaximum();
       }

       parm.setValue(value, AudioEngineApi.getCurrentProject().getTransport().isPlaying() && AudioEngineApi.getCurrentProject().getAutomation().getTouchMode());
    }

    /**
     * Dots sit on even columns from columnsLeft and are centred vertically between listBottom and
     * the bottom; for example, columnsLeft 100 with column width 12 puts dots at 100, 124 and 148.
     */
    private void drawPageIndicators(Canvas canvas)
    {
      pageIndicatorEdges.clear();
      int baseY = listBottom + (height - listBottom - Session.getInstance().getPageDotBitmap().getHeight()) / 2;

      int p = 0;
      for (int page = 0; page < pageCount; ++page)
      {
        int x = columnsLeft + columnWidth * p;
        Bitmap pageImg = Session.getInstance().getPageDotBitmap();
        canvas.drawBitmap(pageImg, x, baseY, paint);
        if (page == currentPage)
        {
          canvas.drawBitmap(Session.getInstance().getCurrentPageDotBitmap(), x, baseY, paint);
        }
        pageIndicatorEdges.add(Integer.valueOf(x + columnWidth));
        p += 2;
      }
    }

    /**
     * Returns the first page whose dot right edge is at or right of x; for example, edges 112,
     * 136, 160 and x 130 give page 1. Past the last dot, or before any dots are drawn, it returns
     * the last page.
     */
    private int columnIndexAt(int x)
    {
      for (int i = 0; i < pageIndicatorEdges.size(); ++i)
        if (x <= ((Integer)pageIndicatorEdges.get(i)).intValue())
          return i;
      return pageCount - 1;
    }

}
