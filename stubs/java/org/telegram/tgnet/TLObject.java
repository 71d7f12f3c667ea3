/** Stand-in for the base app's TLObject: base of every TL wire object (read/write in TL layout). */
package org.telegram.tgnet;

public class TLObject {

    public TLObject() {
    }

    public void readParams(AbstractSerializedData stream, boolean exception) {
    }

    public void serializeToStream(AbstractSerializedData stream) {
    }

    public TLObject deserializeResponse(AbstractSerializedData stream, int constructor, boolean exception) {
        return null;
    }
}
