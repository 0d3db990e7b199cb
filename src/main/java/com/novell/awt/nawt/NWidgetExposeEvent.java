/*
 * Carries the rectangle from a native expose; NWidget's base handler ignores it, and toString
 * prints it as a Rectangle.
 */
package com.novell.awt.nawt;

import java.awt.Rectangle;

    class NWidgetExposeEvent extends NWidgetEvent
{
    int x,y,w,h;


    NWidgetExposeEvent(int x, int y, int w,int h) {
        id = NWidgetEvent.XEXPOSE;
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
