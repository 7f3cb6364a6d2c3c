package com.lanritix.vijaysales;

/**
 * Single callback that hands the day, month and year chosen in DatePickerFragment to the implementer.
 */
public interface communicator {
    public void sendData(int day, int month,int year);
}
