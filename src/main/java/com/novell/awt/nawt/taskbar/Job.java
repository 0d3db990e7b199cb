package com.novell.awt.nawt.taskbar;

/**
 *  This interface represents a unit of work scheduled for execution in a JobQueue.
 */
public interface Job {
    /**
     *  Perform the work for this job.  This method should return in a timely fashion
     *  after canceled is set.
     */
    public void perform();

    /**
     *  Cancel the job.  This should clear any flags indicating that the job is currently
     *  in progress.  It should set a flag indicating that the job is canceled.
     */
    public void cancel();
}
