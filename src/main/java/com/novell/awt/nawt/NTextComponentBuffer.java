/*
 * Holds a growable, synchronized character buffer for a text component widget: an array whose
 * first count chars are the text, followed by spare capacity. Every mutator first makes room
 * through ensureCapacity. If no new array was allocated but the buffer is marked shared, it calls
 * copy, so writes never touch an array handed out earlier. getValue exposes the array for drawing,
 * optionally masked with the widget's echo character.
 */
package com.novell.awt.nawt;

public class NTextComponentBuffer {
	
	private static final boolean TRACE_FUNCTIONS = false;

    /**
     * Backing storage; only indices below count hold text, and the rest is spare capacity.
     */
    private char[] value;
	private int count;
	/**
	 * Copy-on-write flag set by setShared; it is cleared whenever value is replaced by a fresh
	 * array.
	 */
	private boolean shared;
	private NTextComponentWidget ntcw;

    public NTextComponentBuffer(NTextComponentWidget ntcw) {
        this(ntcw, 16);
    }

    public NTextComponentBuffer(NTextComponentWidget ntcw, int length) {
        this.ntcw = ntcw;
    	value = new char[length];
		shared = false;
    }

    public NTextComponentBuffer(NTextComponentWidget ntcw, String str) {
        this(ntcw, ((str == null) ? 0 : str.length()) + 16);
    	append(str);
    }

    public int length() {
		return count;
    }

    public int capacity() {
		return this.value.length;
    }
    
    /**
     * Replaces value with a same-sized private array holding the current text, so an array shared
     * earlier is left unchanged.
     */
    private final void copy() {
    	char[] newValue = new char[value.length];
    	System.arraycopy(value, 0, newValue, 0, count);
		value = newValue;
		shared = false;
    }

    /**
     * Grows to (old capacity + 1) * 2, or to the request plus 16 if that is still too small; for
     * capacity 16, a request of 20 gives 34 and a request of 40 gives 56. Returns true only when a
     * new array was made, which lets callers skip copy because the fresh array is already private.
     */
    private synchronized boolean ensureCapacity(int minimumCapacity) {
		if (minimumCapacity > value.length) {
		    int newCapacity = (value.length + 1) * 2;
		    if (minimumCapacity > newCapacity)
				newCapacity = minimumCapacity + 16;
		    char[] newValue = new char[newCapacity];
		    System.arraycopy(value, 0, newValue, 0, count);
		    value = newValue;
			shared = false;
		    return true;
		} else
	    	return false;
    }

    public synchronized void setLength(int newLength) {
		if (newLength < 0)
		    throw new StringIndexOutOfBoundsException(newLength);

		ensureCapacity(newLength);

		// Growing pads the new positions with '\0'; shrinking just lowers count and leaves the old
		// chars in the array beyond it.
		if (count < newLength) {
			if (shared) {
				copy();
			}
			while (count < newLength)
			    value[count++] = '\0';
		} else {
			count = newLength;
			if (shared) {
				copy();
			}
		}
    }

    public synchronized boolean isAlphaNumeric(int index) {
        if (index < 0 || index >= count)
            throw new StringIndexOutOfBoundsException(index);

        char c = value[index];
        if (    (c >= 'a' && c <= 'z') 
                || (c >= 'A' && c <= 'Z')
                || (c >= '0' && c <= '9'))
            return true;
        
        return false;
    }

    public synchronized char charAt(int index) {
		if ((index < 0) || (index >= count))
		    throw new StringIndexOutOfBoundsException(index);
		return value[index];
    }

    public synchronized void getChars(int srcBegin, int srcEnd, char dst[], int dstBegin) {
		if (srcBegin < 0 || srcBegin >= count)
		    throw new StringIndexOutOfBoundsException(srcBegin);
		if (srcEnd < 0 || srcEnd > count)
		    throw new StringIndexOutOfBoundsException(srcEnd);
		if (srcBegin < srcEnd) {
		    System.arraycopy(value, srcBegin, dst, dstBegin, srcEnd - srcBegin);
		}
    }

