/*
 * Callback for a click on a control panel button, given its index.
 */
package com.belteria;

public abstract interface ControlListener
{
    public abstract void onPanelButtonClick(short index);
}
