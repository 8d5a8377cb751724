/*
 * Models a socket message carrying a type string and a list of users: Gson fills it from the JSON
 * keys "mtype" and "list", and Parcelable lets it be passed between Android components.
 */
package app.socket;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class OnlineUserListMessage implements Parcelable {

    public static final Parcelable.Creator<OnlineUserListMessage> CREATOR = new Parcelable.Creator<OnlineUserListMessage>() {
        @Override
        public OnlineUserListMessage createFromParcel(Parcel source) {
            return new OnlineUserListMessage(source);
        }

        @Override
        public OnlineUserListMessage[] newArray(int size) {
            return new OnlineUserListMessage[size];
        }
    };
    /**
     * Stays null when the JSON has no "list" key, so getUsers can return null for an object built
     * by Gson.
     */
    @Expose
    @SerializedName("list")
    private List<SocketUser> users = null;
    @Expose
    @SerializedName("mtype")
    private String messageType;

    public OnlineUserListMessage() {}

    protected OnlineUserListMessage(Parcel in) {
        // Values are read in the order writeToParcel writes them, messageType then users; changing
        // one order without the other mixes up the fields.
        this.messageType = (String) in.readValue(String.class.getClassLoader());
        // readList fills an existing list, so one must be present
        this.users = new ArrayList<>();
        in.readList(this.users, SocketUser.class.getClassLoader());
    }

    public List<SocketUser> getUsers() {
        return users;
    }

    public String getMessageType() {
        return messageType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(messageType);
        dest.writeList(users);
    }


}
