package com.novell.awt.nawt.taskbar;

/**
 *  This class represents a lightweight thread that grabs jobs off a JobQueue and executes them.
 *
 */

public class JobWorker implements Runnable {

    JobQueue q;

    /**
     * These flags are guarded by this object's monitor.
     */
    boolean running = false;
    boolean stopped = false;
    boolean paused = false;
    boolean exited = false;

    /**
     *  Create a JobWorker object which can pull jobs off of the
     *  specified JobQueue.
     */

    public JobWorker(JobQueue q) {
	this.q = q;
    }

    /**
     *  Start the job worker.  Let the thread starts running by calling
     *  notify, waiting for jobs in the queue thereafter.
     */

    public synchronized void start() {
	// run() blocks until either start() or stop() is called.
	running = true;
	notify();
    }

    /**
     *  Stop the job worker.  This should 1) prevent the job worker thread
     *  from dequeueing any more jobs, 2) cause the null job to be
     *  enqueued 3) In a loop, wait for the JobWorker to exit - or
     *  until it's time for it to exit.  We loop because we have to
     *  prevent a race condition where 1) another job is pulled off
     *  the top of a queue and that thread goes into a wait and 2) the
     *  thread that owns the JobWorker stop()s that JobWorker before
     *  the second job was started.
     */

    public synchronized void stop() {
	// A second call to stop returns at once.
	if (stopped) return;
	stopped = true;
	// Wakes run() if it is waiting for start or waiting while paused.
	notify();
	while (! exited) {
	    // A null job unblocks getNextJob if the worker is waiting there. One is posted every 10 ms
	    // until exited is set, so several nulls may remain in the queue.
	    q.postJob(null);
	    try {
		// Waiting releases the monitor so run() can set exited and notify.
		wait(10);
	    } catch (InterruptedException ie) {
		/* This should be ok.  stop() should return "ASAP" */
		exited = true;
		return;
	    }
	}
    }

    /**
     *  Pause the work of the job worker.  Prevents the job worker from
     *  taking any more Job off the top of the JobQueue until
     *  resume().  A Job taken while paused is pushed back onto the queue.
     */

    public synchronized void pause() {
	// Takes effect at the next loop check or when the next job is taken.
	paused = true;
    }

    /**
     *  Resume the work of the JobWorker (see pause()) and send a
     *  notify to inform the pause()ed thread that it can continue.
     */

    public synchronized void resume() {
	paused = false;
	notify();
    }

    /**
     *  If this JobWorker has succesfully stop()ed then return true; otherwise false.
     */

    public synchronized boolean isDone() {
	return exited;
    }

    /**
     *  This is where the work gets done.  stop() and pause()
     *  control the execution of this method, which takes jobs
     *  from the JobQueue via getNextJob().
     */

    public void run() {
	try {
	    // If stop() is called before start(), the worker goes straight to exit without taking a
	    // job.
	    synchronized(this) {
		while (! (stopped || running)) wait();
	    }

	    while (true) {

		/* Wait while paused. If the worker is stopped, leave the loop. */
		
		synchronized(this) {
		    while (! stopped && paused) wait();
		    if (stopped) break;
		}

		// Called outside this object's lock, so stop(), pause() and resume() can run while this
		// blocks. The lock order is worker, then queue, both here and in stop().
		Job j = q.getNextJob();

		/* If a job was found then perform it otherwise... */
		/* If the worker is paused then push it back onto the JobQueue and wait... */
		/* A null job means leave the loop if the worker is stopped. */

		if (j != null) {

		    /**
		     *  If the JobWorker has paused then push the job back and
		     *  wait.  It is a subtle point that we are still holding
		     *  the JobWorker when we call q.pushBack().  Pushing the
		     *  job back and then waiting on the JobWorker is atomic.
		     *  If paused is true, the Thread will BOTH wait() and
		     *  push the job back atomically.  If paused has turned
		     *  false, it will skip both step atomically. (resume()
		     *  and pause() are synchronized(this).)
		     */

		    synchronized(this) {
			if (paused) {
			    q.pushBack(j);
			    // After resume() or stop() notifies, the loop continues and rechecks the stopped
			    // and paused flags.
			    wait();
			    continue;
			}
		    }
		    
		    // perform runs without holding the worker lock. A job that throws ends only itself: it
		    // is finished like any other, and the worker goes on with the next.
		    try {
			j.perform();
		    } catch (RuntimeException e) {
			e.printStackTrace();
		    }
		    q.finishJob(j);
		} else {
		    synchronized(this) {
			// A null job taken while not stopped is ignored.
			if (! stopped) continue;
		    }
		    break;
		}
	    }

	    /* We're all done -- inform waiters */

	    synchronized(this) {
		exited = true;
		notify();
	    }

	} catch (InterruptedException ie) {
	    synchronized(this) {
		// exited is set without a notify; stop() polls every 10 ms and sees the flag.
		stopped = true;
		exited = true;
	    }
	}
    }
}
