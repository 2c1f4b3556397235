/*
 * Base for messages that serialize themselves. toByteArray asks getSerializedSize for the length
 * and allocates exactly that many bytes. It then has writeTo fill them through a CodedOutput and
 * checks the final write position.
 */
package unnamed;

import java.io.IOException;

public abstract class LiteMessage {
    protected transient int cachedSize;

    public final byte[] toByteArray() {
        try {
            int serializedSize = this.getSerializedSize();
            byte[] result = new byte[serializedSize];
            CodedOutput codedOutput = new CodedOutput(serializedSize, result);
            this.writeTo(codedOutput);
            // A write that stopped short would leave unwritten bytes at the end, so any shortfall
            // is rejected.
            if (serializedSize - codedOutput.position != 0) {
                throw new IllegalStateException("Did not write as much data as expected.");
            }
            return result;
        } catch (IOException exception) {
            String string = this.getClass().getName();
            throw new RuntimeException(SyntheticHelpers.format("Serializing ", string, " to a byte array threw an IOException (should never happen)."), exception);
        }
    }

    public abstract void writeTo(CodedOutput output) throws InvalidProtocolException;

    public abstract int computeFieldSize(CodedInput input);

    public abstract int getSerializedSize();
}
