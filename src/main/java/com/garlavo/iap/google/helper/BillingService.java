/*
 * Defines the billing service's binder interface and its client side. Client.asInterface turns the
 * IBinder delivered on bind into a BillingService, and Proxy turns each method call into one
 * binder transaction. Each proxy method writes the interface token and then its arguments into a
 * data parcel in declared order. It sends the parcel under a fixed transaction code, rethrows any
 * exception the service wrote into the reply, and then reads the result. Bundles travel behind an
 * int presence flag, so writeBundle and readBundle have to stay symmetric with the service's own
 * marshalling.
 */
package com.garlavo.iap.google.helper;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The calls IabHelper makes on the store's billing service (in-app billing API version 3), and the
 * client side that carries them over the service's binder. A binder that lives in this process and
 * answers queryLocalInterface(DESCRIPTOR) with a BillingService is called directly.
 */
public interface BillingService extends IInterface
{
    /**
     * Written first into every request parcel and used as the key for queryLocalInterface, so it
     * has to match the service's interface name exactly.
     */
    String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

    /**
     * Returns a billing response code; IabHelper treats 0 as supported and any other value as a
     * setup failure for in-app items.
     */
    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    /**
     * skusBundle carries the SKU list under ITEM_ID_LIST; the reply may be null, and IabHelper
     * handles that case.
     */
    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

    /**
     * The reply bundle holds RESPONSE_CODE and, on success, the PendingIntent of the purchase
     * screen under BUY_INTENT.
     */
    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
            throws RemoteException;

    /**
     * continuationToken is null for the first page; each reply may carry the token for the next
     * page.
     */
    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
            throws RemoteException;

    /**
     * Returns a billing response code for consuming the purchase identified by its token.
     */
    int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

    /**
     * Holds only the static factory; the private constructor keeps it from being instantiated.
     */
    final class Client
    {
        private Client()
        {
        }

        public static BillingService asInterface(IBinder binder)
        {
            if (binder == null)
            {
                // A null binder yields null, which IabHelper's connection callback reports as
                // billing unavailable.
                return null;
            }
            // Inside the service's own process the binder returns the implementation itself, so
            // calls skip parceling; across processes nothing local matches and a Proxy is built.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof BillingService)
            {
                return (BillingService) local;
            }
            return new Proxy(binder);
        }
    }

    /**
     * Marshals each call in the order the service declares them (first call transaction onwards).
     */
    final class Proxy implements BillingService
    {
        /**
         * The service's binder; every call is a synchronous transaction on it.
         */
        private final IBinder remote;

        Proxy(IBinder remote)
        {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder()
        {
            return remote;
        }

        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException
        {
            // Parcels come from the platform's pool and are recycled in finally even when transact
            // or readException throws.
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try
            {
                // Writes have to follow the exact order in which the service reads its arguments,
                // or it will read the wrong values.
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(apiVersion);
                data.writeString(packageName);
                data.writeString(type);
                // Flags 0 make the call synchronous, so reply is filled before transact returns.
                remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                // Rethrows an exception the service reported, before any result is read from the
                // reply.
                reply.readException();
                return reply.readInt();
            } finally
            {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle)
                throws RemoteException
        {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try
            {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(apiVersion);
                data.writeString(packageName);
                data.writeString(type);
                writeBundle(data, skusBundle);
                // Transaction codes are FIRST_CALL_TRANSACTION plus the method's position in the
                // service's declaration (isBillingSupported 0 through consumePurchase 4);
                // reordering breaks every call.
                remote.transact(IBinder.FIRST_CALL_TRANSACTION + 1, data, reply, 0);
                reply.readException();
                return readBundle(reply);
            } finally
            {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
                throws RemoteException
        {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try
            {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(apiVersion);
                data.writeString(packageName);
                data.writeString(sku);
                data.writeString(type);
                data.writeString(developerPayload);
                remote.transact(IBinder.FIRST_CALL_TRANSACTION + 2, data, reply, 0);
                reply.readException();
                return readBundle(reply);
            } finally
            {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
                throws RemoteException
        {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try
            {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(apiVersion);
                data.writeString(packageName);
                data.writeString(type);
                data.writeString(continuationToken);
                remote.transact(IBinder.FIRST_CALL_TRANSACTION + 3, data, reply, 0);
                reply.readException();
                return readBundle(reply);
            } finally
            {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException
        {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try
            {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(apiVersion);
                data.writeString(packageName);
                data.writeString(purchaseToken);
                remote.transact(IBinder.FIRST_CALL_TRANSACTION + 4, data, reply, 0);
                reply.readException();
                return reply.readInt();
            } finally
            {
                reply.recycle();
                data.recycle();
            }
        }

        private static void writeBundle(Parcel data, Bundle bundle)
        {
            if (bundle != null)
            {
                // The 1 flag tells the reader a bundle follows; 0 stands for null with nothing
                // after it.
                data.writeInt(1);
                bundle.writeToParcel(data, 0);
            } else
            {
                data.writeInt(0);
            }
        }

        private static Bundle readBundle(Parcel reply)
        {
            // Mirrors writeBundle: a nonzero flag means a bundle follows, and zero yields null.
            return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
        }
    }
}
