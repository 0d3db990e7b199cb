/*
 * Stand-in for the JDK 1.2 class sun.io.CharToByte8859_1, which JDK 9 removed: the ISO 8859-1
 * converter under its other name.
 */
package sun.io;

public class CharToByte8859_1 extends CharToByteISO8859_1 {
}
