// Stand-in for the Google Play expansion downloader's DownloaderServiceMarshaller: the screen's calls to the download service, as Messenger messages.
package com.google.android.vending.expansion.downloader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

public class DownloaderServiceMarshaller {
    private static final int MSG_REQUEST_ABORT_DOWNLOAD = 1;
    private static final int MSG_REQUEST_PAUSE_DOWNLOAD = 2;
    private static final int MSG_REQUEST_CONTINUE_DOWNLOAD = 3;
    private static final int MSG_SET_DOWNLOAD_FLAGS = 4;
    private static final int MSG_REQUEST_CLIENT_UPDATE = 5;

    /** The client's handle on the service behind messenger. */
    public static IDownloaderService CreateProxy(final Messenger messenger) {
        return new IDownloaderService() {
            private void send(int what, int arg, Messenger replyTo) {
                // Unlike the Play library's marshaller, which packs a call's arguments into a
                // Bundle on the message, this stub carries setDownloadFlags' flags in arg1 and
                // onClientUpdated's messenger in replyTo, and CreateStub reads them back from
                // those same fields.
                Message msg = Message.obtain(null, what, arg, 0);
                msg.replyTo = replyTo;
                try {
                    messenger.send(msg);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            public void requestAbortDownload() {
                send(MSG_REQUEST_ABORT_DOWNLOAD, 0, null);
            }

            public void requestPauseDownload() {
                send(MSG_REQUEST_PAUSE_DOWNLOAD, 0, null);
            }

            public void requestContinueDownload() {
                send(MSG_REQUEST_CONTINUE_DOWNLOAD, 0, null);
            }

            public void setDownloadFlags(int flags) {
                send(MSG_SET_DOWNLOAD_FLAGS, flags, null);
            }

            public void onClientUpdated(Messenger clientMessenger) {
                send(MSG_REQUEST_CLIENT_UPDATE, 0, clientMessenger);
            }
        };
    }

    /** The service's messenger: hands each message to service on the main thread. */
    public static Messenger CreateStub(final IDownloaderService service) {
        return new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_REQUEST_ABORT_DOWNLOAD:
                        service.requestAbortDownload();
                        break;
                    case MSG_REQUEST_PAUSE_DOWNLOAD:
                        service.requestPauseDownload();
                        break;
                    case MSG_REQUEST_CONTINUE_DOWNLOAD:
                        service.requestContinueDownload();
                        break;
                    case MSG_SET_DOWNLOAD_FLAGS:
                        service.setDownloadFlags(msg.arg1);
                        break;
                    case MSG_REQUEST_CLIENT_UPDATE:
                        service.onClientUpdated(msg.replyTo);
                        break;
                    default:
                        break;
                }
            }
        });
    }
}
