/*
 * Runs one named thread that takes queued items forever and calls execute on each; pushWidget
 * appends to that queue.
 */
package com.novell.awt.nawt;

    class NWidgetThread extends Thread
{
    public QueueItem queue = new QueueItem();

    NWidgetThread() {
        super("N-AWT-Widget");
        // The head is linked to itself before start(), which begins reading it.
        queue.flink = queue.blink = queue;
        start();
    }

    public void run() {
        while (true) queue.get().execute();
    }

    public void pushWidget(QueueItem item) {
        queue.append(item);
    }

    public synchronized void printWidgetQueue() {
        queue.printQueue();
    }
}
