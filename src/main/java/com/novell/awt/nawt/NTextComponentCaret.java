/*
 * Runs a background thread that blinks a 1-pixel-wide caret through an NGraphics context, toggling
 * it every 500 ms until stopCaret is called. showCaret moves the caret and resets the blink
 * deadline, so the caret stays visible while the user keeps typing. caretVisible keeps show and
 * hide calls from repeating.
 */
package com.novell.awt.nawt;

public class NTextComponentCaret extends Thread {

    private boolean caretVisible = false;
	
	private final int BLINK_TIME = 500;
	private final int CARET_WIDTH = 1;

    private int xPos;
    private int yPos;
    private int height;
    /**
     * Deadline for the next toggle; the run loop reads it and showCaret pushes it forward.
     */
    private long timeToWake;
    
    private NGraphics graphicsContext;

	private volatile boolean stopCaret = false;

    NTextComponentCaret(NGraphics context) {
        graphicsContext = context;
    }
    
    /**
     * The loop checks the flag once per sleep, so the thread ends within about one blink period; a
     * visible caret is hidden and released right away.
     */
    public void stopCaret() {
        // doing this so the thread that was created 
        // does exit after the Text Component event processing has been completed
        stopCaret = true;
        if (caretVisible) {
            timerHideCaret();
            graphicsContext.freeCaret();
        }
    }

    public void start(NTextComponentWidget w, int x, int y, int h) {
        super.start();
        xPos    = x;
		yPos    = y;
        height  = h;
        graphicsContext.initCaret(CARET_WIDTH, height);    
    }

    public synchronized void timerHideCaret() {

		if (!caretVisible) {
		   return;
		}

        if (graphicsContext != null) {
            graphicsContext.hideCaret(xPos, yPos, CARET_WIDTH, height);
        }

        caretVisible = false;
    }
    
    private synchronized void timerShowCaret() {
		if (caretVisible) {
    		return;
		}

        if (graphicsContext != null) {
           graphicsContext.showCaret(xPos, yPos, CARET_WIDTH, height);
        }

        caretVisible = true;
    }
    
    /**
     * Hides the caret at the old position before moving it, so no stale caret stays drawn.
     */
    public synchronized void showCaret(int x, int y, int h) {

        timerHideCaret();

        xPos    = x;
        yPos    = y;
        height  = h;

        timerShowCaret();
        timeToWake = System.currentTimeMillis() + BLINK_TIME;
    }
    
    public void run() {

		long now;
		long interval = BLINK_TIME;

		timeToWake = System.currentTimeMillis() + interval;

		while(!stopCaret) {

			now = System.currentTimeMillis();
			interval = timeToWake - now;

			if (interval <= 0L) {
				if (caretVisible) {
					timerHideCaret();
				} else {
					timerShowCaret();
				}
	
				interval = BLINK_TIME;
				timeToWake = now + interval;
			}

			try {
			     // Sleeps only until the deadline, so a deadline moved by showCaret is honoured;
			     // interruptions are ignored.
			     Thread.sleep(interval);
            } catch (Exception e) {
            }
		}
	}
}
