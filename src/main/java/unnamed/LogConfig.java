package unnamed;

/** Whether diagnostic logging is on: developer mode with the logger switched on (Settings). */
public final class LogConfig {
    private LogConfig() {
    }

    public static boolean isVerbose() {
        return EcgSignalUtils.isReady() && EcgSignalUtils.sessionStarted && EcgSignalUtils.loggingEnabled;
    }
}
