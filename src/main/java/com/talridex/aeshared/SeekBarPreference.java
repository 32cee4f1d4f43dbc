/*
 * Provides a preference dialog with a message, a large value label and a seek bar spanning
 * minValue to maxValue, where both may be negative. The seek bar only counts from 0, so every
 * value is handled as progress plus minValue and shown with an optional suffix. Each change is
 * persisted at once and passed to the change listener. The range, default, message and suffix come
 * from the XML attributes read in the constructor.
 */
package com.talridex.aeshared;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Custom seekbar preference to allow to start from negative values (which can be defined using minval="-2" in XML preference definition file)
 */
public class SeekBarPreference
    extends DialogPreference
    implements SeekBar.OnSeekBarChangeListener
{

    private SeekBar seekBar;
    private TextView valueView, messageView;
    private int defaultValue, maxValue, currentValue = 0, minValue = 0;

    private String valueSuffix, dialogMessage;

    private Context context;

    public SeekBarPreference( Context context, AttributeSet attrs )
    {
        super( context, attrs );

        this.context = context;

        // Read parameters from attributes
        dialogMessage = attrs.getAttributeValue( "http://schemas.android.com/apk/res/android", "dialogMessage" );
        valueSuffix = attrs.getAttributeValue( "http://schemas.android.com/apk/res/android", "text" );
        defaultValue = attrs.getAttributeIntValue( "http://schemas.android.com/apk/res/android", "defaultValue", 0 );
        maxValue = attrs.getAttributeIntValue( "http://schemas.android.com/apk/res/android", "max", 100 );
        minValue = attrs.getAttributeIntValue( "http://schemas.android.com/apk/res-auto", "minval", 0 );
    }

    @Override
    protected View onCreateDialogView()
    {
        LinearLayout.LayoutParams params;
        LinearLayout layout = new LinearLayout( context );
        layout.setOrientation( LinearLayout.VERTICAL );
        layout.setPadding( 6, 6, 6, 6 );

        messageView = new TextView( context );
        if (dialogMessage != null)
        {
            messageView.setText( dialogMessage );
        }
        layout.addView( messageView );

        valueView = new TextView( context );
        valueView.setGravity( Gravity.CENTER_HORIZONTAL );
        valueView.setTextSize( 32 );
        params = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT );
        layout.addView( valueView, params );

        seekBar = new SeekBar( context );
        seekBar.setOnSeekBarChangeListener( this );
        layout.addView( seekBar, new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT ) );

        // When persistence is on, the stored value replaces whatever onSetInitialValue set.
        // Otherwise the last held currentValue is used.
        if (shouldPersist())
            currentValue = getPersistedInt( defaultValue );

        // Shifts the range so it starts at 0. Example: minval -2 and max 10 give a bar of 0..12,
        // and a stored value of 3 becomes progress 5 and is shown as 3.
        seekBar.setMax( maxValue - minValue );
        seekBar.setProgress( currentValue - minValue );
        String t = String.valueOf( seekBar.getProgress() + minValue );
        valueView.setText( valueSuffix == null ? t : t.concat( valueSuffix ) );

        return layout;
    }

    @Override
    protected void onBindDialogView( View v )
    {
        super.onBindDialogView( v );
        // Range and position are applied again from the fields whenever the dialog view is bound.
        seekBar.setMax( maxValue - minValue );
        seekBar.setProgress( currentValue - minValue );
    }

    @Override
    protected void onSetInitialValue( boolean restore, Object defaultValue )
    {
        super.onSetInitialValue( restore, defaultValue );
        // When restoring, the persisted value (or the XML default) is used, or 0 if persistence is
        // off. Otherwise the framework's default must be an Integer, because it is cast directly.
        if (restore)
            currentValue = shouldPersist() ? getPersistedInt( this.defaultValue ) : 0;
        else
            currentValue = (Integer) defaultValue;
    }

    @Override
    public void onProgressChanged( SeekBar seek, int value, boolean fromTouch )
    {
        // Converts bar progress back into the preference's range, updates the label, saves the
        // value when persistence is on and notifies listeners. This runs on every move, not only
        // when the dialog closes, and the listener's return value is ignored.
        String t = String.valueOf( value + minValue );
        valueView.setText( valueSuffix == null ? t : t.concat( valueSuffix ) );
        if (shouldPersist())
            persistInt( value + minValue );
        callChangeListener( new Integer( value + minValue ) );
    }

    @Override
    public void onStartTrackingTouch( SeekBar seek )
    {
    }

    @Override
    public void onStopTrackingTouch( SeekBar seek )
    {
    }
}
