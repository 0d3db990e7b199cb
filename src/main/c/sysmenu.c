/*
 * The taskbar's side of the taskbar protocol (taskbar.SysMenu): the running taskbar publishes its
 * event window in the root property _NAWT_TASKBAR_WINDOW and its bounds in _NAWT_TASKBAR_BOUNDS;
 * frames with a taskbar button carry _NAWT_TASKBAR_ENTRY (widget.c keeps it and sends the notices).
 * Also the launcher of the taskbar's menu items (executeJavaClass) and the end of the GUI
 * (terminateGUI).
 */
#include <stdlib.h>
#include <string.h>
#include <errno.h>
#include <fcntl.h>
#include <unistd.h>
#include <sys/resource.h>
#include <sys/wait.h>
#include <X11/Xatom.h>
#include "toolkit.h"

/* Atoms of this file only, interned on first use. Lock held. */
static Atom atom(const char *name, Atom *a)
{
	if (!*a)
		*a = XInternAtom(nawt_dpy, name, False);
	return *a;
}

static Atom a_bounds, a_iconic, a_wm_state;

/* Whether w has the property a at all. Lock held. */
static int has_prop(Window w, Atom a)
{
	unsigned long n, left;
	unsigned char *data = NULL;
	Atom type = None;
	int format;

	if (XGetWindowProperty(nawt_dpy, w, a, 0, 0, False, AnyPropertyType, &type, &format, &n,
			       &left, &data) == Success && data)
		XFree(data);
	return type != None;
}

JNIEXPORT void JNICALL Java_com_novell_awt_nawt_taskbar_SysMenu_setTaskbarWidgetID(JNIEnv *env,
		jclass cls, jint id)
{
	long v = (unsigned)id;

	nawt_lock();
	if (id) {
		XChangeProperty(nawt_dpy, nawt_root, nawt_atom[A_TASKBAR_WINDOW], XA_WINDOW, 32,
				PropModeReplace, (unsigned char *)&v, 1);
		/* The event loop turns a destroyed top-level into the notice of a disposed frame. */
		XSelectInput(nawt_dpy, nawt_root, SubstructureNotifyMask);
	} else
		XDeleteProperty(nawt_dpy, nawt_root, nawt_atom[A_TASKBAR_WINDOW]);
	XSync(nawt_dpy, False);
	nawt_unlock();
}

JNIEXPORT jint JNICALL Java_com_novell_awt_nawt_taskbar_SysMenu_getTaskbarWidgetID(JNIEnv *env,
		jclass cls)
{
	long v;

	nawt_lock();
	v = nawt_get_long(nawt_root, nawt_atom[A_TASKBAR_WINDOW]);
	nawt_unlock();
	return (jint)v;
}

/* The top-level windows with a taskbar entry, bottom to top. */
JNIEXPORT jintArray JNICALL Java_com_novell_awt_nawt_taskbar_SysMenu_getExistingWindows(
		JNIEnv *env, jclass cls)
{
	Window r, p, *kids = NULL;
	unsigned i, n = 0;
	jint *ids;
	int k = 0;
	jintArray result;

	nawt_lock();
	nawt_trap_errors();
	XQueryTree(nawt_dpy, nawt_root, &r, &p, &kids, &n);
	ids = malloc((n + 1) * sizeof *ids);
	for (i = 0; i < n; i++)
		if (nawt_get_long(kids[i], nawt_atom[A_TASKBAR_ENTRY]) == 1)
			ids[k++] = (jint)kids[i];
	nawt_untrap_errors();
	if (kids)
		XFree(kids);
	nawt_unlock();
	if ((result = (*env)->NewIntArray(env, k)))
		(*env)->SetIntArrayRegion(env, result, 0, k, ids);
	free(ids);
	return result;
}

/* UTF-8 (or Latin-1) bytes to a Java string. */
static jstring string(JNIEnv *env, const unsigned char *s, int n, int utf8)
{
	jchar *c = malloc((n + 1) * sizeof *c);
	int i = 0, k = 0;
	jstring result;

	while (i < n) {
		if (!utf8 || s[i] < 0x80)
			c[k++] = s[i++];
		else if (s[i] >= 0xe0 && i + 2 < n) {
			c[k++] = (s[i] & 0x0f) << 12 | (s[i + 1] & 0x3f) << 6 | (s[i + 2] & 0x3f);
			i += 3;
		} else if (s[i] >= 0xc0 && i + 1 < n) {
			c[k++] = (s[i] & 0x1f) << 6 | (s[i + 1] & 0x3f);
			i += 2;
		} else
			c[k++] = s[i++];
	}
	result = (*env)->NewString(env, c, k);
	free(c);
	return result;
}

