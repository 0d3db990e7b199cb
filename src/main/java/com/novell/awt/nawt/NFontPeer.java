/*
 * Font peer that supplies a CharToByteConverter for each charset name and keeps each converter it
 * creates in a shared static table. getFontCharset first checks that table, keyed by the line
 * separator for "default" and by the charset name otherwise. On a miss it loads the class by the
 * name as given, then under sun.io, then under this package, instantiates it and stores it. Any
 * failure returns a new, uncached ISO 8859-1 converter.
 */
package com.novell.awt.nawt;

import sun.awt.PlatformFont;
import sun.io.CharToByteConverter;
import sun.io.CharToByteISO8859_1;

/**
 * Peer (tentative) interface for fonts.
 */
public class NFontPeer extends PlatformFont {
	private String xfsname;
	private String converter;

	transient int pData;

	/**
	 * What the older PlatformFont held: the font properties (none on later runtimes), the
	 * converters by charset, and this font's alias and style names.
	 */
	static java.util.Properties props;
	static java.util.Hashtable charsetRegistry = new java.util.Hashtable();
	String aliasName, styleString;

	protected char getMissingGlyphCharacter() {
		return '\u274F';
	}

	public NFontPeer(String name, int style) {
		super(name, style);
		if (props != null) {
			xfsname =
				props.getProperty("fontset." + aliasName + "." + styleString);
		}
	}

	public CharToByteConverter getFontCharset(
		String cs,
		String lineSeparator) {

		CharToByteConverter ctb = null;
		if (cs.equals("default"))
			ctb = (CharToByteConverter) charsetRegistry.get(lineSeparator);
		else
			ctb = (CharToByteConverter) charsetRegistry.get(cs);

		// The instanceof test is also false for null, so a cache miss falls through to loading the
		// class.
		if (ctb instanceof CharToByteConverter)
			return ctb;

		Class c2b = null;
		try {
			c2b = Class.forName(cs);
		} catch (ClassNotFoundException e) {
			try {
				c2b = Class.forName("sun.io."+cs);
			} catch (ClassNotFoundException ee) {
				try {
					c2b = Class.forName("com.novell.awt.nawt."+cs);
				} catch (ClassNotFoundException eee) {
					return (getDefaultFontCharset(lineSeparator));
				}
			}
		}
		try {
			ctb = (CharToByteConverter) c2b.newInstance();
		} catch (InstantiationException e1) {
			return (getDefaultFontCharset(lineSeparator));
		} catch (IllegalAccessException e1) {
			return (getDefaultFontCharset(lineSeparator));
		}

		if (cs.equals("default"))
			charsetRegistry.put(lineSeparator, ctb);
		else
			charsetRegistry.put(cs, ctb);
		return ctb;
	}

	private CharToByteConverter getDefaultFontCharset(String lineSeparator) {
		return new CharToByteISO8859_1();
	}

}
