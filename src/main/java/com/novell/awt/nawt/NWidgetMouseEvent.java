/*
 * Carries a native mouse event's AWT id, time, modifier flags, position, click count and popup
 * flag, which NWidget.dispatchNAWTMouseEvent copies into a MouseEvent; toString adds only the
 * event name.
 */
package com.novell.awt.nawt;

    class NWidgetMouseEvent extends NWidgetEvent
{
    int mouseEventID;
    long when;
    int flags;
    int x;
    int y;
    int clickCount;
    boolean popupTrigger;

    NWidgetMouseEvent( int mouseEventID, long when, int flags, int x, int y, int clickCount, boolean popupTrigger) {
        id = NWidgetEvent.XMOUSE;
        this.mouseEventID = mouseEventID;
        this.when = when;
        this.flags = flags;
        this.x = x;
        this.y = y;
        this.clickCount = clickCount;
        this.popupTrigger= popupTrigger;
    }

    public String toString() {
        return
            new StringBuffer(
                super               .toString())
                    .append(        evtString(mouseEventID))
            .toString();
    }
}
