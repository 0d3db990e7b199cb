package com.novell.awt.nawt.taskbar;

import java.util.Enumeration;
import java.util.Vector;

/**
 *  This class represents a queue of jobs waiting to be executed
 *
 *  The jobs should be performed in order (by a single JobWorker actually).  Jobs can also be reordered, canceled, etc.
 */

public class JobQueue {
    /**
     * queued holds waiting jobs in FIFO order; exec holds jobs taken by getNextJob. A job leaves
     * exec through finishJob or pushBack.
     */
    Vector queued;
    Vector exec;

    public JobQueue() {
	queued = new Vector();
	exec = new Vector();
    }

    /**
     *  Add the job to the end of the waiting queue and notify all the consumers & waiters.
     *
     * @param job - job to be added
     */

    public synchronized void postJob(Job job) {
	// null may be posted; JobWorker treats a null job as a stop signal.
	queued.addElement(job);
	notifyAll();
    }

    /**
     *  Remove job from the waiting queue and notify all the consumers & waiters.
     *  
     *  @param job -  job to remove
     */

    public synchronized boolean cancelJob(Job job) {
	// Only the first equal job waiting in queued is removed. A job already in exec is not touched,
	// cancel() is not called for it, and false is returned.
	boolean ret = queued.removeElement(job);
	if (ret) {
	    job.cancel();
	    notifyAll();
	}
	return ret;
    }

    public synchronized void cancelAllJobs() {
	// A copy is walked, since cancelJob removes from queued.
	Enumeration eq = ((Vector)queued.clone()).elements();
	while (eq.hasMoreElements()) {
            Job j = (Job)eq.nextElement();

	    // null stop markers are left in the queue.
	    if (j != null) {
		cancelJob(j);
	    }
	}
    }

    /**
     *  Wait for a job to complete. If a non-zero timeout is given, wait at most once for that long.
     *
     *  @param job - the job this thread is waiting to complete
     *  @param timeout - timeout in milliseconds.  0 means no timeout -- wait until completion.
     */

    public synchronized void waitForJob(Job job, long timeout) throws InterruptedException {
	// With a timeout, this waits once and may return early on any notifyAll while the job is still
	// pending. With 0, wait(0) blocks until notified, and the loop below then waits until the job
	// is gone.
	if (queued.contains(job) ||
	    exec.contains(job)) wait(timeout);
	if (timeout == 0) {
	    while (queued.contains(job) ||
		   exec.contains(job)) wait();
	}
    }

    /** 
     *  Waits until the given job is neither queued nor executing.
     */

    public void waitForJob(Job job) throws InterruptedException {
	waitForJob(job, 0);
    }

    /**
     *  Gets next job in the queue.  Mark it as the current job, and return it.
     *  If no next job is available, block until one arrives.  As each job is
     *  taken, it is put into a separate 'executing' list.
     *  pushBack() or finishJob() should be called when the job has finished.
     *  
     */

    public synchronized Job getNextJob() throws InterruptedException {
	// Blocks until any job, possibly null, is posted.
	while (queued.isEmpty()) {
	    wait();
	}
	Job ret = (Job)queued.firstElement();
	queued.removeElementAt(0);
	exec.addElement(ret);
	return ret;
    }

    /**
     *  Remove the job from executing list, and push it back to the front
     *  of the waiting queue.
     */
    protected synchronized void pushBack(Job job) {
	exec.removeElement(job);
	// Inserted at the front, so this job is the next one taken.
	queued.insertElementAt(job, 0);
    }

    /**
     *  Remove the job from the executing list, and notify waiters.
     */
    protected synchronized void finishJob(Job job) {
	exec.removeElement(job);
	// This wakes both waitForJob callers and getNextJob callers; each rechecks its own condition.
	notifyAll();
    }
}
