package unnamed;

/**
 * Library copy: the extra arguments of a ViewModel's creation; EMPTY is the empty set.
 */
public class CreationExtras {
    public static final CreationExtras EMPTY = new CreationExtras();
}
