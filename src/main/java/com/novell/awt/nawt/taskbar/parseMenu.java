package com.novell.awt.nawt.taskbar;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.MissingResourceException;
import java.util.NoSuchElementException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

/**
 * Works as follows:  reads each line, tokenizes it into lexicographically 
 * significant components.   parseMenu() does the top level (i.e., top-level
 * menu), and calls other methods as needed.
 * @see #parseMenu
 * @see #addMenu
 * @see #addItem
 *
 * Recognized line keywords are menu, item, group, endgroup, endmenu and #
 * (comment).  An item name is either quoted text or a $key followed by the
 * name of the resource bundle holding it; it is followed by the item type
 * (class, applet, command or runnable) and the rest of the line.
 */


public class parseMenu {

		/**
		 * All parse methods read through this one reader, so a nested menu or group consumes lines
		 * and its caller resumes after the matching end line.
		 */
		static String  menuRes = "";
		static String  menuName;
		static BufferedReader in;
		static String line;
		static String res; 
		static StringTokenizer tokens;

	//--------------------------------------------------------------
	//
	// here is where top level menu is created.
	//
	
    public static NMenu parseMenu(File menuFile) throws MissingResourceException 
    {
	// Returned when the file has no menu line: addMenu then meets end of file at once and hands
	// back this empty menu.
	NMenu firstMenu = new NMenu("novellDefault");
	NMenu myMenu = new NMenu("default");
		
	try 
	    {
		FileReader fr = new FileReader(menuFile);
		in = new BufferedReader(fr);
			
		// find the first menu line.
			
		while ((line = in.readLine()) != null)
		    {      			
			// Only spaces separate tokens here, so menu matches as the first word of a line,
			// indented or not.
			tokens = new StringTokenizer(line, " ");		
				
			if (tokens.hasMoreElements())
			    {
				if (tokens.nextToken(" ").equals("menu"))
				    {
					firstMenu = new NMenu(getMenuName(tokens));
					break;
				    }
			    }
		    }
			
		//
		// Convert the first menu that was found into an NMenu object
		//
			
		myMenu=addMenu(tokens, firstMenu);			
	    } 
	catch(IOException e)  
	    {
		e.printStackTrace();
	    }  
	finally 
	    {
		try
		    {
			// Failures while closing are ignored, including a null reader when the file could not
			// be opened on the first call.
			in.close();
		    } 
		catch(Exception e) 
		    {
		    }					
	    }
		
	return myMenu;

	}
    
    /**
     * Reads lines until endmenu or end of file, adding to menu and returning it; the incoming
     * tokenizer is not read.
     */
    public static NMenu addMenu(StringTokenizer st, NMenu menu) 
	throws MissingResourceException
    {
	String firstToken;

	try
	    {		
      		while ((line = in.readLine()) != null) 
		    {
			st = new StringTokenizer(line);
				
			if (st.hasMoreTokens() && (line.length()>0)) 
			    {
				// let's look for commands of the form menu..., item ...., endmenu, etc.
					
				try
				    {
					// Passing a delimiter set changes it for every later call on this tokenizer,
					// so from here on only spaces separate tokens and tabs stay inside them.
					firstToken = st.nextToken(" "); 						

					// Comment markers must be a token of their own; any unknown first word is
					// skipped silently as well.
					if (firstToken.equals("#"))
					    {
						// do nothing
					    }

					else if (firstToken.equals("menu"))
					    {
						// add a submenu 
						menu.addItem(addMenu(st, new NMenu(getMenuName(st))));
					    }
					else if (firstToken.equals("item"))
					    {
						addItem(st,menu);
					    }
					else if (firstToken.equals("group"))
					    {
						// null: the group was left open and its endmenu ends this menu too
						if (addGroup(st, menu) == null)
						    break;
					    }

					else if (firstToken.equals("endgroup"))
					    {
						// ignored here
					    }
						
					else if (firstToken.equals("endmenu"))
					    {
						// Ends only this level; a nested call returns to the loop of the menu that
						// contains it.
						break;
					    }
				    } 
				catch(NoSuchElementException e)  
				    {
					e.printStackTrace();
				    }
			    }		
		    }
	    } 
	catch(IOException e)  
	    {
		e.printStackTrace();
	    }  

	return menu;
    }
	

    //-------------------------------------------------------	
	
    public static void addItem(StringTokenizer st,NMenu menu) throws MissingResourceException
    {
	String itemName;
	String key;
	String name = st.nextToken(" ");
		
	StringBuffer resName = new StringBuffer();

	try
	    {
		// A name that is neither quoted nor starts with $ adds nothing.
		if (name.startsWith("\"")) 
		    {					
			if (name.endsWith("\"")) 
			    {
				resName.append(name);
			    } 
			else 
			    {
				if (st.hasMoreTokens()) 
				    {
					resName.append(name);
					name = st.nextToken("\"");
					resName.append(name);
					resName.append("\"");
				    }
			    }

			// strip the surrounding quotes
			char[] a = new char[resName.length()-2];
			// For "Tools" (7 characters) this copies indexes 1 to 5, giving Tools.
			resName.getChars(1, resName.length()-1, a, 0);
			String strname = new String(a);

			doAdd(strname, st, menu);
		    }

		else if (name.charAt(0) == '$')
		    {

			// With the $ form the next token names the resource bundle and the key is the name
			// without its $, so $open gives key open.
			res = st.nextToken(" ");

			key = name.substring(1);
			
			// A missing bundle or key throws MissingResourceException, which is not caught here
			// and ends the whole parse.
			itemName = ResourceBundle.getBundle(res).getString(key);
			doAdd(itemName, st, menu);
		    }
	    }
	catch (NoSuchElementException e)
	    {
		System.out.println("NoSuchElement: " + name);
	    }
    }
	
