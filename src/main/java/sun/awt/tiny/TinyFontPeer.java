/*
 * Returns a character-to-byte converter for a font and caches it in charsetRegistry. The cache key
 * is the font name when the converter is "default", otherwise the converter name. The class is
 * looked up as given, then under sun.io, then under sun.awt.tiny. If no class is found or it
 * cannot be instantiated, a new ISO 8859-1 converter is returned and nothing is cached.
 */
package sun.awt.tiny;

import sun.awt.PlatformFont;
import sun.io.CharToByte8859_1;
import sun.io.CharToByteConverter;

public class TinyFontPeer extends PlatformFont {
  private String converter;
  transient int pData;

  public TinyFontPeer(String name, int style) {
    super(name, style);
  }

  public CharToByteConverter getFontCharset(String converter, String name) {
    CharToByteConverter ctbc;
    Class converterClass;

    if (converter.equals("default")) {
      ctbc = (CharToByteConverter)charsetRegistry.get(name);
    } else {
      ctbc = (CharToByteConverter)charsetRegistry.get(converter);
    }

    // instanceof is false for null, so a cache miss falls through to loading the class.
    if (ctbc instanceof CharToByteConverter) {
      return ctbc;
    }

    try {
      converterClass = Class.forName(converter);
    } catch (ClassNotFoundException e) {
      try {
	converterClass = Class.forName("sun.io." + converter);
      } catch (ClassNotFoundException ee) {
	try {
	  converterClass = Class.forName("sun.awt.tiny." + converter);
	} catch (ClassNotFoundException eee) {
	  return getDefaultFontCharset(name);
	}
      }
    } 

    try {
      ctbc = (CharToByteConverter)converterClass.newInstance();
    } catch (InstantiationException e) {
      return getDefaultFontCharset(name);
    } catch (IllegalAccessException e) {
      return getDefaultFontCharset(name);
    }

    // The converter is stored under the same key used for the lookup above.
    if (converter.equals("default")) {
      charsetRegistry.put(name, ctbc);
    } else {
      charsetRegistry.put(converter, ctbc);
    }

    return ctbc;
  }

  private CharToByteConverter getDefaultFontCharset(String name) {
    return new CharToByte8859_1();
  }

  protected native void finalize();
}
