/*
 * Looks up the device's Google advertising id and caches it in a static field shared by every
 * caller. getAdId returns the cached value, or first calls fetchAdId. On the main thread,
 * fetchAdId hands the work to a new background thread; on any other thread it runs the work in
 * place. The blocking path binds to the Google Play services identifier service and waits for
 * AdIdConnection to receive the binder. It then asks AdIdProxy for the id over a raw transaction
 * and unbinds afterwards. No lookup is made when Constant.isDomestic is set.
 */
package com.zy.advert.polymers.polymer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import com.zy.advert.basics.BaseAgent;
import com.zy.advert.basics.utils.AppUtils;
import com.zy.advert.basics.utils.Constant;
import com.zy.advert.basics.utils.LogUtils;

import java.util.concurrent.LinkedBlockingQueue;

public class AdvertisingIdHelper {

    /**
     * Cached id. It stays null until a lookup succeeds, and once it is non-empty no further lookup
     * is started.
     */
    private static String adId;

    private static final AdvertisingIdHelper instance = new AdvertisingIdHelper();

    public static AdvertisingIdHelper getInstance() {
        return instance;
    }

    private Thread thread;

    private AdvertisingIdHelper() {
    }

    /**
     * Off the main thread the value is ready on return. On the main thread the lookup runs in the
     * background, so an early call usually returns null and later calls see the cached id.
     */
    public String getAdId(Context context) {
        if (Constant.isDomestic) {
            return null;
        }
        if (TextUtils.isEmpty(adId)) {
            fetchAdId(context);
        }

        return adId;
    }

    public void fetchAdId(Context context) {
        if (Constant.isDomestic) {
            return;
        }
        if (!TextUtils.isEmpty(adId)) {
            return;
        }

        if (context == null) {
            context = BaseAgent.getApplication();
            if (context == null) {
                return;
            }
        }

        // Service connection callbacks are delivered on the main thread, so waiting for the binder
        // there would never end; the main thread therefore only starts a worker. Callers off the
        // main thread run the blocking lookup inside this lock, one at a time.
        synchronized (AdvertisingIdHelper.class) {
            if (AppUtils.isMainThread()) {
                fetchAdIdAsync(context);
            } else {
                fetchAdIdBlocking(context);
            }
        }
    }

    private void fetchAdIdAsync(final Context context) {
        if (thread != null) {
            thread = null;
        }
        // The worker clears the field when it finishes, and only the most recently started thread
        // is kept in it.
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                fetchAdIdBlocking(context);
                thread = null;
            }
        });

        try {
            thread.start();
        } catch (IllegalThreadStateException e) {
            e.printStackTrace();
        }
    }

    // Binds to the Google Play services advertising id service and reads the id over the raw binder.
    private void fetchAdIdBlocking(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        AdIdConnection conn = new AdIdConnection();
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");
        // If binding fails, nothing is fetched and adId keeps its old value. Unbinding happens
        // only after a successful bind, in the finally block, so it also runs after an exception.
        if (context.bindService(intent, conn, Context.BIND_AUTO_CREATE)) {
            try {
                // Blocks until onServiceConnected hands over the binder.
                AdIdProxy proxy = new AdIdProxy(conn.takeBinder());
                AdvertisingIdHelper.adId = proxy.getAdvertisingId();

                LogUtils.d("zy_googleAdId:" + AdvertisingIdHelper.adId);
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                context.unbindService(conn);
            }
        }
    }

    private static final class AdIdConnection implements ServiceConnection {

        boolean taken = false;
        /**
         * A capacity of 1 passes a single binder from the callback thread to the waiting caller.
         */
        private final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);

        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                this.binders.put(service);
            } catch (InterruptedException e) {
                LogUtils.e(e.getMessage());
            }

        }

        public void onServiceDisconnected(ComponentName name) {

        }

        // Blocks until the service is connected; may only be called once.
        public IBinder takeBinder() throws InterruptedException {
            // Each connection object serves one lookup; a second call throws
            // IllegalStateException.
            if (this.taken) {
                throw new IllegalStateException();
            } else {
                this.taken = true;
                return this.binders.take();
            }
        }
    }

    private static final class AdIdProxy implements IInterface {

        private IBinder remote;

        private AdIdProxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        /**
         * Sends transaction 1 with the service's interface token and reads the reply.
         * readException rethrows an error written by the remote side before the string is read.
         */
        public String getAdvertisingId() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            String id;
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                this.remote.transact(1, data, reply, 0);
                reply.readException();
                id = reply.readString();
            } finally {
                // Both parcels are returned to the pool even when the transaction throws.
                reply.recycle();
                data.recycle();
            }

            return id;
        }
    }
}
