/*
 * Stand-in for the JDK 1.2 class sun.io.CharToByteConverter, which JDK 9 removed. The toolkit only
 * names the type; nothing calls a converter method.
 */
package sun.io;

/**
 * Empty, unlike the JDK 1.2 class, which declared the conversion methods.
 */
public abstract class CharToByteConverter {
}
