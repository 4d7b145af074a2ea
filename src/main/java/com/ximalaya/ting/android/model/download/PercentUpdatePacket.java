/*
 * A progress message for one track's download, with its percentage, bytes and action. The action
 * starts at -1 and the name has a placeholder default.
 */
package com.ximalaya.ting.android.model.download;

import java.util.ArrayList;

public class PercentUpdatePacket {
    public int percentage = 0;
    public long trackId = 0l;
    public int action = -1;
    public String name = "null name";
    public ArrayList<DownloadTask> downloadList = null;
    public long downloaded = 0;
    public long filesize = 0;
}
