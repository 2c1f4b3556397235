package unnamed;

/**
 * Library copy: datatransport's TransportScheduleCallback, told when an event was scheduled.
 */
public interface ScheduleCallback {
    void onSchedule(Exception error);
}
