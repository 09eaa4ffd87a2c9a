/*
 * Packs the cellId, lac, rssi and age arrays with mcc and mnc into one LbsData for Message.lbs.
 */
package com.jalberix.wiatagkit;

import unnamed.LbsData;

public class Lbs {
    public LbsData lbs;

    public Lbs(int cellId[], int mcc, int mnc, int lac[], int rssi[], int age[]) {
        this.lbs = new LbsData(cellId, mcc, mnc, lac, rssi, age);
    }
}
