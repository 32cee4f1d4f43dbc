/*
 * Runs when the user confirms a coarser grid: it sets the track's drum pattern resolution, clears
 * the global command history, then refreshes the zoom.
 */
package com.talridex.aeshared;

final class GridSizeConfirmation implements StateHandler {
     	final GridSizeDialogListener owner;
		final int gridSize;

		GridSizeConfirmation(GridSizeDialogListener owner, int gridSize) {
			this.owner= owner;
			this.gridSize = gridSize;
		}

		@Override
		public final void onShow() {
            owner.display.getTrack().setDrumPatternResolution(gridSize, true);
            com.talridex.aenative.CommandHistory.getInstance().clear();
            owner.display.refreshZoom(false);
		}

		@Override
		public final void onHide() {
		}
	}
