/*
 * Defines one callback, onDownloadSize, that receives a download size as an int.
 */
package com.norvirio.parentskeeper.download;

public interface DownloadProgressListener {
    public void onDownloadSize(int size);
}
