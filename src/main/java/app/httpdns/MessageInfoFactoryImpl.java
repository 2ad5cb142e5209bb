/*
 * Holds the schema data for a protobuf-lite message and unpacks a flags integer from the leading
 * characters of the info string. Bit 1 of the flags selects PROTO2 over PROTO3, and bit 2 marks
 * message-set wire format.
 */
package app.httpdns;

public final class MessageInfoFactoryImpl implements MessageInfo {
    public final MessageLite schema;
    public final String info;
    public final Object[] objects;
    public final int flags;

    public MessageInfoFactoryImpl(final MessageLite schema, final String info, final Object[] objects) {
        this.schema = schema;
        this.info = info;
        this.objects = objects;
        // info must hold at least one char, because charAt(0) throws on an empty string.
        int first = info.charAt(0);
        if (first < 55296) {
            this.flags = first;
        } else {
            // 前导字符以13位为一组拼接出标志位
            int result = first & 8191;
            int shift = 13;
            int index = 1;

            int next;
            while ((next = info.charAt(index++)) >= 55296) {
                result |= (next & 8191) << shift;
                shift += 13;
            }

            // Example: a first char of 55296 gives 55296 & 8191 = 6144; a next char of 2 ends the
            // loop and yields 6144 | 2 << 13 = 22528.
            this.flags = result | next << shift;
        }

    }

    @Override
    public final ProtoSyntax getSyntax() {
        return (this.flags & 1) == 1 ? ProtoSyntax.PROTO2 : ProtoSyntax.PROTO3;
    }

    @Override
    public final boolean isMessageSetWireFormat() {
        return (this.flags & 2) == 2;
    }

    @Override
    public final MessageLite getDefaultInstance() {
        return this.schema;
    }

    public String getStringInfo() {
        return this.info;
    }

    public Object[] getObjects() {
        return this.objects;
    }
}
