// Stand-in for Play services' location service (another program on the device): an in-process Binder that keeps what it is sent and answers callbacks.
package com.google.android.gms.location.internal;

import android.location.Location;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

import location.FusedRequest;

public final class GoogleLocationManagerService extends Binder {
    private static final String DESCRIPTOR = "com.google.android.gms.location.internal.IGoogleLocationManagerService";
    public int statusCode; // the status it answers with; 0 is success
    public Location location;
    public final List<String> removedListeners = new ArrayList<>();

    public GoogleLocationManagerService() { super(DESCRIPTOR); }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 13 && code != 59 && code != 85) return super.onTransact(code, data, reply, flags);
        data.enforceInterface(DESCRIPTOR);
        if (code == 59) { // remove a listener: its key's name, then the callback for the outcome
            removedListeners.add(data.readString());
            answer(data.readStrongBinder(), new FusedRequest(new Status(statusCode)));
            return true;
        }
        location = data.readTypedObject(Location.CREATOR);
        if (code == 85) answer(data.readStrongBinder(), new Status(statusCode));
        return true;
    }

    private static void answer(IBinder callback, Parcelable result) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        parcel.writeTypedObject(result, 0);
        try { callback.transact(1, parcel, null, IBinder.FLAG_ONEWAY); } finally { parcel.recycle(); }
    }
}
