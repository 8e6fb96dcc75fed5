package com.garlavo.notification.dp;

import java.io.Serializable;

/**
 * Stores one Serializable object and reads it back. Both calls report on their listener later,
 * on the main thread.
 */
public interface IDataProvider {

    void readData(OnDataReadListener listener);

    void writeData(Serializable data, OnDataWriteListener listener);

    interface OnDataReadListener {
        /**
         * @param data the stored object, or null when nothing could be read
         */
        void onDataRead(Object data);
    }

    interface OnDataWriteListener {
        void onDataWrite(boolean isSucceed);
    }
}
