/*
 * Holds the six shared Metal colours as static fields and lets them step to one another through
 * brighter() and darker(). init must run before the fields are used. It merges NToolkit.LAFProps
 * over built-in hex defaults, installs the merged set as the defaults of a new NToolkit.LAFProps,
 * and decodes the colours, taking primary2 from a named colour scheme when one exists. Renderers
 * then read the fields directly and call brighter() or darker() to get the neighbouring shade.
 */
package com.novell.awt.nawt.nlookandfeel.nmetal;

import com.novell.awt.nawt.NToolkit;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Properties;

/**
 * A Color whose brighter() and darker() step between the metal shades
 * instead of computing new ones. Defaults:
 *
 *      NMetalColor.primary1           666699
 *      NMetalColor.primary2           9999CC
 *      NMetalColor.primary3           CCCCFF
 *      NMetalColor.secondary1         666666
 *      NMetalColor.secondary2         999999
 *      NMetalColor.secondary3         CCCCCC
 *
 *   A color scheme NMetalColorScheme.name, selected by NMetalColorScheme,
 *   replaces primary2; primary1 and primary3 are then derived from it.
 */
public class NMetalColor extends Color
    {
    static public NMetalColor primary1;
    static public NMetalColor primary2;
    static public NMetalColor primary3;
    static public NMetalColor secondary1;
    static public NMetalColor secondary2;
    static public NMetalColor secondary3;


    static public void init()
        {
        Properties defaultProps = new Properties();
        defaultProps.put("NMetalColor.primary1",      "666699");
        defaultProps.put("NMetalColor.primary2",      "9999CC");
        defaultProps.put("NMetalColor.primary3",      "CCCCFF");
        defaultProps.put("NMetalColor.secondary1",    "666666");
        defaultProps.put("NMetalColor.secondary2",    "999999");
        defaultProps.put("NMetalColor.secondary3",    "CCCCCC");
        defaultProps.put("NMetalColorScheme",       "default");

        /*
        * Propogate any custom LAF directives down the line to our
        * own copy of the properties.
        */
        {
        Object key = null;
        Properties props = NToolkit.LAFProps;
        // Reads NToolkit.LAFProps, so it must be non-null here; propertyNames also yields keys
        // held only in its defaults, and each value found replaces the built-in one.
        Enumeration names = props.propertyNames();
        while(names.hasMoreElements())
            {
            key = names.nextElement();
            if(key!=null)
                {
                defaultProps.put(key, props.getProperty((String)key));
                }
            }
        }
        //The merged properties become the defaults of the new LAF properties
        NToolkit.LAFProps = new Properties(defaultProps);
        Properties props = NToolkit.LAFProps;

        //Check for ColorSchemes
        String currentColorScheme = props.getProperty("NMetalColorScheme");
        // The scheme name picks a key: the built-in name default looks up
        // NMetalColorScheme.default, and a missing key falls back to the three separate primary
        // values.
        String cs = props.getProperty("NMetalColorScheme."+currentColorScheme);
        if(cs != null)
            {
            primary2 = new NMetalColor(decode("#" + cs));
            //recalculate dependents
            Color c = new Color(primary2.getRed(),primary2.getGreen(),primary2.getBlue());
            primary1 = new NMetalColor(c.darker());
            primary3 = new NMetalColor(c.brighter());
            }
        else
            {
            primary1 = new NMetalColor(decode("#" + props.getProperty("NMetalColor.primary1")));
            primary2 = new NMetalColor(decode("#" + props.getProperty("NMetalColor.primary2")));
            primary3 = new NMetalColor(decode("#" + props.getProperty("NMetalColor.primary3")));
            }
        secondary1 = new NMetalColor(decode("#" + props.getProperty("NMetalColor.secondary1")));
        secondary2 = new NMetalColor(decode("#" + props.getProperty("NMetalColor.secondary2")));
        secondary3 = new NMetalColor(decode("#" + props.getProperty("NMetalColor.secondary3")));
        }

    public NMetalColor(int r, int g, int b)
        {
        super(r,g,b);
        }

    public NMetalColor(NMetalColor original)
        {
        super(original.getRed(),original.getGreen(),original.getBlue());
        }

    public NMetalColor(Color original)
        {
        super(original.getRed(),original.getGreen(),original.getBlue());
        }

    /**
     * Color.equals compares RGB values, so any colour with primary2's RGB steps to primary3.
     * Before init the fields are null, equals fails for them, and the AWT computation is used;
     * primary3 and secondary3 also fall through to it.
     */
    public Color brighter()
        {
        if(equals(primary2))
            return primary3;
        if(equals(secondary2))
            return secondary3;
        if(equals(primary1))
            return primary2;
        if(equals(secondary1))
            return secondary2;

        return super.brighter();
        }
    /**
     * The mirror of brighter(): primary1 and secondary1 have no darker shade in the set and use
     * the AWT computation.
     */
    public Color darker()
        {
        if(equals(primary2))
            return primary1;
        if(equals(primary3))
            return primary2;
        if(equals(secondary2))
            return secondary1;
        if(equals(secondary3))
            return secondary2;

        return super.darker();
        }

    }
