/*
 * Carries the position and size from a native configure notification; NWidget's base handler
 * ignores it, and toString prints the four values as a Rectangle.
 */
package com.novell.awt.nawt;

import java.awt.Rectangle;

class NWidgetConfigureNotifyEvent extends NWidgetEvent
{
    int x;
    int y;
    int w;
    int h;


    NWidgetConfigureNotifyEvent(int x, int y, int w, int h) {
        id = NWidgetEvent.XCONFIGURENOTIFY;
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
    }

    public String toString() {
        return
            new StringBuffer(
                super.toString())
                .append(" x.y.w.h: ")
                .append(
                    new Rectangle(
                        x, y, w, h ) )
            .toString();
    }
}
