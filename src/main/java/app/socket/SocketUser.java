/*
 * Describes one user in the online list: Gson fills the name, id and busy flag from JSON, and
 * Parcelable carries the same three values between components in a fixed order.
 */
package app.socket;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

public class SocketUser implements Parcelable {
    public static final Parcelable.Creator<SocketUser> CREATOR = new Parcelable.Creator<SocketUser>() {
        @Override
        public SocketUser createFromParcel(Parcel source) {
            return new SocketUser(source);
        }

        @Override
        public SocketUser[] newArray(int size) {
            return new SocketUser[size];
        }
    };
    @Expose
    @SerializedName("userName")
    private String userName;
    @Expose
    @SerializedName("userId")
    private String userId;
    /**
     * The busy flag arrives under "isBusy" and is kept as a string, so callers of getBusy compare
     * text rather than a boolean.
     */
    @Expose
    @SerializedName("isBusy")
    private String busy;

    public SocketUser() {}

    protected SocketUser(Parcel in) {
        // Read order must match writeToParcel: userName, then userId, then busy.
        this.userName = (String) in.readValue(String.class.getClassLoader());
        this.userId = (String) in.readValue(String.class.getClassLoader());
        busy = (String) in.readValue(String.class.getClassLoader());
    }

    public String getBusy() {
        return busy;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(userName);
        dest.writeValue(userId);
        dest.writeValue(busy);
    }
}
