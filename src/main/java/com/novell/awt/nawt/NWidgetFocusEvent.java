package com.novell.awt.nawt;

/**
 * Only FOCUS_GAINED and FOCUS_LOST change NWidget.hasFocus; detail and temp are carried but unused
 * there.
 */
class NWidgetFocusEvent extends NWidgetEvent
{
    int focusEventID;
    int detail;
    boolean temp;


    NWidgetFocusEvent(int focusEventID, int detail, boolean temp) {
        id = NWidgetEvent.XFOCUS;
        this.focusEventID = focusEventID;
        this.detail = detail;
        this.temp = temp;
    }


    public String toString() {
        return new StringBuffer(String.valueOf(super.toString())).append(evtString(focusEventID)).append(": detail=").append(detail).toString();
    }
}