    public static void addItem(StringTokenizer st,NMenuGroup menu) throws MissingResourceException
    {
	String itemName;
	String key;
	String name = st.nextToken(" ");
	StringBuffer resName = new StringBuffer();

	try
	    {

		if (name.startsWith("\""))
		    {
			
			if (name.endsWith("\""))
			    {
				resName.append(name);
			    }
			else
			    {
				if (st.hasMoreTokens())
				    {
					resName.append(name);
					name = st.nextToken("\"");
					resName.append(name);
					resName.append("\"");
				    }				
			    }
			char[] a = new char[resName.length()-2];
			resName.getChars(1, resName.length()-1, a, 0);
			String strname = new String(a);
			doAdd(strname, st, menu);
		    }
	    
		else if (name.charAt(0) == '$')
		    {					
			res = st.nextToken(" ");
		    
			key = name.substring(1);
		    
			itemName = ResourceBundle.getBundle(res).getString(key);
		    
			doAdd(itemName, st, menu);
		    }
	    }
	catch (NoSuchElementException e)
	    {
		System.out.println("NoSuchElement: " + name);
	    }
    }	
    
    public static NMenu addGroup(StringTokenizer st,NMenu menu) 
    {
	StringBuffer nameBuffer = new StringBuffer();
	String gName;
	// Both flags start true; the nosort and nomerge keywords anywhere after the name turn them
	// off.
	boolean nosort = true;
	boolean nomerge = true;			
	String s = st.nextToken(" ");

	if (s.startsWith("\""))
	    {
		nameBuffer.append(s);
		// A name of more words runs to the closing quote; the space stands in for that quote.
		if (!s.endsWith("\"") && st.hasMoreTokens())
		    {
			s = st.nextToken("\"");
			nameBuffer.append(s);
			nameBuffer.append(" ");
		    }				
		gName = nameBuffer.toString();
		s = gName.substring(1, gName.length()-1);
	    }

	// Spaces separate the keywords again after a quoted name; its closing quote comes back as
	// a token of its own and is passed over.
	while (st.hasMoreTokens()) 
	    {
		String keyword = st.nextToken(" ");
			
		if (keyword.equals("nosort"))
		    {
			nosort = false;
		    }

		if (keyword.equals("nomerge"))
		    {
			nomerge = false;
		    }			
	    }

	NMenuItem nn = new NMenuItem(s, null);

	NMenuGroup ng = new NMenuGroup(s, nosort, nomerge);
		
	try
	    {
		String line;
		while ((line = in.readLine()) != null) 
		    {
			st = new StringTokenizer(line);
			
			if (st.hasMoreTokens() && (line.length()>0)) 
			    {
				try
				    {
					String firstToken = st.nextToken(" "); 						
						
					// let's look for commands of the form menu..., item ...., endmenu, etc.
					
					if (firstToken.equals("#"))
					    {
						// do nothing
					    }
						
					else if (firstToken.equals("menu"))
					    {
						// add a submenu 
							
						ng.addItem(addMenu(st, new NMenu(getMenuName(st))));
					    }
					else if (firstToken.equals("item"))
					    {					
						addItem(st,ng);
					    }
					else if (firstToken.equals("group"))
					    {
						if (addGroup(st,menu) == null)
						    {
							menu.addGroup(ng);
							return null;
						    }
					    }

					else if (firstToken.equals("endgroup"))
					    {
						menu.addGroup(ng);
						
						break;
					    }
						
					else if (firstToken.equals("endmenu"))
					    {
						// The group was left open: it ends here with its menu, and null tells
						// the caller that the menu has ended too.
						menu.addGroup(ng);
						
						return null;
						
					    }
				    } 
				catch(NoSuchElementException e)  
				    {
					e.printStackTrace();
				    }
			    }		
		    }
	    } 
	catch(IOException e)  
	    {
		e.printStackTrace();
	    }  
	
	return menu;
    }    
    
    //---------------------------
	
