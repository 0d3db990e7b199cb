/*
 * Metal dialog look and feel whose render draws nothing.
 */
package com.novell.awt.nawt.nlookandfeel.nmetal;

import com.novell.awt.nawt.NDialogWidget;
import com.novell.awt.nawt.nlookandfeel.NDialogLAF;

class NMetalDialog implements NDialogLAF
    {
    public void render(NDialogWidget widget)
        {
        }
    }
