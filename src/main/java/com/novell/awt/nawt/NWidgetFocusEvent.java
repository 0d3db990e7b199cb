package com.novell.awt.nawt;

/**
 * Only FOCUS_GAINED and FOCUS_LOST change NWidget.hasFocus; detail and temporary are carried but
 * unused there.
 */
class NWidgetFocusEvent extends NWidgetEvent
{
    int focusEventID;
    int detail;
    boolean temporary;


    NWidgetFocusEvent(int focusEventID, int detail, boolean temporary) {
        id = NWidgetEvent.XFOCUS;
        this.focusEventID = focusEventID;
        this.detail = detail;
        this.temporary = temporary;
    }


    public String toString() {
        return new StringBuffer(String.valueOf(super.toString())).append(evtString(focusEventID)).append(": detail=").append(detail).toString();
    }
}