    static String getMenuName(StringTokenizer st) throws MissingResourceException 
    {
	String s = "";
	String name = "";

	try
	    {
		s = st.nextToken(" ");
	    }
	catch (Exception e)
	    {
		System.out.println("caught exception getting menu name");
	    }
		
	StringBuffer nameBuffer= new StringBuffer(s);

	if (s.startsWith("\""))
	    {
		if (st.hasMoreTokens())
		    {
			s = st.nextToken("\"");
			nameBuffer.append(s);
			// This space takes the place of the closing quote, which nextToken with a quote
			// delimiter never returns, so the substring below strips it like a quote.
			nameBuffer.append(" ");
		    }
		s = nameBuffer.toString();
		name = s.substring(1, s.length()-1);
	    }

	else if (s.startsWith("$"))
	    {						
		if (st.hasMoreTokens())
		    {
			String bundle =  st.nextToken(" ");
			String key = new String(nameBuffer).substring(1);
							
			name = ResourceBundle.getBundle(bundle).getString(key);
		    }					
	    }

	return name;		
    }

    //------------------------------------------------
    // checks the type of each item and
    // switches to the correct item
    //------------------------------------------------
	
    static void doAdd(String name, StringTokenizer st, NMenu menu) 
    {
	String type = "";
	StringBuffer cmdBuffer = new StringBuffer();
	String cmd;
		
	try
	    {				
		type = st.nextToken(" ");
				
		// A multi-word quoted name leaves the tokenizer just before its closing quote, so the
		// first space-delimited token is that quote alone and the item type follows it.
		if (type.equals("\""))
		    {						
			type = st.nextToken(" ");
		    }
			
		cmdBuffer.append(st.nextToken());

		while (st.hasMoreTokens()) 
		    {
			cmdBuffer.append(" ");
			cmdBuffer.append(st.nextToken());
		    }
	    }
	catch (NoSuchElementException e)
	    {
	    }
		
	cmd = cmdBuffer.toString();

	if (type.equals("class"))
	    {
		menu.addItem(new NClassMenuItem(new NMenuName(name), null, null, cmd, null));
	    }
	else if (type.equals("class"))
	    {
		menu.addItem(new NClassMenuItem(new NMenuName(name, menuRes), null, null, cmd, null));
	    }
	else if (type.equals("applet") && menuRes.equals(""))
	    {					
		menu.addItem(new NAppletMenuItem(new NMenuName(name),null,null, cmd)); 
	    }
	else if (type.equals("applet"))
	    {
		menu.addItem(new NAppletMenuItem(new NMenuName(name, menuRes),
						 null,
						 null,
						 cmd)); 
	    }
	else if (type.equals("command") && menuRes.equals(""))
	    {
		menu.addItem(new NCommandMenuItem(new NMenuName(name), null, cmd)); 
	    }
	else if (type.equals("command"))
	    {
		menu.addItem(new NCommandMenuItem(new NMenuName(name, menuRes), 
						  null, 
						  cmd)); 
	    }
	else if (type.equals("runnable") && menuRes.equals(""))
	    {					
		menu.addItem(new NRunnableMenuItem(new NMenuName(name), null, cmd, null, null)); 
	    }
	else if (type.equals("runnable"))
	    {
		menu.addItem(new NRunnableMenuItem(new NMenuName(name, menuRes), 
						  null, 
						  cmd, null, null)); 
	    }
    }
	
    //------------------------------------------------
	
    static void doAdd(String name, StringTokenizer st, NMenuGroup menu) 
    {
	String type = "";
	StringBuffer cmdBuffer = new StringBuffer();
	String cmd;
		
	try
	    {				
		type = st.nextToken(" ");
				
		if (type.equals("\""))
		    {						
			type = st.nextToken(" ");
		    }
			
		cmdBuffer.append(st.nextToken());
	    
		while (st.hasMoreTokens()) 
		    {
			cmdBuffer.append(" ");
			cmdBuffer.append(st.nextToken());
		    }			

	    }
	catch (NoSuchElementException e)
	    {
	    }
	
	cmd = cmdBuffer.toString();

	if (type.equals("class"))
	    {
		menu.addItem(new NClassMenuItem(new NMenuName(name), null, null, cmd, null));
	    }
	else if (type.equals("class"))
	    {
		menu.addItem(new NClassMenuItem(new NMenuName(name), null, null, cmd, null));
	    }
	else if (type.equals("applet") && menuRes.equals(""))
	    {
		menu.addItem(new NAppletMenuItem(new NMenuName(name),null,null, cmd)); 
	    }
	else if (type.equals("applet"))
	    {
		menu.addItem(new NAppletMenuItem(new NMenuName(name), 
						 null, 
						 null, 
						 cmd)); 
	    }
	else if (type.equals("command") && menuRes.equals(""))
	    {
		menu.addItem(new NCommandMenuItem(new NMenuName(name), null, cmd)); 
	    }
	else if (type.equals("command"))
	    {				
		menu.addItem(new NCommandMenuItem(new NMenuName(name), null, cmd)); 	
	    }
	else if (type.equals("runnable") && menuRes.equals(""))
	    {
		menu.addItem(new NRunnableMenuItem(new NMenuName(name), null, cmd, null, null)); 	
	    }
	else if (type.equals("runnable"))
	    { 	
		menu.addItem(new NRunnableMenuItem(new NMenuName(name, menuRes), null, cmd, null, null)); 	
	    }
    }
    }
