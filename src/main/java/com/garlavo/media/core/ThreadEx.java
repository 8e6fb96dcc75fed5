package com.garlavo.media.core;

/**
 * A thread whose run loop polls isRunning(); stopAndWait() ends the loop and joins the thread.
 */
public class ThreadEx extends Thread {

    private volatile boolean running;

    @Override
    public synchronized void start() {
        running = true;
        super.start();
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Returns once the thread has left its run method; a call from the thread itself only clears
     * the flag.
     */
    public void stopAndWait() {
        running = false;
        if (Thread.currentThread() == this) {
            return;
        }
        boolean interrupted = false;
        while (isAlive()) {
            try {
                join();
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }
}
