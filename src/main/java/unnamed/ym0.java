package unnamed;

/** Play services' OnCanceledListener, as HealthVitalsFragment names it. */
public interface ym0 extends CompletionListener {
}
