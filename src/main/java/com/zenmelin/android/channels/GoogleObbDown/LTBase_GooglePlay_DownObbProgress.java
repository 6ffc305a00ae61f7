/*
 * Callbacks through which the OBB download helper reports state changes, progress and completion.
 */
package com.zenmelin.android.channels.GoogleObbDown;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;

public interface LTBase_GooglePlay_DownObbProgress {
	void
	onDownloadStateChanged(int newState);
	void
	 onDownloadProgress(DownloadProgressInfo progress);
	void onDownload();
}
