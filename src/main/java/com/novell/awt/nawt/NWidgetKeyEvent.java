/*
 * Carries a native key event's AWT key id, time, modifiers, key code and key symbol.
 * NWidget.dispatchNAWTKeyEvent copies these into a KeyEvent for the target, using keySym as the
 * key char.
 */
package com.novell.awt.nawt;

    class NWidgetKeyEvent extends NWidgetEvent
{
    int keyEventID;
    int modifiers;
    int keyCode;
    long when;
    char keySym;

    NWidgetKeyEvent(int keyEventID, long when, int modifiers, int keyCode, char keySym) {
        id = NWidgetEvent.XKEY;
        this.keyEventID = keyEventID;
        this.when = when;
        this.modifiers = modifiers;
        this.keyCode = keyCode;
        this.keySym = keySym;
    }

    /**
     * Trace text: the event name, the key code and the symbol in quotes.
     */
    public String toString() {
        return
            new StringBuffer(
                super               .toString())
                    .append(        evtString(keyEventID))
                    .append(        ": ")
                    .append(                keyCode)
                    .append(                        ",\'")
                    .append(                        keySym)
                    .append(                        "\'")
            .toString();
    }
}
