package unnamed;

/**
 * Library copy: ConstraintLayout core's ConstraintWidgetContainer with its chains per orientation.
 */
public class ConstraintContainer extends Widget {
    public ChainInfo[] horizontalChains = new ChainInfo[4];
    public int horizontalChainCount;
    public ChainInfo[] verticalChains = new ChainInfo[4];
    public int verticalChainCount;
}
