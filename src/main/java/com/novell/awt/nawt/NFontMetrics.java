package com.novell.awt.nawt;

import java.awt.Font;
import java.awt.FontMetrics;
import java.util.Hashtable;

/**
 * Font metrics of the X font that NGraphics draws the same Font with. The native init fills the
 * fields from that X font; the X fonts are ISO 8859-1, so a char above 255 measures as '?'.
 */
public class NFontMetrics extends FontMetrics {
  /**
   * One metrics object per Font.
   */
  private static Hashtable table = new Hashtable();

  int ascent;
  int descent;
  int leading;
  int maxAscent;
  int maxDescent;
  int maxAdvance;
  /**
   * Advance widths of chars 0 to 255.
   */
  int[] widths = new int[256];

  public NFontMetrics(Font font) {
    super(font);
    init(font);
  }

  private native void init(Font font);

  /**
   * One cached object per Font, and entries are never removed. The lock keeps two threads asking
   * for a new Font from building two objects.
   */
  static synchronized FontMetrics getFontMetrics(Font font) {
    FontMetrics fm = (FontMetrics) table.get(font);
    if (fm == null) {
      fm = new NFontMetrics(font);
      table.put(font, fm);
    }
    return fm;
  }

  public int getAscent() { return ascent; }
  public int getDescent() { return descent; }
  public int getLeading() { return leading; }
  public int getMaxAscent() { return maxAscent; }
  public int getMaxDescent() { return maxDescent; }
  public int getMaxAdvance() { return maxAdvance; }

  public int[] getWidths() {
    // Returns a copy, so a caller cannot change the shared cached widths.
    return widths.clone();
  }

  public int charWidth(char c) {
    // Chars from 256 up measure as '?', which is what the X font draws for them.
    return widths[c < 256 ? c : '?'];
  }

  public int charWidth(int codePoint) {
    // Negative code points and code points above 255 both take the width of '?'.
    return widths[codePoint >= 0 && codePoint < 256 ? codePoint : '?'];
  }

  public int charsWidth(char[] data, int off, int len) {
    // Each char is measured alone. A surrogate pair counts as two '?' widths.
    int w = 0;
    for (int i = off; i < off + len; i++)
      w += charWidth(data[i]);
    return w;
  }

  public int stringWidth(String s) {
    return charsWidth(s.toCharArray(), 0, s.length());
  }

  public int bytesWidth(byte[] data, int off, int len) {
    int w = 0;
    // Masking with 0xff reads each byte unsigned, so byte -1 measures as char 255.
    for (int i = off; i < off + len; i++)
      w += widths[data[i] & 0xff];
    return w;
  }
}
