/*
 * Runs one page's workflow on its own thread. run() starts thread type 2 (the main thread), then
 * polls every 25 ms until stopThread() sets startStopThread. It then starts thread type 3 (the end
 * thread), marks the stop as done and may start a SwitchPageThread. stopThread() is called from
 * another thread to take a page down. It drains and stops every MDTThread registered in the page
 * memory's threadList, drives a progress frame for pages, and waits for run() to finish its end
 * thread. If the end thread never completed, it starts a StartStopthreadThread and joins it.
 */
package MDT.Thread;

import MDT.Helper.ProgressStatusFrame;
import MDT.Information.Thread.ThreadInfo;
import MDT.Logging.MDTLogger;
import MDT.Memory.DialogMemory;
import MDT.Memory.GlobalMemory;
import MDT.Memory.PageMemory;

import java.util.ArrayList;

/**
 * This class controls the running application
 *
 */
public final class ControlApplication
    extends Thread {

    /**
     * Sentinel for NormalEndOfPageIndex meaning the end thread has completed.
     */
    private static final int NORMAL_END_OF_WORKFLOW = -1;
    /**
     * Set to the page index when run() starts and reset to the sentinel only after the end thread
     * has run. stopThread() reads a value other than -1 as "no normal end" and starts a separate
     * stop thread.
     */
    private int             NormalEndOfPageIndex    = NORMAL_END_OF_WORKFLOW;

    //currentPage is index at GlobalMemory, not the PageID
    private int                                 currentPage                 = 0;
    /**
     * Cleared at the end of run(), so a later stopThread() call returns at once.
     */
    private PageMemory                          CurrentPageMemory           = null;
    private static final MDTLogger LOGGER = MDTLogger.getInstance();

    /**
     * Creates a new Instance of ControlApplication
     *
     * @param i_pageIndex
     */
    public ControlApplication(int i_pageIndex, PageMemory currentPageMemory) {
        currentPage = i_pageIndex;
        CurrentPageMemory = currentPageMemory;
    }

    /**
     * Set by run() once the end thread has finished, or at once when there is no page memory.
     * processStopThread() polls this flag.
     */
    private boolean isStopThreadDone   = false;
    /**
     * Set by stopThread() and processStopThread(). It releases the busy wait in run() between the
     * main and end threads.
     */
    private boolean startStopThread    = false;
    /**
     * Set as the first state change in run(). waitForBeingStarted() polls it so that stopThread()
     * never overtakes a run() that has not begun.
     */
    public boolean  isStarted          = false;

    /**
     * Runs the main thread of the page, waits for the stop request and then runs the end thread
     */
    public void run() {
        this.setName("ControlApplication - Page " + this.currentPage);
        long l_startRunThreads = System.currentTimeMillis();
        isStarted = true;
        isStopThreadDone = false;

        if (LOGGER.isTimeLoggingEnabled()) {
            LOGGER.logTime("Time Meausurement starting with zero again! ");
        }

        // Marks the workflow as running. If the code below never reaches the reset to -1,
        // stopThread() falls back to StartStopthreadThread.
        this.NormalEndOfPageIndex = this.currentPage;
        // 2 = main thread
        MDTThread.runThread(2, true, false, this.CurrentPageMemory);

        if (LOGGER.isTimeLoggingEnabled()) {
            LOGGER.logTime("MAIN Thread completly processed: " + (System.currentTimeMillis() - l_startRunThreads)
                + " ms");
        }

        if (LOGGER.isLoggingEnabled()) {
            LOGGER.log(this.getClass() + ": MAIN Thread completly processed of page " + this.currentPage);
        }

        // Blocks until stopThread() or processStopThread() requests the stop. Without this wait
        // the end thread would run right after the main thread.
        while ( !startStopThread) {
            try {
                sleep(25);
            } catch (Exception e) {
                // nothing
            }
        }

        if (CurrentPageMemory != null) {
            // Gives the end thread a fresh list, so threads it registers are not mixed with the
            // ones stopThread() has drained.
            CurrentPageMemory.threadList = new ArrayList<MDTThread>();
            // 3 = end thread
            MDTThread.runThread(3, true, false, this.CurrentPageMemory);
     
            this.NormalEndOfPageIndex = NORMAL_END_OF_WORKFLOW;
            this.isStopThreadDone = true;

            if (LOGGER.isTimeLoggingEnabled()) {
                LOGGER.logTime("END Thread completly processed: " + (System.currentTimeMillis() - l_startRunThreads)
                    + " ms");
            }

            if (LOGGER.isLoggingEnabled()) {
                LOGGER.log(this.getClass() + ": END Thread completly processed of page " + this.currentPage);
            }

            // A page switch follows only when GlobalMemory.NextPage holds a target; -1 means there
            // is none.
            if (GlobalMemory.NextPage != -1) {
                SwitchPageThread switchPageThread = new SwitchPageThread();
                switchPageThread.start();
            }
        } else {

            // With no page memory, both flags are set so that a caller waiting in
            // processStopThread() is released.
            this.startStopThread = true;
            this.isStopThreadDone = true;
        }
        CurrentPageMemory = null;
    }

    /**
     * Returns at once if run() has already started. Otherwise it polls every 10 ms until it has,
     * then sleeps another 50 ms before returning.
     */
    private void waitForBeingStarted() {
        // Wait if not run has been run to be sure run has been run and careful stop can run
        if ( !this.isStarted) {

            while ( !this.isStarted) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {}
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {}
        }
    }

    public void stopThread(int i_currentPage) {

        // Works on a local copy because run() may null the field concurrently; with no memory
        // there is nothing to stop.
        final PageMemory currentPageMemory = CurrentPageMemory;
        if(currentPageMemory == null)
        {
            return;
        }
        waitForBeingStarted();

        if (LOGGER.isLoggingEnabled())

            LOGGER.log(this.getClass() + ": Cleaning threads of page " + i_currentPage);

        int amountOfGUIElements = 0;
        int amountOfDataFlowElements = 0;

        // Only an object whose class is exactly DialogMemory counts as a dialog. Subclasses are
        // treated as pages, which get a progress frame.
        boolean b_isPage = !(currentPageMemory.getClass() == DialogMemory.class);

        // Next-page counts for the progress bar are only read when NextPage is a valid index into
        // PageInfoArray.
        if (b_isPage && (GlobalMemory.NextPage > -1) && (GlobalMemory.NextPage < GlobalMemory.MDTProjectInfo.PageInfoArray.length)) {
            //get count of GUI elements
            amountOfGUIElements = GlobalMemory.MDTProjectInfo.PageInfoArray[GlobalMemory.NextPage].GuiInfo.GuiElementInfoArray.length;
            //find the initialize thread of the next page, its data flow elements count for the progress bar
            ThreadInfo threadinfo = GlobalMemory.MDTProjectInfo.PageInfoArray[GlobalMemory.NextPage].ThreadInfoArray[0];
            // The update step loads element i before incrementing i, so each pass tests the
            // previously loaded element and the last element is tested after the loop. For a
            // length of 3 with the init thread at index 2: pass 1 tests [0] and loads [1], pass 2
            // tests [1] and loads [2], then i=3 ends the loop and the check below finds [2].
            for (int i = 1; i < GlobalMemory.MDTProjectInfo.PageInfoArray[GlobalMemory.NextPage].ThreadInfoArray.length;
                 threadinfo = GlobalMemory.MDTProjectInfo.PageInfoArray[GlobalMemory.NextPage].ThreadInfoArray[i], i++) {
                if (threadinfo.ID == ThreadInfo.IDInitThread) {
                    break;
                }
            }
            if (threadinfo.ID == ThreadInfo.IDInitThread) {
                amountOfDataFlowElements = threadinfo.DataFlowElementInfoArray.length;
            }
        }

        ProgressStatusFrame progressstatus = null;
        int currentMaximumArrayListSize = 0;

        if (b_isPage) {
            // The progress maximum is the sum of the threads to stop, the next page's GUI elements
            // and its init thread's data flow elements. For example, 4 threads, 10 GUI elements
            // and 6 data flow elements give 20.
            progressstatus = ProgressStatusFrame.getInstance(currentMaximumArrayListSize + currentPageMemory.threadList.size()
                                                             + amountOfGUIElements + amountOfDataFlowElements);
            progressstatus.setCurrentDataFlowElement(currentMaximumArrayListSize);
            progressstatus.setText("Finishing old Threads");
        }
        while (true) {
            // Exit path, reached only once a pass leaves the list empty: request the end thread,
            // wait for it if run() is still alive, then handle an abnormal end.
            if (currentPageMemory.threadList.size() == 0) {
                if (b_isPage) {
                    progressstatus.setText("Execution of final steps");
                }

                this.startStopThread = true;
                // Wait until stop threads are finished
                if (isAlive()) {
                    processStopThread();
                }      

                if (b_isPage) {
                    progressstatus.setText("Page load in progress");
                }

                // Still holding the page index means run() never reached its end-thread reset, so
                // the stop workflow is run here and joined.
                if (NormalEndOfPageIndex != this.NORMAL_END_OF_WORKFLOW) {

                    if (LOGGER.isLoggingEnabled()) {
                        LOGGER.log(this.getClass() + ": No normal end, run stop thread of page " + i_currentPage);
                    }
                    StartStopthreadThread startStopthreadThread = new StartStopthreadThread(currentPageMemory);
                    startStopthreadThread.start();
                    //Wait for end of threads
                    try {
                        startStopthreadThread.join();
                    } catch (InterruptedException ie) {
                        if (LOGGER.isLoggingEnabled()) {
                            LOGGER.log(this.getClass() + ": Error while waiting for end of stop thread on page " +
                                i_currentPage);
                        }
                    }
                }
                return;
            }
            
            currentMaximumArrayListSize += currentPageMemory.threadList.size();
            // Remove all threads from the system

            try {
                //save list
                ArrayList<MDTThread> threadArrayList = currentPageMemory.threadList;
                // Swaps in a new list so threads registered while this pass stops the old ones
                // land in the new list and are merged in below.
                currentPageMemory.threadList = new ArrayList<MDTThread>();
                // We need a copy of the array list for progress bar handling
                ArrayList<MDTThread> threadArrayListCopy = new ArrayList<MDTThread>(threadArrayList);
                while (threadArrayList.size() > 0) {
                    MDTThread currentthread = (MDTThread) threadArrayList.get(0);

                    if (currentthread != null) {
                        if (currentthread.isAlive()) {

                            if (LOGGER.isLoggingEnabled()) {
                                // Per-thread messages are logged only when the control thread
                                // itself has already ended.
                                if ( !this.isAlive()) {
                                    LOGGER.log(this.getClass() + ": No normal end, thread " + currentthread.Id +
                                               " was stopped of page " + i_currentPage);
                                }
                            }
                        } else {
                            if (LOGGER.isLoggingEnabled()) {
                                if ( !this.isAlive()) {
                                    LOGGER.log(this.getClass() + ": Thread " + currentthread.Id + " of page " +
                                               i_currentPage + "was not running.");
                                }
                            }

                            // Threads that were never started are marked as stopped and then started
                            if (currentthread.wasStarted == false) {
                                try {
                                    currentthread.stopThread(true);
                                    currentthread.start();
                                } catch (IllegalThreadStateException itse) {
                                    System.out.println("fn_stopThread: Start of old thread " + currentthread.Id +
                                                       " failed, it was already started. Page: " + i_currentPage +
                                                       " " + itse);
                                    itse.printStackTrace();
                                }

                            }
                        }
                        // Every non-null thread gets the stop request, whether it was running or
                        // not.
                        currentthread.stopThread(true);
                    }

                    // take over threads that were added to the page list in the meantime
                    if (currentPageMemory.threadList.size() > 0) {

                        // Threads registered during this pass are appended to both the working
                        // list and the copy, so they are stopped and waited for in the same pass.
                        ArrayList<MDTThread> temp = currentPageMemory.threadList;
                        currentPageMemory.threadList = new ArrayList<MDTThread>();
                        while (temp.size() > 0) {
                            threadArrayList.add(temp.get(0));
                            threadArrayListCopy.add(temp.get(0));
                            temp.remove(0);
                        }

                    }
                    threadArrayList.remove(0); // remove current and progress next
                }
                currentPageMemory.threadList = new ArrayList<MDTThread>();

                // progressbar loop
                threadArrayList = threadArrayListCopy;
                while (threadArrayList.size() > 0) {
                    MDTThread currentthread = (MDTThread) threadArrayList.get(0);

                    // Threads reporting isGlobal() are stopped but not waited for; each non-global
                    // one is polled every 10 ms until it dies.
                    if (!currentthread.isGlobal()) {
                        
                        while (currentthread.isAlive()) {
                            try {
                                Thread.sleep(10);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Each thread handled advances the progress bar by one step, whether or not it
                    // was waited for.
                    if (b_isPage) {
                        progressstatus.increaseCurrentDataFlowElement();
                    }
                    threadArrayList.remove(0);
                }
            } catch (Exception e) {
                // A failure is logged and the outer loop retries with whatever is now in the
                // page's thread list.
                System.out.println("fn_stopThread: The Killing of all old threads is failed. Page: " + i_currentPage +
                                   e);
                e.printStackTrace();

            }
        } // while (true)
    } // stopThread

    /**
     * Sets the stop request, then polls every 25 ms until run() reports that its end thread has
     * finished.
     */
    private void processStopThread() {
        this.startStopThread = true;
        // Wait until stop threads are finished
        while ( !this.isStopThreadDone) {
            try {
                sleep(25);
            } catch (Exception e) {
                // nothing
            }
        }        
    }

}
