package unnamed;

import android.graphics.Rect;

import com.google.android.material.card.MaterialCardView;

/**
 * Library copy: CardView's delegate for its shadow padding. Only the card itself can apply that
 * padding (CardView ignores setPadding from outside), and it does so when its content padding is
 * set; this records the padding computed for it.
 */
public final class CardPaddingDelegate {
    public final Object cardView;
    public final Object state;
    public final Rect shadowPadding = new Rect();

    public CardPaddingDelegate(MaterialCardView card) {
        this.cardView = new CardViewApi(card);
        this.state = new RoundRectState(card.getRadius(), card.getMaxCardElevation());
    }

    public void setPadding(int left, int top, int right, int bottom) {
        shadowPadding.set(left, top, right, bottom);
    }
}
