package unnamed;

/**
 * Library copy: the list of completion handlers of a job (kotlinx's NodeList).
 */
public class NodeList {
}
