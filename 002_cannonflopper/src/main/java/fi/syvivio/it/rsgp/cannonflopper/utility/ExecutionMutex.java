package fi.syvivio.it.rsgp.cannonflopper.utility;

import java.util.concurrent.Semaphore;

public class ExecutionMutex extends Semaphore {

    private static final long serialVersionUID = 1L;
    private static ExecutionMutex instance = null;

    protected ExecutionMutex() {
        super(1,true);
    }

    public static ExecutionMutex get() {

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
        }
    }
    @Override
    public synchronized void release() {
        
        if(this.availablePermits() == 0) {
            super.release();
        }
    }
}
