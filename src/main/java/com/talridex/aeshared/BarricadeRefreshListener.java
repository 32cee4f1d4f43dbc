package com.talridex.aeshared;

/**
 * Refreshes every panel that exists and skips null ones. The refresh order is as written, not by
 * panel number.
 */
final class BarricadeRefreshListener implements Task {
    final TB_BarricadeViewer barricadeViewer;

    BarricadeRefreshListener(TB_BarricadeViewer tb) { barricadeViewer = tb; }

    @Override
    public final void execute() {
        // Refresh all panels
        if (barricadeViewer.fifthPanel != null)
            barricadeViewer.fifthPanel.refresh();
        if (barricadeViewer.eighthPanel != null)
            barricadeViewer.eighthPanel.refresh();
        if (barricadeViewer.sixthPanel != null)
            barricadeViewer.sixthPanel.refresh();
        if (barricadeViewer.seventhPanel != null)
            barricadeViewer.seventhPanel.refresh();
        if (barricadeViewer.secondPanel != null)
            barricadeViewer.secondPanel.refresh();
        if (barricadeViewer.thirdPanel != null)
            barricadeViewer.thirdPanel.refresh();
        if (barricadeViewer.firstPanel != null)
            barricadeViewer.firstPanel.refresh();
        if (barricadeViewer.fourthPanel != null)
            barricadeViewer.fourthPanel.refresh();
    }
}
