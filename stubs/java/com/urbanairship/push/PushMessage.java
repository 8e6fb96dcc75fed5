// Stand-in for com.urbanairship.push.PushMessage of the Urban Airship SDK (not served by any
// registry): a push payload kept as a Bundle of strings; Parcelable so it can ride in an Intent.
package com.urbanairship.push;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class PushMessage implements Parcelable {

    /** Payload key of the text shown in the notification. */
    public static final String KEY_ALERT = "alert";
    /** Payload key of the notification title (optional). */
    public static final String KEY_TITLE = "title";

    private final Bundle pushBundle;

    public PushMessage(Bundle pushBundle) {
        this.pushBundle = pushBundle != null ? pushBundle : new Bundle();
    }

    /** The payload itself (not a copy). */
    public Bundle getPushBundle() {
        return pushBundle;
    }

    public String getAlert() {
        return pushBundle.getString(KEY_ALERT);
    }

    public String getTitle() {
        return pushBundle.getString(KEY_TITLE);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(pushBundle);
    }

    public static final Creator<PushMessage> CREATOR = new Creator<PushMessage>() {
        @Override
        public PushMessage createFromParcel(Parcel source) {
            return new PushMessage(source.readBundle(PushMessage.class.getClassLoader()));
        }

        @Override
        public PushMessage[] newArray(int size) {
            return new PushMessage[size];
        }
    };

    @Override
    public String toString() {
        return "PushMessage" + pushBundle;
    }
}
