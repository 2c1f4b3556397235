/*
 * Checked exception for malformed protocol data, passing its message to IOException.
 */
package unnamed;

import java.io.IOException;

/**
 * Library copy: protobuf's InvalidProtocolBufferException.
 */
public class InvalidProtocolException extends IOException {
    public InvalidProtocolException(String message) {
        super(message);
    }
}