    /**
     * Deletes chars from start up to, but not including, end by sliding the tail left.
     */
    public synchronized void remove(int start, int end) {
		if (start < 0)
		    throw new StringIndexOutOfBoundsException(start);
        if (end > count) {
		    throw new StringIndexOutOfBoundsException(end);
        }
		if (start < end) {
			if (shared) {
				copy();
			}
			// start and end advance together, so end - start still equals the number removed; with
			// count 10, remove(2, 5) moves indices 5..9 to 2..6 and then calls setLength(7).
			while (end < count) {
				value[start++] = value[end++];
		    }
            setLength(count - (end - start));
		}
    }

    public synchronized void setCharAt(int index, char ch) {
		if ((index < 0) || (index >= count))
		    throw new StringIndexOutOfBoundsException(index);
		if (shared) {
			copy();
		}
		value[index] = ch;
    }

    public synchronized NTextComponentBuffer append(Object obj) {
        return append(String.valueOf(obj));
    }

    /**
     * A null string is appended as the text "null".
     */
    public synchronized NTextComponentBuffer append(String str) {
		if (str == null)
		    str = String.valueOf(str);
	
		int len = str.length();
		int newcount = count + len;
		if (!ensureCapacity(newcount) && shared) {
			copy();
		}
		str.getChars(0, len, value, count);
		count = newcount;
		return this;
    }

    public synchronized NTextComponentBuffer append(char str[]) {
		int len = str.length;
		int newcount = count + len;
		if (!ensureCapacity(newcount) && shared) {
			copy();
		}
		System.arraycopy(str, 0, value, count, len);
		count = newcount;
		return this;
    }

    public synchronized NTextComponentBuffer append(char str[], int offset, int len) {
		int newcount = count + len;
		if (!ensureCapacity(newcount) && shared) {
			copy();
		}
		System.arraycopy(str, offset, value, count, len);
		count = newcount;
		return this;
    }

    public synchronized NTextComponentBuffer append(char c) {
		if (!ensureCapacity(count + 1) && shared) {
			copy();
		}
		value[count++] = c;
		return this;
    }

    /**
     * An out-of-range index is clamped to 0 or to count, so the position never causes an
     * exception.
     */
    public synchronized NTextComponentBuffer insert(int index, String str) {
		if (index > count)
		    index = count;
		else if (index < 0)
		    index = 0;
	
		int len = str.length();
		int newcount = count + len;

		if (!ensureCapacity(newcount) && shared) {
			copy();
		}
		
		// Shifts the tail right by len to open a gap for the new chars; arraycopy handles the
		// overlapping ranges.
		System.arraycopy(value, index, value, index + len, count - index);
		str.getChars(0, len, value, index);
		count = newcount;
		return this;
    }

    public synchronized NTextComponentBuffer insert(int index, char str[]) {
		if (index > count)
		    index = count;
		else if (index < 0)
		    index = 0;
		
		int len = str.length;
		int newcount = count + len;

		if (!ensureCapacity(newcount) && shared) {
			copy();
		}
		
		System.arraycopy(value, index, value, index + len, count - index);
		System.arraycopy(str, 0, value, index, len);
		count = newcount;
		return this;
    }

    public synchronized NTextComponentBuffer insert(int index, char c) {
		if (index > count)
		    index = count;
		else if (index < 0)
		    index = 0;
			
		int len = 1;
		int newcount = count + len;

		if (!ensureCapacity(newcount) && shared) {
			copy();
		}
			
		System.arraycopy(value, index, value, index + len, count - index);
        value[index] = c;
		count = newcount;
		return this;
    }

    public synchronized String toString() {
    	return new String(value, 0, count);
    }
    
    final void setShared() {
		shared = true;
    }
    
    public char[] getValue() {
 		return getValue(ntcw.echoChar);
    }

    /**
     * With echoChar 0 the backing array itself is returned, not a copy, and it may be longer than
     * length(). Otherwise a new array of the same size is filled entirely with echoChar, so the
     * real text is not exposed.
     */
    public char[] getValue(char echoChar) {
    	if (echoChar == 0) {
    		return value;
    	}
    	char[] masked = new char[value.length];
    	for (int i = 0; i < value.length; i++) {
    		masked[i] = echoChar;
    	}
    	return masked;
    }

}
