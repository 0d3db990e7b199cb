package com.novell.awt.nawt;

/**
 * Calls its client after a first pause, then repeatedly, halving the pause while it exceeds
 * repeatPause. With 510 and 10 the waits are 510, 255, 127, 63, 31, 15, 7, 7, ...
 */
public class NRepeater extends Thread
{
	private int beginPause;
	private int repeatPause;
	private NRepeaterClient client;
	private boolean newRepeater;

	private static final Object REPEATER_LOCK = new Object();
	/**
	 * Static, so it is shared by all repeaters; setting it true wakes every waiting one. Volatile,
	 * so the loop sees it set false from another thread.
	 */
	private static volatile boolean isRepeating;
	
	
	NRepeater(NRepeaterClient client)
	{
		this(client, 510, 10);
	}
	
	
	NRepeater(NRepeaterClient client, int beginPause, int repeatPause)
	{
		super("NRepeater thread");
		this.client = client;
		this.beginPause = beginPause;
		this.repeatPause = repeatPause;
		newRepeater = true;
		start();
	}
	
	
	public synchronized void resetNRepeater(NRepeaterClient client)
	{
		newRepeater = true;
		this.client = client;
		setNRepeaterIsRepeating(true);
	}
	
	
	public void setNRepeaterIsRepeating(boolean repeating)
	{
		synchronized (REPEATER_LOCK)
		{
			isRepeating = repeating;
			if (isRepeating)
				REPEATER_LOCK.notifyAll();
		}
	}
	
	
	public boolean getNRepeaterIsRepeating()
	{
		return isRepeating;
	}
	
	
	public void run()
	{
		int sleepTime = beginPause;
		while (true)
		{
			if (newRepeater)
			{
				sleepTime = beginPause;
				try	{Thread.sleep(beginPause);} 
				catch (InterruptedException niw) {}
				newRepeater = false;
			}
			if (isRepeating)
			{
				client.callbackNRepeaterClient();
				if (sleepTime > repeatPause)
				{
					sleepTime >>= 1;
				}
				try	{Thread.sleep(sleepTime);} 
				catch (InterruptedException niw) {}
			}
			else
			{
				try
				{
					synchronized (REPEATER_LOCK)
					{
						// Idle repeaters block here until setNRepeaterIsRepeating(true); checked
						// under the lock, so a start just before the wait is not missed.
						if (!isRepeating)
							REPEATER_LOCK.wait();
					}
				}
				catch (InterruptedException iex) {}
			}
		}
	}
}
