package unnamed;

import java.io.IOException;

/**
 * Library copy: Glide's Reader.EndOfFileException, thrown when a read runs past the data.
 */
public final class EndOfBufferException extends IOException {
    public EndOfBufferException() {
        super("Unexpectedly reached end of a file");
    }
}
