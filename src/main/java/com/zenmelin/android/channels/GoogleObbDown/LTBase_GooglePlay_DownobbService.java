package com.zenmelin.android.channels.GoogleObbDown;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

/**
 * The expansion file download service: the downloader library does the work; this class hands it
 * the app's licence key, its salt and the receiver that restarts it.
 */
public class LTBase_GooglePlay_DownobbService extends DownloaderService {
	// Set from the LTGoogleEncodedPublicKey meta-data by LTBase_GooglePlay_Downobb before any download.
	public static String BASE64_PUBLIC_KEY = null;
	private static final byte[] SALT = new byte[]{23, -61, 8, 97, -14, 55, -102, 41, 3, -88, 76, -29, 120, 12, -47, 66, -5, 91, -116, 34};

	@Override
	public String getPublicKey() {
		return BASE64_PUBLIC_KEY;
	}

	@Override
	public byte[] getSALT() {
		return SALT;
	}

	@Override
	public String getAlarmReceiverClassName() {
		return LTBase_GooglePlay_DownobbReceiver.class.getName();
	}
}
