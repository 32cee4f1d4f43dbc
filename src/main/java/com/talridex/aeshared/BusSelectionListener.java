/*
 * Handles a tap in the bus-choice dialog: it connects the owner's bus to the tapped entry, closes
 * the dialog and redraws the mixer view.
 */
package com.talridex.aeshared;

import android.content.DialogInterface;

		final class BusSelectionListener implements DialogInterface.OnClickListener {
			final OutputBusItem owner;

			BusSelectionListener(OutputBusItem _pcl) {
				super();
				owner = _pcl;
			}

			public void onClick(DialogInterface dialog, int which) {
				OutputBusItem.connectSelectedBus(owner, which);

				dialog.dismiss();
				AE5MobileActivity.m_activity.gfxView.invalidate();
			}

		}