/* The window's _NET_WM_NAME, else its WM_NAME; "" when it has none, null when it is gone. */
JNIEXPORT jstring JNICALL Java_com_novell_awt_nawt_taskbar_SysMenu_getWindowTitle(JNIEnv *env,
		jclass cls, jint hwnd)
{
	unsigned long n = 0, left;
	unsigned char *data = NULL;
	Atom type = None;
	int format, utf8 = 1, bad;
	jstring result;

	nawt_lock();
	nawt_trap_errors();
	if (XGetWindowProperty(nawt_dpy, hwnd, nawt_atom[A_NET_WM_NAME], 0, 1024, False,
			       nawt_atom[A_UTF8_STRING], &type, &format, &n, &left, &data) != Success ||
	    type != nawt_atom[A_UTF8_STRING]) {
		if (data)
			XFree(data);
		data = NULL;
		n = 0;
		utf8 = 0;
		XGetWindowProperty(nawt_dpy, hwnd, XA_WM_NAME, 0, 1024, False, XA_STRING, &type,
				   &format, &n, &left, &data);
		if (type != XA_STRING)
			n = 0;
	}
	bad = nawt_untrap_errors();
	nawt_unlock();
	result = bad ? NULL : string(env, data ? data : (unsigned char *)"", data ? n : 0, utf8);
	if (data)
		XFree(data);
	return result;
}

/* A system property of this JVM, as a malloc'ed string, or NULL. */
static char *property(JNIEnv *env, const char *name)
{
	jclass sys = (*env)->FindClass(env, "java/lang/System");
	jmethodID mid = sys ? (*env)->GetStaticMethodID(env, sys, "getProperty",
			"(Ljava/lang/String;)Ljava/lang/String;") : NULL;
	jstring v = mid ? (*env)->CallStaticObjectMethod(env, sys, mid,
			(*env)->NewStringUTF(env, name)) : NULL;
	const char *s;
	char *copy;

	if (!v)
		return NULL;
	s = (*env)->GetStringUTFChars(env, v, NULL);
	copy = strdup(s);
	(*env)->ReleaseStringUTFChars(env, v, s);
	return copy;
}

/* The child side: never returns. Only async-signal-safe calls. A failed exec reports -errno. */
static void child(char **argv, int report, int maxfd)
{
	int fd, err;

	setsid();
	if ((fd = open("/dev/null", O_RDONLY)) > 0) {
		dup2(fd, 0);
		close(fd);
	}
	for (fd = 3; fd < maxfd; fd++)
		if (fd != report)
			close(fd);
	execvp(argv[0], argv);
	err = -errno;
	write(report, &err, sizeof err);
	_exit(127);
}

/*
 * Starts a command line, split on white space. "java" is this JVM's java: the child inherits the
 * environment (DISPLAY, JDK_JAVA_OPTIONS, CLASSPATH), so it runs under the toolkit with the same
 * flags; a -cp or -classpath of its own gets this JVM's class path appended. Anything else is
 * looked up on PATH ("applet" is the stand-in in stubs/). The child leaves the session, reads
 * /dev/null and inherits no descriptor but 0-2. P_WAIT (0) returns the exit status, P_NOWAIT (1)
 * the pid of the child, which init reaps; -1 when it could not be started.
 */
JNIEXPORT jint JNICALL Java_com_novell_awt_nawt_taskbar_SysMenu_executeJavaClass(JNIEnv *env,
		jclass cls, jint wait, jstring command)
{
	const char *s = (*env)->GetStringUTFChars(env, command, NULL);
	char *line = strdup(s), *tok, *java = NULL, *cp = NULL, *home, *path, **argv;
	int argc = 0, i, fds[2], v, status = -1, maxfd;
	struct rlimit rl;
	pid_t pid, grandchild;

	(*env)->ReleaseStringUTFChars(env, command, s);
	argv = calloc(strlen(line) / 2 + 2, sizeof *argv);
	for (tok = strtok(line, " \t\r\n"); tok; tok = strtok(NULL, " \t\r\n"))
		argv[argc++] = tok;
	if (!argc)
		goto out;
	if (!strcmp(argv[0], "java") && (home = property(env, "java.home"))) {
		java = malloc(strlen(home) + 10);
		strcpy(java, home);
		strcat(java, "/bin/java");
		argv[0] = java;
		free(home);
	}
	for (i = 1; java && i < argc - 1 && argv[i][0] == '-'; i++)
		if (!strcmp(argv[i], "-cp") || !strcmp(argv[i], "-classpath")) {
			if ((path = property(env, "java.class.path"))) {
				cp = malloc(strlen(argv[i + 1]) + strlen(path) + 2);
				strcpy(cp, argv[i + 1]);
				strcat(cp, ":");
				strcat(cp, path);
				argv[i + 1] = cp;
				free(path);
			}
			break;
		}
	maxfd = getrlimit(RLIMIT_NOFILE, &rl) == 0 && rl.rlim_cur < 65536 ? (int)rl.rlim_cur : 65536;
	if (pipe(fds) < 0)
		goto out;
	fcntl(fds[1], F_SETFD, FD_CLOEXEC);
	if ((pid = fork()) < 0) {
		close(fds[0]);
		close(fds[1]);
		goto out;
	}
	if (pid == 0) {
		close(fds[0]);
		if (wait == 0)
			child(argv, fds[1], maxfd);
		/* P_NOWAIT: the grandchild runs the command; this one reports its pid and exits. */
		if ((grandchild = fork()) == 0)
			child(argv, fds[1], maxfd);
		write(fds[1], &grandchild, sizeof grandchild);
		_exit(0);
	}
	close(fds[1]);
	/* The pipe closes once the command is exec'ed; before that, a failure writes -errno. */
	grandchild = 0;
	while (read(fds[0], &v, sizeof v) == sizeof v)
		if (v < 0 || grandchild >= 0)
			grandchild = v;
	close(fds[0]);
	if (waitpid(pid, &v, 0) != pid || grandchild < 0)
		status = -1;
	else if (wait != 0)
		status = grandchild > 0 ? grandchild : -1;
	else
		status = WIFEXITED(v) ? WEXITSTATUS(v) : -1;
out:
	free(argv);
	free(line);
	free(java);
	free(cp);
	return status;
}

