package com.novell.awt.nawt.nlookandfeel.nmetal;

import com.novell.awt.nawt.NDialogWidget;
import com.novell.awt.nawt.NFontMetrics;
import com.novell.awt.nawt.NFrameWidget;
import com.novell.awt.nawt.NGraphics;
import com.novell.awt.nawt.NToolkit;
import com.novell.awt.nawt.nlookandfeel.NFrameLAF;
import com.novell.awt.nawt.nlookandfeel.NLookAndFeel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.Properties;

/**
* Metal look and feel for frames; the border, title bar and icons
* are drawn natively.
*/
class NMetalFrame implements NFrameLAF
    {
    /**
     * These sizes feed the insets, the minimum size, the native drawing and the native hit test,
     * so they must change together.
     */
    private interface FrameConsts
        {
        int BORDER = 5;
        int TITLEHEIGHT = 21;
        }

    private NMetal laf;
    private static final boolean TRACE = false;

    public boolean sysmenuNovellN = false;

    native public void drawFrameBorder(Graphics graph, int width, int height, 
          int border, boolean resizable, Color darkColor, Color medColor, Color lightColor);
    native public void drawFrameTitle(Graphics graph, int width, int height,
           int border, int titleHeight,
           FontMetrics fmetrics, String title, int whichIcons, int tmpIcons,
           Color darkColor, Color medColor, Color lightColor, Color textColor);
    native public void drawFrameIcons(Graphics graph, int width, int height, 
               int border, int whichIcons, int tmpIcons, Color darkColor,
               Color medColor, Color lightColor); 
    native public int frameLocation(int x, int y, int width, int height, int border, int whichIcons, int titleHeight);
    native public int minFrameWidth(FontMetrics fm, int whichIcons);  

    NMetalFrame(NMetal laf)
    {
      this.laf = laf;
    
       // Use the Novell N system menu icon if the LAF properties ask for it.
       Properties LAFProps = NToolkit.LAFProps;
       // The flag is set only on an exact, case-sensitive match. A missing LAFProps or key leaves
       // it false.
       if ( (LAFProps != null) && 
            (LAFProps.getProperty(NLookAndFeel.SYSMENU_ICON_PROP_NAME, NLookAndFeel.SYSMENU_ICON_DEFAULT).equals("Novell_N")) 
          )
       {
          sysmenuNovellN = true;
       }
    }

    public void render(NGraphics g, NFrameWidget widget, int part)
        {

        // Without a peer nothing is drawn.
        if(widget.peer==null)
            return;

        //Copy the widget state under its lock.
        boolean activeCopy, resizableCopy, realframeCopy, isMaximizedCopy; 
        int widthCopy, heightCopy;
        boolean iconizeSelected, minmaxSelected, closeSelected, sysmenuSelected;
        Rectangle workArea;
        FontMetrics fm;

      // A consistent snapshot is taken under the widget lock; the native drawing then runs without
      // holding it.
      synchronized (widget)
      {
         activeCopy     = widget.active;
         resizableCopy  = widget.resizable;
         realframeCopy  = widget.isRealFrame();
         isMaximizedCopy= widget.isMaximized;
         widthCopy      = widget.width;
         heightCopy     = widget.height;
         widget.getBackground();
         iconizeSelected= widget.iconizeSelected;
         minmaxSelected = widget.minmaxSelected;
         closeSelected  = widget.closeSelected;
         sysmenuSelected= widget.sysmenuSelected;
         workArea       = widget.getWorkArea();
         fm             =  widget.fm;
      }

      //fm may be null; fall back to the default font
      if ( fm == null )
      {
         fm = new NFontMetrics(laf.getDefaultFont(widget));
      }

      // part is a bit set of the RENDER_*_MASK bits. With RENDER_ALL_MASK all are drawn: border,
      // title bar, icons, work area, in that order.
      if( (part & NLookAndFeel.RENDER_BORDER_MASK) != 0 )
      {
         
         // Draw Frame Border (5 pixels wide)

         drawFrameBorder(
                g,
                widthCopy,
                heightCopy,
                FrameConsts.BORDER,
                resizableCopy && !isMaximizedCopy,
                activeCopy ? NMetalColor.primary1 : NMetalColor.secondary2,
                activeCopy ? NMetalColor.primary2 : NMetalColor.secondary3,
                activeCopy ? Color.black : NMetalColor.secondary1
         ); 
      
      }

      // Get the whichMask and icon state mask.
      int whichIconsMask = getWhichIconsMask(realframeCopy, resizableCopy, isMaximizedCopy);

      // Both masks are computed even when only the border or work area is requested.
      int tmpIconsMask = getIconsStateMask(iconizeSelected, minmaxSelected,
                    closeSelected, sysmenuSelected, isMaximizedCopy);

      if( (part & NLookAndFeel.RENDER_TITLE_MASK) != 0 )
      {
         // Draw the Title Bar
         drawFrameTitle(
                g,                                  // Graphics
                widthCopy,                          // width
                heightCopy,                         // height
                FrameConsts.BORDER,                 // border
                FrameConsts.TITLEHEIGHT,            // titleHeight
                fm,                                 // FontMetrics
                widget.title,                       // frameTitle
                whichIconsMask,                     // get back which Icons
                tmpIconsMask,                       // retrieve temp states
                activeCopy ? NMetalColor.primary3 : NMetalColor.secondary3, // colorLt
                activeCopy ? NMetalColor.primary2 : NMetalColor.secondary2, // colorMd
                activeCopy ? NMetalColor.primary1 : NMetalColor.secondary1, // colorDk
                Color.black);                       // colorTitle text
      }

      if( (part & NLookAndFeel.RENDER_ICONS_MASK) != 0 )
      {
         // Draw the Icons
         drawFrameIcons(
                g,                                  // Graphics
                widthCopy,                          // width
                heightCopy,                         // height
                FrameConsts.BORDER,                 // border
                whichIconsMask,                     // get back which Icons
                tmpIconsMask,                       // any temporary states
                activeCopy ? NMetalColor.primary3 : NMetalColor.secondary3, // colorLt
                activeCopy ? NMetalColor.primary2 : NMetalColor.secondary2, // colorMd
                activeCopy ? NMetalColor.primary1 : NMetalColor.secondary1); // colorDk
      }

      if((part & NLookAndFeel.RENDER_INTERIOR_MASK)!=0)
      {
         // Set the Whole work area to erase to background color
         g.setColor(widget.getBackground());
         // Clears only the work area rectangle the widget reports, leaving border and title alone.
         g.fillRect(workArea.x,workArea.y,workArea.width,workArea.height);      
      }

      }


      
      /**
       * Bits: 1 close, 2 restore, 4 maximize, 0x18 system menu plus iconize. 2 and 4 never appear
       * together. A resizable, unmaximized real frame gives 0x1D; a fixed dialog gives only 1.
       */
      private int getWhichIconsMask ( 
         boolean realFrameCopy, 
         boolean resizableCopy,  
         boolean isMaximizedCopy )
      {
         int whichIcons = 0;
      
         // No System Menu Icon for Dialogs, just close icon
         if (realFrameCopy)
         {
            // system menu and iconize icons
            whichIcons |= NLookAndFeel.SYSMENU_ICON | NLookAndFeel.ICONIZE_ICON;
         }               
      
         if(resizableCopy)
         {   // Frame is resizable
            if(isMaximizedCopy)
            {
               // Then this is a maximized Frame, so can only 
               // shrink it back to a restored size.
               whichIcons |= NLookAndFeel.MINIMIZE_ICON; 
            } 
            else
            {
               // can resize frame to maximized size.
               whichIcons |= NLookAndFeel.MAXIMIZE_ICON;
            }
         }
      
         // Any Frame can be Closed.
         whichIcons |= NLookAndFeel.CLOSE_ICON;
      
         return whichIcons;     
      }



      /**
       * Uses the same bit layout as the icon mask, marking which icons are pressed. A pressed
       * min/max button sets 2 when maximized and 4 otherwise.
       */
      private int getIconsStateMask (
         boolean iconizeSelected,
         boolean minmaxSelected,
         boolean closeSelected,
         boolean sysmenuSelected,
         boolean isMaximizedCopy )
      {
         int pressedIcons = 0;
         
         if(iconizeSelected)   pressedIcons |= NLookAndFeel.ICONIZE_ICON;
         if(minmaxSelected)    
         {
            if(isMaximizedCopy)
               pressedIcons |= NLookAndFeel.MINIMIZE_ICON;
            else
               pressedIcons |= NLookAndFeel.MAXIMIZE_ICON;
         }
         if(closeSelected)     pressedIcons |= NLookAndFeel.CLOSE_ICON;
         if(sysmenuSelected)   pressedIcons |= NLookAndFeel.SYSMENU_ICON;
         
         return pressedIcons;   
      }


    /**
    * What is the minimum size for this frame widget, using this LAF.
    */
    public Dimension getMinimumSize(
         NFrameWidget widget)
        {
         int whichIconsVal = getWhichIconsMask ( 
            widget.isRealFrame(),
            widget.resizable,  
            widget.isMaximized );

         // If the native minimum is 100, the result is 110 by 31.
         int titleWidth = minFrameWidth (
            (widget.fm == null ? new NFontMetrics(laf.getDefaultFont(widget)) : widget.fm),
            whichIconsVal);

        return new Dimension(
         titleWidth+2*FrameConsts.BORDER, 
                      FrameConsts.TITLEHEIGHT+2*FrameConsts.BORDER);
        }

    /**
    * How big is the border
    */
    public Insets getInsets()
        {
        // The top inset is 26, covering the border plus the title bar. The other sides are 5.
        return new Insets(
            FrameConsts.BORDER+FrameConsts.TITLEHEIGHT, 
            FrameConsts.BORDER, 
            FrameConsts.BORDER, 
            FrameConsts.BORDER);
        }
    /**
     * @return   the section of the frame at the given point, as computed
     *           by the native frameLocation.
     */
    public int getLocationInFrame(NFrameWidget widget, int x, int y)
        {
        // Here a dialog is recognised by class rather than isRealFrame(). Dialogs get neither the
        // system menu nor the iconize bits for hit testing.
        int whichIconsMask = getWhichIconsMask ( 
            !(widget instanceof NDialogWidget),
            widget.resizable,  
            widget.isMaximized );    

        return frameLocation (
               x, y, widget.width, widget.height, 
               FrameConsts.BORDER, whichIconsMask, FrameConsts.TITLEHEIGHT);
        }


    /**
     * Returns the default move constraint; zero means no default move.
     */
    public int getDefaultMoveCursor()
        {
        return 0;
        }

    /**
     * Returns the default cursor type for the frame.
     */
    public int getDefaultCursor()
    {
    return 0;
    }
    public Font getTitleFont()
        {
        return new Font("Dialog",Font.ITALIC,12);
        }

    }
