package com.talridex.aeshared;

final class RenameCallback implements MessageListener {
    final GroupPopupListener parent;

    RenameCallback(GroupPopupListener groupPopupListener) {
        parent = groupPopupListener;
    }

    @Override
    public final void onText(String newName)
    {
        try {
            // onText receives the entered text and uses it as the new name. The strip is looked
            // up by index at callback time, so whichever strip holds that position then is
            // renamed.
            if (parent.panel.channels.get(parent.channelIndex).getItem() != null) {
                parent.panel.channels.get(parent.channelIndex).getItem().setName(newName);
                AE5MobileActivity.m_activity.gfxView.invalidate();
            }
        } catch (Exception ex) {
            MiscGui.ShowException("in rename showGroupPopupMenu", ex, true);
        }
    }

    @Override
    public final void onCancel() {
    }
}
