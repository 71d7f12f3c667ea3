/** Stand-in for the base app's SerializedData: growable little-endian TL byte buffer (write, or read from byte[]). */
package org.telegram.tgnet;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class SerializedData extends AbstractSerializedData {

    private byte[] buf;
    private int len;
    private int pos;

    public SerializedData() {
        this(64);
    }

    public SerializedData(int capacity) {
        buf = new byte[Math.max(capacity, 16)];
    }

    public SerializedData(byte[] data) {
        buf = data != null ? data : new byte[0];
        len = buf.length;
    }

    public byte[] toByteArray() {
        return Arrays.copyOf(buf, len);
    }

    /**
     * cleanup does nothing here, while the base app's SerializedData closes its streams and drops
     * its buffers in cleanup. Here calling it or not makes no difference.
     */
    public void cleanup() {
    }

    private void ensure(int n) {
        if (len + n > buf.length) {
            buf = Arrays.copyOf(buf, Math.max(buf.length * 2, len + n));
        }
    }

    private boolean fail(boolean exception, String what) {
        if (exception) {
            throw new RuntimeException("read " + what + " past end (pos " + pos + ", length " + len + ")");
        }
        return false;
    }

    @Override
    public void writeByte(int b) {
        ensure(1);
        buf[len++] = (byte) b;
    }

    @Override
    public void writeInt32(int x) {
        ensure(4);
        for (int i = 0; i < 4; i++) {
            buf[len++] = (byte) (x >> (i * 8));
        }
    }

    @Override
    public void writeInt64(long x) {
        ensure(8);
        for (int i = 0; i < 8; i++) {
            buf[len++] = (byte) (x >> (i * 8));
        }
    }

    @Override
    public void writeBool(boolean value) {
        writeInt32(value ? 0x997275b5 : 0xbc799737);
    }

    @Override
    public void writeBytes(byte[] b) {
        ensure(b.length);
        System.arraycopy(b, 0, buf, len, b.length);
        len += b.length;
    }

    @Override
    public void writeByteArray(byte[] b) {
        if (b == null) {
            b = new byte[0];
        }
        int n;
        if (b.length < 254) {
            writeByte(b.length);
            n = 1;
        } else {
            writeByte(254);
            writeByte(b.length);
            writeByte(b.length >> 8);
            writeByte(b.length >> 16);
            n = 4;
        }
        writeBytes(b);
        n += b.length;
        while (n % 4 != 0) {
            writeByte(0);
            n++;
        }
    }

    /**
     * A null string is written here as an empty byte array: one zero length byte and three padding
     * bytes. The base app's writeString catches the failure of getBytes on null and writes
     * nothing.
     */
    @Override
    public void writeString(String s) {
        writeByteArray(s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public void writeDouble(double d) {
        writeInt64(Double.doubleToRawLongBits(d));
    }

    @Override
    public byte readByte(boolean exception) {
        if (pos + 1 > len) {
            fail(exception, "byte");
            return 0;
        }
        return buf[pos++];
    }

    @Override
    public int readInt32(boolean exception) {
        if (pos + 4 > len) {
            fail(exception, "int32");
            return 0;
        }
        int r = 0;
        for (int i = 0; i < 4; i++) {
            r |= (buf[pos++] & 0xff) << (i * 8);
        }
        return r;
    }

    @Override
    public long readInt64(boolean exception) {
        if (pos + 8 > len) {
            fail(exception, "int64");
            return 0;
        }
        long r = 0;
        for (int i = 0; i < 8; i++) {
            r |= (long) (buf[pos++] & 0xff) << (i * 8);
        }
        return r;
    }

    @Override
    public boolean readBool(boolean exception) {
        int c = readInt32(exception);
        if (c == 0x997275b5) {
            return true;
        } else if (c != 0xbc799737 && exception) {
            throw new RuntimeException("not bool value " + Integer.toHexString(c));
        }
        return false;
    }

    @Override
    public void readBytes(byte[] b, boolean exception) {
        if (pos + b.length > len) {
            fail(exception, "bytes");
            return;
        }
        System.arraycopy(buf, pos, b, 0, b.length);
        pos += b.length;
    }

    @Override
    public byte[] readData(int count, boolean exception) {
        byte[] b = new byte[count];
        readBytes(b, exception);
        return b;
    }

    @Override
    public byte[] readByteArray(boolean exception) {
        if (pos + 1 > len) {
            fail(exception, "byte array");
            return null;
        }
        int n = buf[pos] & 0xff;
        int head = 1;
        if (n >= 254) {
            if (pos + 4 > len) {
                fail(exception, "byte array");
                return null;
            }
            n = (buf[pos + 1] & 0xff) | ((buf[pos + 2] & 0xff) << 8) | ((buf[pos + 3] & 0xff) << 16);
            head = 4;
        }
        int total = head + n;
        int padded = (total + 3) / 4 * 4;
        if (pos + padded > len) {
            fail(exception, "byte array");
            return null;
        }
        byte[] r = Arrays.copyOfRange(buf, pos + head, pos + head + n);
        pos += padded;
        return r;
    }

    @Override
    public String readString(boolean exception) {
        byte[] b = readByteArray(exception);
        return b == null ? null : new String(b, StandardCharsets.UTF_8);
    }

    @Override
    public double readDouble(boolean exception) {
        return Double.longBitsToDouble(readInt64(exception));
    }

    @Override
    public int length() {
        return len;
    }

    @Override
    public int getPosition() {
        return pos;
    }

    @Override
    public int remaining() {
        return len - pos;
    }
}
