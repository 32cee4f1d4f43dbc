/*
 * Click listener that shows the remote setup help in a text block.
 */
package com.talridex.aeshared;

import android.view.View;

final class RemoteSetupHelpClickListener implements View.OnClickListener
{
    final EditCommandDialog owner;

    RemoteSetupHelpClickListener(EditCommandDialog owner)
    {
        this.owner = owner;
    }

    /**
     * Shows the help text for the remote setup dialog.
     */
    @Override
    public void onClick(View v) {
        // Both strings are looked up through owner.activity, which also serves as the text block's
        // context, so the owner must hold its activity before a click.
        MiscGui.showTextBlock(owner.activity, owner.activity.getString(StringIds.remote_setup_help_title),
                                owner.activity.getString(StringIds.remote_setup_help_text));
    }

}
