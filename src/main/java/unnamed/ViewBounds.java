package unnamed;

public final class ViewBounds {
    public int widthPx;
    public int heightPx;
    public int offsetX;
    public int offsetY;
    public int paddingStart;
    public int paddingEnd;
    public int skippedProfiles;
}
