/*
 * A ByteArrayOutputStream whose backing array is borrowed from a ByteArrayPool instead of being
 * allocated directly. Each write first grows the buffer through the pool, which hands the old
 * array back; close and finalize return the current one.
 */
package com.garlavo.services.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PoolingByteArrayOutputStream extends ByteArrayOutputStream {

    private final ByteArrayPool pool;

    public PoolingByteArrayOutputStream(final ByteArrayPool pool) {
        this(pool, 256);
    }

    public PoolingByteArrayOutputStream(final ByteArrayPool pool, final int size) {
        this.pool = pool;
        // Requested sizes below 256 are raised to 256.
        this.buf = pool.getBuf(Math.max(size, 256));
    }

    @Override
    public void close() throws IOException {
        pool.returnBuf(buf);
        buf = null;
        super.close();
    }

    @Override
    public void finalize() {
        pool.returnBuf(buf);
    }

    private void ensureCapacity(final int need) {
        // With count 200, need 100 and a 256-byte buffer, the stream asks the pool for 600 bytes,
        // copies the 200 written bytes and returns the old array.
        if (count + need > buf.length) {
            final byte[] newbuf = pool.getBuf((count + need) * 2);
            System.arraycopy(buf, 0, newbuf, 0, count);
            pool.returnBuf(buf);
            buf = newbuf;
        }
    }

    @Override
    public synchronized void write(final byte[] buffer, final int offset, final int len) {
        // Growing the buffer here first means super.write finds room and never allocates an array
        // of its own.
        ensureCapacity(len);
        super.write(buffer, offset, len);
    }

    @Override
    public synchronized void write(final int oneByte) {
        ensureCapacity(1);
        super.write(oneByte);
    }

}
