/*
 * Rebuilds a GoogleSignInAccount from a Parcel. createFromParcel walks the parcel's entries up to
 * the end position it reads first. It stores each entry in the local chosen by the header's switch
 * value, then passes the twelve locals to the GoogleSignInAccount constructor. newArray returns
 * the typed array that the Parcelable.Creator contract requires.
 */
package auth.signin;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class GoogleSignInAccountCreator implements Parcelable.Creator {
    public GoogleSignInAccountCreator() {
    }

    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.v(parcel);
        // Every local starts at 0 or null, so an entry absent from the parcel leaves that
        // constructor argument at 0 or null.
        int field1 = 0;
        String field2 = null;
        String field3 = null;
        String field4 = null;
        String field5 = null;
        Uri uri = null;
        String field7 = null;
        String field9 = null;
        ArrayList scopes = null;
        String field11 = null;
        String field12 = null;
        long field8 = 0;
        // The loop runs while the parcel position is before end, and each pass reads one header
        // and hands it to a SafeParcelReader call.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.o(parcel);
            switch (SafeParcelReader.i(header)) {
                case 1:
                    field1 = SafeParcelReader.q(parcel, header);
                    break;
                case 2:
                    field2 = SafeParcelReader.d(parcel, header);
                    break;
                case 3:
                    field3 = SafeParcelReader.d(parcel, header);
                    break;
                case 4:
                    field4 = SafeParcelReader.d(parcel, header);
                    break;
                case 5:
                    field5 = SafeParcelReader.d(parcel, header);
                    break;
                case 6:
                    uri = (Uri) SafeParcelReader.c(parcel, header, Uri.CREATOR);
                    break;
                case 7:
                    field7 = SafeParcelReader.d(parcel, header);
                    break;
                case 8:
                    field8 = SafeParcelReader.r(parcel, header);
                    break;
                case 9:
                    field9 = SafeParcelReader.d(parcel, header);
                    break;
                case 10:
                    scopes = SafeParcelReader.g(parcel, header, Scope.CREATOR);
                    break;
                case 11:
                    field11 = SafeParcelReader.d(parcel, header);
                    break;
                case 12:
                    field12 = SafeParcelReader.d(parcel, header);
                    break;
                // Switch values outside 1 to 12 are passed to SafeParcelReader.u rather than
                // stored in any local.
                default:
                    SafeParcelReader.u(parcel, header);
                    break;
            }
        }
        SafeParcelReader.h(parcel, end);
        // The arguments follow case order 1 to 12, with uri in position 6 and scopes in position
        // 10.
        return new GoogleSignInAccount(field1, field2, field3, field4, field5, uri, field7, field8, field9, scopes, field11, field12);
    }

    public final Object[] newArray(int i) {
        return new GoogleSignInAccount[i];
    }
}
