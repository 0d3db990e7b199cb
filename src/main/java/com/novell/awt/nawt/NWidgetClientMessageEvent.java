/*
 * Holds one native client message for a widget. It carries its kind, which may be one of the
 * CM_TB_ codes below, the window id it came from and two integer arguments, each read through a
 * getter. toString adds all four to the base event text.
 */
package com.novell.awt.nawt;

    public class NWidgetClientMessageEvent extends NWidgetEvent
{
    /**
     * Values for clientMessageEventID; the meaning of arg1 and arg2 for each kind is not set by
     * this class.
     */
    public static final int CM_TB_CHANGEFRAMENAME = 1;
    public static final int CM_TB_DESTROYFRAME = 2;
    public static final int CM_TB_FOCUSFRAME = 3;
    public static final int CM_TB_RELEASEFOCUSFRAME = 4;

    int clientMessageEventID;
    int sourceXID;
    int arg1;
    int arg2;


    NWidgetClientMessageEvent(int clientMessageEventID, int sourceXID, int arg1, int arg2) {
        id = NWidgetEvent.XCLIENTMESSAGE;
        this.clientMessageEventID = clientMessageEventID;
        this.sourceXID = sourceXID;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }



    public int getEventID() {
        return clientMessageEventID;
    }


    public int getXID() {
        return sourceXID;
    }


    public int getArg1() {
        return arg1;
    }


    public int getArg2() {
        return arg2;
    }


    public String toString() {
        StringBuffer sb = new StringBuffer(super.toString());
        sb.append(" clientMessageEventID: ");
        sb.append(clientMessageEventID);
        sb.append(" sourceXID: ");
        sb.append(sourceXID);
        sb.append(" arg1: ");
        sb.append(arg1);
        sb.append(" arg2: ");
        sb.append(arg2);
        return sb.toString();
    }
}
