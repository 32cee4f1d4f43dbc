/*
 * On each value change, writes the new value through setCubicValue at the index that the viewer's
 * low-cut band reports.
 */
package com.talridex.aeshared;

final class EqParamCallback implements DoubleListener
{
    final TB_EQViewer viewer;
    
    EqParamCallback(TB_EQViewer tb_EQViewer)
    {
        viewer = tb_EQViewer;
    }

    @Override
    public final void onValueChanged(double newValue)
    {
        viewer.getSource();
        viewer.setCubicValue(newValue, viewer.lowCutBand.getValueIndex());
    }
}
