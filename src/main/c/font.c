/*
 * Fonts: java.awt.Font to an X core font (ISO 8859-1), shared by NGraphics (drawing) and
 * NFontMetrics (measuring), so that text, carets and selections line up.
 */
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include "gfx.h"

#define PLAIN 0
#define BOLD 1
#define ITALIC 2

typedef struct {
	const char *family;
	int style, size;
	XFontStruct *fs;
} FontEntry;

static FontEntry *cache;
static int ncache, capcache;
static jfieldID fName, fStyle, fSize;

/* The X family of a Java font name. */
static const char *family(const char *name)
{
	static const char *map[][2] = {
		{"serif", "times"}, {"timesroman", "times"}, {"times", "times"},
		{"monospaced", "courier"}, {"courier", "courier"}, {"dialoginput", "courier"},
		{"symbol", "symbol"}, {"zapfdingbats", "symbol"},
	};
	size_t i;

	for (i = 0; i < sizeof map / sizeof map[0]; i++)
		if (strcasecmp(name, map[i][0]) == 0)
			return map[i][1];
	return "helvetica";
}

static XFontStruct *load(const char *fam, const char *weight, char slant, int size)
{
	char xlfd[128];

	snprintf(xlfd, sizeof xlfd, "-*-%s-%s-%c-normal--%d-*-*-*-*-*-%s", fam, weight, slant,
		 size, strcmp(fam, "symbol") == 0 ? "*-*" : "iso8859-1");
	return XLoadQueryFont(nawt_dpy, xlfd);
}

/* Loads the font, walking the fallback chain: other slant, medium weight, roman, misc-fixed. */
static XFontStruct *resolve(const char *fam, int style, int size)
{
	static const int fixed[] = {6, 7, 8, 9, 10, 13, 14, 15, 18, 20};
	const char *weight = (style & BOLD) ? "bold" : "medium";
	char slant = 'r', other = 'r';
	char name[64];
	XFontStruct *fs;
	int i, best;

	if (style & ITALIC) {
		slant = strcmp(fam, "times") == 0 ? 'i' : 'o';
		other = slant == 'i' ? 'o' : 'i';
	}
	if ((fs = load(fam, weight, slant, size)) || (fs = load(fam, weight, other, size))
	    || (fs = load(fam, "medium", slant, size)) || (fs = load(fam, "medium", other, size))
	    || (fs = load(fam, weight, 'r', size)) || (fs = load(fam, "medium", 'r', size)))
		return fs;
	for (best = 0, i = 1; i < (int)(sizeof fixed / sizeof fixed[0]); i++)
		if (abs(fixed[i] - size) < abs(fixed[best] - size))
			best = i;
	snprintf(name, sizeof name, "-misc-fixed-medium-r-normal--%d-*-*-*-*-*-iso8859-1",
		 fixed[best]);
	if ((fs = XLoadQueryFont(nawt_dpy, name)))
		return fs;
	return XLoadQueryFont(nawt_dpy, "fixed");
}

XFontStruct *nawt_font(JNIEnv *env, jobject font)
{
	const char *fam = "helvetica";
	int style = PLAIN, size = 12, i;
	XFontStruct *fs;

	if (font) {
		jstring name;
		const char *s;

		if (!fName) {
			jclass c = (*env)->GetObjectClass(env, font);     /* no class loading under the lock */

			fStyle = (*env)->GetFieldID(env, c, "style", "I");
			fSize = (*env)->GetFieldID(env, c, "size", "I");
			fName = (*env)->GetFieldID(env, c, "name", "Ljava/lang/String;");
		}
		style = (*env)->GetIntField(env, font, fStyle) & (BOLD | ITALIC);
		size = (*env)->GetIntField(env, font, fSize);
		name = (*env)->GetObjectField(env, font, fName);
		if (name && (s = (*env)->GetStringUTFChars(env, name, NULL))) {
			fam = family(s);
			(*env)->ReleaseStringUTFChars(env, name, s);
		}
		if (size < 1)
			size = 1;
	}
	for (i = 0; i < ncache; i++)
		if (strcmp(cache[i].family, fam) == 0 && cache[i].style == style && cache[i].size == size)
			return cache[i].fs;
	fs = resolve(fam, style, size);
	if (!fs) {
		fprintf(stderr, "nawt: no X font for %s %d %d, not even \"fixed\"\n", fam, style, size);
		abort();
	}
	if (ncache == capcache) {
		capcache = capcache ? 2 * capcache : 16;
		cache = realloc(cache, capcache * sizeof *cache);
	}
	cache[ncache].family = fam;
	cache[ncache].style = style;
	cache[ncache].size = size;
	cache[ncache++].fs = fs;
	return fs;
}

JNIEXPORT void JNICALL Java_com_novell_awt_nawt_NFontMetrics_init(JNIEnv *env, jobject fm,
	jobject font)
{
	jclass cls = (*env)->GetObjectClass(env, fm);
	jint widths[256], ascent, descent, maxAscent, maxDescent, maxAdvance;
	jintArray arr;
	XFontStruct *fs;
	char c;
	int i;

	if (!nawt_dpy) {
		nawt_throw(env, "java/awt/AWTError", "NAWT: no display");
		return;
	}
	nawt_lock();
	fs = nawt_font(env, font);
	for (i = 0; i < 256; i++) {
		c = (char)i;
		widths[i] = GFX_CONTROL(i) ? 0 : XTextWidth(fs, &c, 1);
	}
	ascent = fs->ascent;
	descent = fs->descent;
	maxAscent = fs->max_bounds.ascent;
	maxDescent = fs->max_bounds.descent;
	maxAdvance = fs->max_bounds.width;
	nawt_unlock();

	(*env)->SetIntField(env, fm, (*env)->GetFieldID(env, cls, "ascent", "I"), ascent);
	(*env)->SetIntField(env, fm, (*env)->GetFieldID(env, cls, "descent", "I"), descent);
	(*env)->SetIntField(env, fm, (*env)->GetFieldID(env, cls, "leading", "I"), 1);
	(*env)->SetIntField(env, fm, (*env)->GetFieldID(env, cls, "maxAscent", "I"), maxAscent);
	(*env)->SetIntField(env, fm, (*env)->GetFieldID(env, cls, "maxDescent", "I"), maxDescent);
	(*env)->SetIntField(env, fm, (*env)->GetFieldID(env, cls, "maxAdvance", "I"), maxAdvance);
	arr = (*env)->GetObjectField(env, fm, (*env)->GetFieldID(env, cls, "widths", "[I"));
	if (arr && (*env)->GetArrayLength(env, arr) >= 256)
		(*env)->SetIntArrayRegion(env, arr, 0, 256, widths);
}
