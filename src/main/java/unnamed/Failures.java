/*
 * Groups helpers that always throw, each building its message by plain concatenation or
 * String.format and then throwing a specific exception type. Callers can treat every such call as
 * never returning. The same class doubles as a small listener and consumer object whose behaviour
 * is picked by kind. isEmpty always answers false, onError ignores its exception, and checkEntries
 * walks a map differently for kind 3 than for every other kind.
 */
package unnamed;

import com.google.android.gms.tasks.OnFailureListener;

import java.io.FileNotFoundException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeoutException;

public final class Failures implements Condition, OnFailureListener, MapConsumer, ErrorListener {
    /**
     * The shared instances use kinds 15 to 19; checkEntries treats only kind 3 specially, so all
     * of them take its default branch.
     */
    public static final Failures ofFifteen = new Failures(15);
    public static final Failures ofSixteen = new Failures(16);
    public static final Failures ofSeventeen = new Failures(17);
    public static final Failures ofEighteen = new Failures(18);
    public static final Failures ofNineteen = new Failures(19);
    public final int kind;

    public Failures(int kindIn) {
        this.kind = kindIn;
    }

    public static void throwNullSubfield(int index, Object page) {
        // page.toString() is called explicitly, so a null page throws NullPointerException instead
        // of the intended IllegalStateException.
        throw new IllegalStateException("Source subfield " + index + " is present but null: " + page.toString());
    }

    public static void throwTimeout(Object callback, Object state) throws TimeoutException {
        // String concatenation turns null arguments into "null", so this always reaches the
        // TimeoutException.
        throw new TimeoutException(callback + " for " + state);
    }

    public static void throwWithCause(Object suffix1, Object suffix2, Object separator, Throwable cause) {
        // No separator is inserted, so the pieces run together; for example "a", "b" and ":" give
        // "ab:". The cause is kept as the exception's cause.
        throw new IllegalStateException("" + suffix1 + suffix2 + separator, cause);
    }

    public static void throwFileNotFound(Object fileName, String directoryPath) throws FileNotFoundException {
        // The directory path comes first and the file name is appended directly, with no slash
        // added; a null directoryPath throws NullPointerException from the StringBuilder
        // constructor.
        throw new FileNotFoundException(new StringBuilder(directoryPath).append(fileName).toString());
    }

    public static void throwIllegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    /** A caller's name for the same outlined throw. */
    public static void illegalArgument(String message) {
        throwIllegalArgument(message);
    }

    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }

    public static void throwIllegalStateConcat(String message, Object dataProtocol, Object hostName) {
        // Message, protocol and host are joined with nothing between them, as in "x" + "y" + "z"
        // giving "xyz".
        throw new IllegalStateException(new StringBuilder(message).append(dataProtocol).append(hostName).toString());
    }

    public static void throwIllegalStateFormatted(String generalViaAddress, Object separator, Object message, Object reason) {
        // The four pieces are appended in argument order; the separator is only whatever the
        // caller passes in.
        StringBuilder sb = new StringBuilder(generalViaAddress);
        sb.append(separator);
        sb.append(message);
        sb.append(reason);
        throw new IllegalStateException(sb.toString());
    }

    public static void throwIllegalArgumentFormatted(String restrictBuilderError, Object separator, Object message, Object suffix, Object error) {
        StringBuilder sb = new StringBuilder(restrictBuilderError);
        sb.append(separator);
        sb.append(message);
        sb.append(suffix);
        sb.append(error);
        throw new IllegalArgumentException(sb.toString());
    }

    public static void throwRuntime(String message, Object fieldName, Throwable cause) {
        throw new RuntimeException(new StringBuilder(message).append(fieldName).toString(), cause);
    }

    public static void throwFormatted(String template, Object[] args) {
        // A template that does not match its arguments makes String.format throw
        // IllegalFormatException before the IllegalArgumentException is built.
        throw new IllegalArgumentException(String.format(template, args));
    }

    public static void throwWithMessage(String message) throws FormatException {
        throw new FormatException(message);
    }

    public static void throwIllegalStateAppended(String append_0, Object append_1, Object append_2) {
        throw new IllegalStateException(new StringBuilder(append_0).append(append_1).append(append_2).toString());
    }

    public static void throwChecked(String detailMessage) throws StateException {
        throw new StateException(detailMessage);
    }

    public static void throwIllegalArgumentAppended(String append_0, Object append_1, Object append_2) {
        throw new IllegalArgumentException(new StringBuilder(append_0).append(append_1).append(append_2).toString());
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void onError(Exception exception) {
    }

    @Override
    public void checkEntries(Object map) {
        // Kind 3 reads map values as ItemGroup and keys as String; a value or key of another type
        // throws ClassCastException. A null map throws NullPointerException on either branch.
        switch (this.kind) {
            case 3:
                for (Map.Entry entry : (Set<Map.Entry>) ((Map) map).entrySet()) {
                    ItemGroup value = (ItemGroup) entry.getValue();
                    // A null value, or a group whose getItems returns null, is skipped without
                    // error.
                    if (value != null && value.getItems() != null) {
                        value.getItems().size();
                    }
                    String str = (String) entry.getKey();
                }
                break;
            default:
                // The loop variable is declared String, so each key is cast, and a non-String key
                // throws ClassCastException.
                for (String key : (Set<String>) ((Map) map).keySet()) {
                }
                break;
        }
    }
}
