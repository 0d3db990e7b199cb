/*
 * The hooks of selection.c in the event loop (event.c).
 */
#ifndef SELECTION_H
#define SELECTION_H

#include "nawt.h"

/* SelectionRequest (answered from our copy) and SelectionNotify (handed to the thread that
 * asked). Lock held. */
void nawt_selection_event(XEvent *ev);

/* SelectionClear: forgets the selection. Returns the X11Selection to tell (a global ref), or NULL.
 * Lock held. */
jobject nawt_selection_clear(JNIEnv *env, XSelectionClearEvent *e);

/* Calls sel.lostSelection() and deletes the global ref; sel may be NULL. No lock held. */
void nawt_selection_lost(JNIEnv *env, jobject sel);

#endif
