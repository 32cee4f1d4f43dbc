/*
 * Routes a tap on a bank row to InstrumentSelection.selectBank, passing the dialog's root view it
 * was built with and asking for no scrolling.
 */
package com.talridex.aeshared;

import android.view.View;
import android.widget.TableRow;

final class BankClickListener implements View.OnClickListener {
  final InstrumentSelection owner;
  final View view;

  BankClickListener(InstrumentSelection owner, View view) {
    this.owner = owner;
    this.view = view;
  }

  @Override
  public final void onClick(View v) {
    owner.selectBank(view, (TableRow) v, false);
  }
}
