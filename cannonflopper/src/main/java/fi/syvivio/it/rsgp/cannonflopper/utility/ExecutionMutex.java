/*
 * A fair single-permit semaphore used as a shared lock; get lazily builds one instance under the
 * class lock, so every caller of get contends for the same permit.
 */
package fi.syvivio.it.rsgp.cannonflopper.utility;

import java.util.concurrent.Semaphore;

public class ExecutionMutex extends Semaphore {

    private static final long serialVersionUID = 1L;
    private static ExecutionMutex instance = null;

    protected ExecutionMutex() {
        super(1,true);
    }

    public static synchronized ExecutionMutex get() {

        if (ExecutionMutex.instance == null) {
            ExecutionMutex.instance = new ExecutionMutex();
        }
        return ExecutionMutex.instance;
    }

    @Override
    public void acquire() {
        try {
            super.acquire();
        } catch (InterruptedException e) {
            // wait for the permit all the same, and keep the interrupt for the caller
            super.acquireUninterruptibly();
            Thread.currentThread().interrupt();
        }
    }
    @Override
    public synchronized void release() {
        
        // Releasing only while the permit is taken keeps the count at one at most, so a second
        // release does nothing.
        if(this.availablePermits() == 0) {
            super.release();
        }
    }
}
