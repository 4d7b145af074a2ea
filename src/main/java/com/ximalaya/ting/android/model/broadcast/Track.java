/*
 * The latest track of a broadcaster: its id, time, name and owner.
 */
package com.ximalaya.ting.android.model.broadcast;

public class Track {
    public long tid;
    public long time;
    public String tname;
    public long uid;
}
