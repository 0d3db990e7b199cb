/*
 * Stand-in for the JDK 1.2 class sun.io.CharToByteISO8859_1, which JDK 9 removed: the ISO 8859-1
 * converter type.
 */
package sun.io;

/**
 * Converts nothing, unlike the JDK 1.2 class, which encoded ISO 8859-1.
 */
public class CharToByteISO8859_1 extends CharToByteConverter {
}
