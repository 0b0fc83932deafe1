package location;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

/** Reads and writes Parcelables as typed objects: a presence flag, then the object. */
public final class ParcelUtil {
    public static <T> T readParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
        return parcel.readTypedObject(creator);
    }

    public static void writeParcelable(Parcel parcel, Parcelable value) {
        // Flags 0: the value is written as a plain argument, not a return value.
        parcel.writeTypedObject(value, 0);
    }

    /**
     * Leftover bytes throw, e.g. 8 unread bytes gives "Parcel has 8 unread bytes".
     */
    public static void ensureFullyRead(Parcel parcel) {
        if (parcel.dataAvail() > 0) {
            throw new BadParcelableException("Parcel has " + parcel.dataAvail() + " unread bytes");
        }
    }
}
