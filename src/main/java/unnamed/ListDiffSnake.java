package unnamed;

/**
 * Library copy: DiffUtil's Snake, a path from (startX, startY) to (endX, endY).
 */
public final class ListDiffSnake {
    public int startX;
    public int startY;
    public int endX;
    public int endY;
    public boolean reverse;

    public int diagonalSize() {
        return Math.min(endX - startX, endY - startY);
    }
}
