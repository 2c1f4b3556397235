package unnamed;

/**
 * Library copy: CardView's shadow padding (RoundRectDrawableWithShadow): the shadow takes the
 * largest elevation sideways and 1.5 times it vertically, plus (1 - cos 45) of the corner radius
 * when the corners must not overlap the content.
 */
public final class ShadowMath {
    private static final double COS_45 = Math.cos(Math.toRadians(45.0d));

    public static float getHorizontalInset(float cornerRadius, float maxShadowSize, boolean addPaddingForCorners) {
        return addPaddingForCorners ? (float) (maxShadowSize + (1.0d - COS_45) * cornerRadius) : maxShadowSize;
    }

    public static float getVerticalInset(float cornerRadius, float maxShadowSize, boolean addPaddingForCorners) {
        return addPaddingForCorners ? (float) (maxShadowSize * 1.5f + (1.0d - COS_45) * cornerRadius) : maxShadowSize * 1.5f;
    }
}
