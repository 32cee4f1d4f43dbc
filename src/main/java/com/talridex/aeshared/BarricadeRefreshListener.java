/*
 * Task that refreshes the gauges of one barricade viewer, reading the viewer's gauge fields at
 * each run so that gauges set or cleared later are picked up.
 */
package com.talridex.aeshared;

final class BarricadeRefreshListener implements Task {
    final TB_BarricadeViewer barricadeViewer;

    BarricadeRefreshListener(TB_BarricadeViewer tb) { barricadeViewer = tb; }

    /**
     * Any gauge may be null and is then skipped; the order is right 1, 4, 2, 3, then left 2, 3, 1,
     * 4.
     */
    @Override
    public final void execute() {
        // Refresh all panels
        if (barricadeViewer.rightGauge1 != null)
            barricadeViewer.rightGauge1.refresh();
        if (barricadeViewer.rightGauge4 != null)
            barricadeViewer.rightGauge4.refresh();
        if (barricadeViewer.rightGauge2 != null)
            barricadeViewer.rightGauge2.refresh();
        if (barricadeViewer.rightGauge3 != null)
            barricadeViewer.rightGauge3.refresh();
        if (barricadeViewer.leftGauge2 != null)
            barricadeViewer.leftGauge2.refresh();
        if (barricadeViewer.leftGauge3 != null)
            barricadeViewer.leftGauge3.refresh();
        if (barricadeViewer.leftGauge1 != null)
            barricadeViewer.leftGauge1.refresh();
        if (barricadeViewer.leftGauge4 != null)
            barricadeViewer.leftGauge4.refresh();
    }
}
