package unnamed;

/**
 * Library copy: the extra arguments of a ViewModel's creation (CreationExtras); b is the empty set.
 */
public class sn {
    public static final sn b = new sn();
}
