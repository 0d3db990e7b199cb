/*
 * What toolkit.c shares with widget.c and event.c: atoms, cached JNI ids, click settings, the
 * wake-up pipe and the per-window flags of the registry.
 */
#ifndef TOOLKIT_H
#define TOOLKIT_H

#include "nawt.h"

enum {
	A_WM_PROTOCOLS, A_WM_DELETE_WINDOW, A_NET_WM_NAME, A_UTF8_STRING,
	A_TASKBAR_WINDOW, A_TASKBAR_EVENT, A_TASKBAR_ENTRY, A_REAL_FRAME, A_STAY_ON_TOP,
	A_ICONIC, A_TASKBAR_BOUNDS,
	A_COUNT
};
extern Atom nawt_atom[A_COUNT];

extern jfieldID nawt_fid_xid;           /* NWidget.xid */
extern jfieldID nawt_fid_parent;        /* NWidget.parent */

extern int nawt_mc_interval;            /* multi-click time, ms */
extern int nawt_mc_pixels;              /* multi-click distance, pixels */

extern int nawt_wake_fd;                /* read end of the wake-up pipe */

/* Flags of a registered window. */
#define NAWT_TOP   1                    /* a child of the root window */
#define NAWT_ZERO  2                    /* Java gave it a zero width or height: kept unmapped */
#define NAWT_SHOWN 4                    /* Java wants it visible */

/* wm.c: a frame dragged by its decoration, and modal dialogs. nawt_wm_event (lock held) sees
 * every event first and returns 1 for one it consumed (the drag's motion) or drops (input that a
 * modal dialog blocks). nawt_wm_forget (no lock held) ends the drag and the modality of a window
 * that is hidden, disposed or destroyed, and tells its dialog (unsetModal). */
int nawt_wm_event(XEvent *ev);
void nawt_wm_forget(JNIEnv *env, Window w);

/* Sets and clears flags of a registered window; returns the new flags, or -1 if w is unknown. */
int nawt_flags(Window w, int set, int clear);

/* The 32-bit value of a window property, or 0 when it is missing. Lock held. */
long nawt_get_long(Window w, Atom a);

#endif