/* Raises (and restores, when iconified) another program's frame and gives it the focus. */
JNIEXPORT void JNICALL Java_com_novell_awt_nawt_taskbar_SysMenu_sendWindowFocus(JNIEnv *env,
		jclass cls, jint hwnd)
{
	Window r, p, *kids;
	XWindowAttributes a;
	long normal[2] = {NormalState, None};
	unsigned i, n;

	if (!hwnd)
		return;
	nawt_lock();
	nawt_trap_errors();
	if (XGetWindowAttributes(nawt_dpy, hwnd, &a) && a.map_state == IsUnmapped &&
	    nawt_get_long(hwnd, atom("_NAWT_ICONIC", &a_iconic))) {
		XDeleteProperty(nawt_dpy, hwnd, a_iconic);
		XChangeProperty(nawt_dpy, hwnd, atom("WM_STATE", &a_wm_state), a_wm_state, 32,
				PropModeReplace, (unsigned char *)normal, 2);
		XMapRaised(nawt_dpy, hwnd);
	} else
		XRaiseWindow(nawt_dpy, hwnd);
	/* The stay-on-top windows (the taskbar, open menus) stay above it. */
	if (!nawt_get_long(hwnd, nawt_atom[A_STAY_ON_TOP]) &&
	    XQueryTree(nawt_dpy, nawt_root, &r, &p, &kids, &n)) {
		for (i = 0; i < n; i++)
			if (kids[i] != (Window)(unsigned)hwnd &&
			    nawt_get_long(kids[i], nawt_atom[A_STAY_ON_TOP]))
				XRaiseWindow(nawt_dpy, kids[i]);
		XFree(kids);
	}
	XSetInputFocus(nawt_dpy, hwnd, RevertToParent, CurrentTime);
	nawt_untrap_errors();
	nawt_unlock();
}

/* There is no built-in taskbar to hide here. */
JNIEXPORT void JNICALL Java_com_novell_awt_nawt_taskbar_SysMenu_hideTaskbar(JNIEnv *env,
		jclass cls)
{
}

JNIEXPORT void JNICALL Java_com_novell_awt_nawt_taskbar_SysMenu_setTaskbarBounds(JNIEnv *env,
		jclass cls, jint x, jint y, jint width, jint height)
{
	long v[4] = {x, y, width, height};

	nawt_lock();
	XChangeProperty(nawt_dpy, nawt_root, atom("_NAWT_TASKBAR_BOUNDS", &a_bounds), XA_CARDINAL,
			32, PropModeReplace, (unsigned char *)v, 4);
	XFlush(nawt_dpy);
	nawt_unlock();
}

/*
 * Ends the GUI on this display: the taskbar properties go, every other client that owns a toolkit
 * frame or dialog (a top-level with _NAWT_REAL_FRAME that is not in this process's registry) is
 * killed, and this JVM exits.
 */
JNIEXPORT void JNICALL Java_com_novell_awt_nawt_taskbar_SysMenu_terminateGUI(JNIEnv *env,
		jclass cls)
{
	Window r, p, *kids;
	unsigned i, n;
	jclass sys;
	jmethodID mid;

	nawt_lock();
	XDeleteProperty(nawt_dpy, nawt_root, nawt_atom[A_TASKBAR_WINDOW]);
	XDeleteProperty(nawt_dpy, nawt_root, atom("_NAWT_TASKBAR_BOUNDS", &a_bounds));
	nawt_trap_errors();
	if (XQueryTree(nawt_dpy, nawt_root, &r, &p, &kids, &n)) {
		for (i = 0; i < n; i++)
			if (nawt_flags(kids[i], 0, 0) < 0 && has_prop(kids[i], nawt_atom[A_REAL_FRAME]))
				XKillClient(nawt_dpy, kids[i]);
		XFree(kids);
	}
	nawt_untrap_errors();
	nawt_unlock();
	if ((sys = (*env)->FindClass(env, "java/lang/System")) &&
	    (mid = (*env)->GetStaticMethodID(env, sys, "exit", "(I)V")))
		(*env)->CallStaticVoidMethod(env, sys, mid, 0);
}
