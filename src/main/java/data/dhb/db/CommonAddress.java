/*
 * A parcelable delivery address whose six string fields travel through a Parcel as one string
 * array.
 */
package data.dhb.db;

import android.os.Parcel;
import android.os.Parcelable;

/** One of a client's delivery addresses (rows of RPC Admin/AdminClient addressList). */
public class CommonAddress implements Parcelable {
    public String city_id, consignee, contact, phone, address, address_detail;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The array order is the parcel format: createFromParcel reads indexes 0 to 5 in this same
        // order, so a new field must go in the same place in both methods.
        dest.writeStringArray(new String[]{city_id, consignee, contact, phone, address, address_detail});
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CommonAddress> CREATOR = new Creator<CommonAddress>() {
        @Override
        public CommonAddress createFromParcel(Parcel in) {
            String[] v = in.createStringArray();
            CommonAddress a = new CommonAddress();
            a.city_id = v[0];
            a.consignee = v[1];
            a.contact = v[2];
            a.phone = v[3];
            a.address = v[4];
            a.address_detail = v[5];
            return a;
        }

        @Override
        public CommonAddress[] newArray(int size) {
            return new CommonAddress[size];
        }
    };
}
