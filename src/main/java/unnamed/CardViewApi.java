package unnamed;

import com.google.android.material.card.MaterialCardView;

/**
 * Library copy: the card as CardView's padding code asks it (CardViewDelegate).
 */
public final class CardViewApi {
    public final MaterialCardView card;

    public CardViewApi(MaterialCardView card) {
        this.card = card;
    }

    public boolean getUseCompatPadding() {
        return card.getUseCompatPadding();
    }

    public boolean getPreventCornerOverlap() {
        return card.getPreventCornerOverlap();
    }
}
