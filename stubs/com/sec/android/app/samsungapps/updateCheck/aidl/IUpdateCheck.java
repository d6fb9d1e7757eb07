/*
 * The interface declares no methods. asInterface returns the local object when it is in the same
 * process and a Proxy otherwise, and onTransact answers only the descriptor query.
 */
package com.sec.android.app.samsungapps.updateCheck.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

// Stand-in for the app store's update check interface: the code calls none of its methods, and no app store service is here to bind, so there is never an update.
public interface IUpdateCheck extends IInterface {

   public abstract static class Stub extends Binder implements IUpdateCheck {
      private static final String DESCRIPTOR = "com.sec.android.app.samsungapps.updateCheck.aidl.IUpdateCheck";

      public Stub() {
         this.attachInterface(this, DESCRIPTOR);
      }

      public static IUpdateCheck asInterface(IBinder obj) {
         if(obj == null) {
            return null;
         } else {
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin != null && iin instanceof IUpdateCheck?(IUpdateCheck)iin:new IUpdateCheck.Stub.Proxy(obj);
         }
      }

      public IBinder asBinder() {
         return this;
      }

      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         switch(code) {
         case INTERFACE_TRANSACTION:
            reply.writeString(DESCRIPTOR);
            return true;
         default:
            return super.onTransact(code, data, reply, flags);
         }
      }

      private static class Proxy implements IUpdateCheck {
         private IBinder mRemote;

         Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         public IBinder asBinder() {
            return this.mRemote;
         }

         public String getInterfaceDescriptor() {
            return DESCRIPTOR;
         }
      }
   }
}
