package com.talridex.aeshared;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

/**
 * Activity with a single button handled by RetryCloseListener
 */
public class RetryServerActivity extends Activity
{
    /**
     * Sets up the layout and its button
     */
    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView(LayoutIds.retryServer);
        final RetryServerActivity ctx = this;
        // The retryServer layout must contain closeButton. Otherwise findViewById returns null and
        // setting the listener throws.
        Button close = (Button)findViewById(ViewIds.closeButton);
        close.setOnClickListener(new RetryCloseListener(ctx));
    }
}
