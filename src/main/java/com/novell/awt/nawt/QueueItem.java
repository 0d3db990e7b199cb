/*
 * Circular doubly linked queue in which one QueueItem is the sentinel head and the others are
 * linked through flink and blink; an unlinked item points at itself. append and get form a
 * blocking producer/consumer pair on the head's monitor. referenceCount lets an item that is
 * appended n times while queued be returned n times by get, even though it is linked only once.
 */
package com.novell.awt.nawt;

public class QueueItem
  {
  QueueItem flink;
  QueueItem blink;

  int referenceCount;

  QueueItem()
    {
    // Self links mark both an empty head and an item that is in no queue.
    flink = blink = this;
    referenceCount = 0;
    }

  synchronized QueueItem removeFromHead()
    {
    QueueItem qi = flink;
    if ((flink == this) || (blink == this))
        return(null);
    flink = qi.flink;
    qi.flink.blink = this;
    return(qi);
    }

  synchronized boolean insertAtHead(QueueItem qi)
    {
    qi.flink = flink;
    flink.blink = qi;
    flink = qi;
    qi.blink = this;
    // If both links point at qi after the insert, the queue was empty before.
    if ((blink == qi) && (flink == qi))
        return(true); // empty => will be resync'ed
    else
        return(false);
    }

  synchronized boolean insertAtTail(QueueItem qi)
    {
    qi.flink = this;
    qi.blink = blink;
    blink.flink = qi;
    blink = qi;
    if ((blink == qi) && (flink == qi)) // Were empty
        return(true); // => will need resync
    else
        return(false);
    }

  synchronized void remove()
    {
    blink.flink = flink;
    flink.blink = blink;
    }

  boolean queueEmpty()
  { // TO DO:  protect this via synchronized
    if ((flink == this) || (blink == this))
        return(true);
    else
        return(false);
  }

  synchronized void printQueue()
    {
    QueueItem qi = flink;
      System.err.print("QUEUE: ");
    while(qi != this)
      {
      System.err.println("qi[" + qi.referenceCount + "]: " + qi);
      qi = qi.flink;
      }
    }

  boolean execute()
    {
    return(false);
    }

  ///////////////////////////////////////////////////////////////////////////
  // Queue management routines
  ///////////////////////////////////////////////////////////////////////////

  public synchronized void append(QueueItem qi)
    {
    qi.referenceCount++;
    // Only an unqueued item is linked; appending it again while it is queued just raises the
    // count.
    if ((qi.flink == qi) || (qi.blink == qi))
      {
      qi.flink = this;
      qi.blink = blink;
      blink.flink = qi;
      blink = qi;
      // Wakes any consumers blocked in get.
      notifyAll();
      Thread.yield();
      }
    }

  public synchronized QueueItem get()
    {
    QueueItem qi;
    try
      {
      while(flink == this)
        wait();
      }
    catch(InterruptedException ie)
      {
      System.err.println("INTERRUPTED EXCEPTION");
      return(null);
      }

    qi = flink;
    flink = qi.flink;
    qi.flink.blink = this;
    // For example, an item appended twice has a count of 2. The first get drops it to 1 and
    // requeues it at the tail, and the second get drops it to 0 and unlinks it.
    qi.referenceCount--;
    if (qi.referenceCount > 0)
      insertAtTail(qi);
    else
      {
      qi.flink = qi;
      qi.blink = qi;
      }
    return(qi);
    }
  }
