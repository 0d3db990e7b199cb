/*
 * Filename filter that matches names case-insensitively against a pattern in which '*' matches any
 * run of characters and '?' matches exactly one. Names refused by an optional base filter are
 * rejected, directories are otherwise always accepted, and an empty pattern accepts every name.
 */
package com.novell.awt.nawt;

import java.io.File;
import java.io.FilenameFilter;

class WildCardFilter implements FilenameFilter
{
private static final char MULTIPLE_CHARS = '*';
private static final char SINGLE_CHAR = '?';

String pattern;
boolean check;
FilenameFilter filter;

public WildCardFilter (String s)
  {
  this(s, null);
  }

public WildCardFilter (String s, FilenameFilter base)
  {
  check = true;
  char lastchar = 0, currchar;
  String newstr = "";
  filter = base;
  pattern = s.toLowerCase();
  if (pattern == null || pattern.length() < 1)
    {
    check = false;
    return;
    }
  // Substitute multiple '*' chars with a single '*'.
  for (int i = 0; i < pattern.length(); i++)
    {
    currchar = pattern.charAt (i);
    if (!(currchar == MULTIPLE_CHARS && lastchar == MULTIPLE_CHARS))
        newstr += currchar;
    lastchar = currchar;
    }
  pattern = newstr;
  }

public boolean accept (File directory, String name)
  {
  if (check)
    {
    if (filter != null)
        if (!filter.accept(directory, name))
            return false;

    // Always return files that are really directories.
    String file = directory + File.separator + name;
    // Runs only after the base filter, so the base filter can still hide directories.
    if (new File(file).isDirectory())
      return true;

    return check(pattern, name.toLowerCase());
    }

  return true;
  }

boolean check(String mask, String name)
  {
  char currpattern;
  char currname;
  int i, j;
  
  // Walks the mask and the name in step. At a '*' it tries the rest of the mask against suffixes
  // of the name. For mask a*c and name abbc, the suffix "" fails and "c" matches, so the result is
  // true.
  for(i = j = 0; j < mask.length() || i < name.length(); j++, i++)
    {
    // Name has characters left but the mask is exhausted.
    if (j >= mask.length())
      return false;

    currpattern = mask.charAt(j);
    
    if (i >= name.length())
      {
      // Trailing characters must be '*'s.
      if (currpattern != MULTIPLE_CHARS)
        return false;
      continue;
      }
    
    currname = name.charAt(i);
    
    if (currpattern == SINGLE_CHAR || currpattern == currname)
      continue;
    
    if (currpattern == MULTIPLE_CHARS)
      {
      // k runs from the end of the name down to i, so '*' first tries to swallow everything and
      // matches zero characters last.
      for (int k = name.length(); k >= i; k--)
        if (check(mask.substring(j+1), name.substring(k)))
          return true;
      }

    return false;
    }      

  return true;
  }

/**
 * Reports whether s contains either wildcard character.
 */
static public boolean hasWildCards (String s)
  {
  return (s.indexOf(MULTIPLE_CHARS) > -1 || s.indexOf(SINGLE_CHAR) > -1);
  }
} // class WildCardFilter
