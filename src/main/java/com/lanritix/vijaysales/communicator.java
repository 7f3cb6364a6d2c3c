package com.lanritix.vijaysales;

/**
 * Single callback that hands req, res and flag values to the implementer.
 */
public interface communicator {
    public void sendData(int req, int res,int flag);
}
