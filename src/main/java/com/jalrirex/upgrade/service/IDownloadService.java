package com.jalrirex.upgrade.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Control of DownloadService once bound. The service runs in the app process, so asInterface
 * returns the service's own binder.
 */
public interface IDownloadService extends IInterface {

    void startDownload() throws RemoteException;

    abstract class Stub extends Binder implements IDownloadService {

        public static IDownloadService asInterface(IBinder binder) {
            if (binder instanceof IDownloadService) {
                return (IDownloadService) binder;
            }
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    /** The same Stub under the name AboutActivity and Navigator use. */
    abstract class DownloadServiceStub extends Stub {
    }
}
