/*
 * Keeps a MaterialCardView's background, foreground and checked-icon drawables in step with one
 * shape model and with the card's compat-padding settings. The constructor builds the background
 * shape from styled attributes, can force all four corners to one fixed size, and then calls
 * setShapeAppearance so the background, the foreground and any ripple shape share that model.
 * calculateEdgeInset and getMaxInset turn corner shapes into inset distances, which feed both the
 * compat-padding wrapper around drawables and the content padding. The checked layer (ripple,
 * foreground shape, checked icon) is built lazily and becomes the foreground only when the card,
 * or the ancestor whose state it mirrors, is clickable. setChecked shows or hides the icon by
 * alpha, either at once or through an animator.
 */
package unnamed;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.renbeza.wellness.companion.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.CutCornerTreatment;
import com.google.android.material.shape.RoundedCornerTreatment;

public final class CardViewHelper {
	/**
	 * cos45 is about 0.7071, so (1 - cos45) * r is the distance along each axis from a square
	 * corner to the midpoint of a rounded arc of radius r; for r = 16 that is about 4.69.
	 */
	public static final double cos45;
    static {
        cos45 = Math.cos(Math.toRadians(45.0d));
	}
	
	public static final ColorDrawable legacyBackground;
    static {
        ColorDrawable colorDrawable = null;
        // On API 29 and later this stays null, so setCheckedIcon(null) then stores null as the
        // icon.
        if (Build.VERSION.SDK_INT <= 28) {
            colorDrawable = new ColorDrawable();
        }
        legacyBackground = colorDrawable;
	}
	
	public final MaterialCardView card;
	public final CardShapeDrawable backgroundShape;
	public final CardShapeDrawable foregroundShape;
	
	public Drawable checkedIcon;
	public Drawable foreground;
	
	public ShapeModel shapeAppearance;
	public ColorStateList strokeColor;
	public ColorStateList rippleColor;
	
	public RippleDrawable rippleDrawable;
	public LayerDrawable checkedLayer;
	
	public CardShapeDrawable rippleShape;
	public ColorStateList checkedIconTint;
	
	public int gravity;
	
	public boolean isPressed;
	/**
	 * Base padding that updateContentPadding adds the corner inset to on every side.
	 */
	public final Rect previewRect = new Rect();
	/**
	 * When true, updateBackgroundAndForeground leaves the card's background untouched.
	 */
	public boolean isBackgroundDisabled = false;
	
	/**
	 * Margins used by updateCheckedLayerInsets to place the checked icon away from the card edge.
	 */
	public int insetLeft;
    public int insetRight;
    public int insetTop;
    
	/**
	 * Visible fraction of the checked icon, from 0 (hidden) to 1 (shown); it scales the length of
	 * the next animation.
	 */
	public float checkedProgress = 0.0F;
	public final TimeInterpolator interpolator;
	public final int showDuration;
	public final int hideDuration;
	/**
	 * At most one animator is kept; each animated setChecked cancels and replaces it.
	 */
	public ValueAnimator checkedAnimator;

	public CardViewHelper(MaterialCardView cardView, AttributeSet attributeSet, int i) {
		this.card = cardView;
		this.backgroundShape = new CardShapeDrawable(cardView.getContext(), attributeSet, i, R.style.Widget_MaterialComponents_CardView);
		this.backgroundShape.initializeElevationOverlay(cardView.getContext());
		this.backgroundShape.initializeStroke();
        
		// Reads the model only after the background shape is built from the style, so the builder
		// starts from the styled corners.
		ShapeModel model = this.backgroundShape.state.shapeModel;
		ShapeAppearanceBuilder builder = model.toBuilder();
		TypedArray obtainStyledAttributes = cardView.getContext().obtainStyledAttributes(attributeSet, StyleableAttrs.CARD_VIEW_ATTRS, i, R.style.CardView);
        
		// Index 3 of CARD_VIEW_ATTRS, when set, gives all four corners the same fixed size; when
		// it is absent the style's own corner sizes are kept.
		if (obtainStyledAttributes.hasValue(3)) {
			float dimension = obtainStyledAttributes.getDimension(3, 0.0f);
			builder.topLeftCornerSize = new FixedCornerSize(dimension);
			builder.topRightCornerSize = new FixedCornerSize(dimension);
			builder.bottomRightCornerSize = new FixedCornerSize(dimension);
			builder.bottomLeftCornerSize = new FixedCornerSize(dimension);
		}
		
		// Created before setShapeAppearance so it gets the same model; rippleShape is still null
		// here and takes the model when ensureCheckedLayer creates it.
		this.foregroundShape = new CardShapeDrawable();
		setShapeAppearance(builder.build());
		// If the theme does not define these motion attributes, both durations fall back to 300
		// ms.
		this.interpolator = EcgAnalysis.resolveMotionEasing(cardView.getContext(), R.attr.motionEasingLinearInterpolator, Interpolators.DEFAULT);
		this.showDuration = EcgAnalysis.resolveIntAttr(cardView.getContext(), R.attr.motionDurationShort2, 300);
		this.hideDuration = EcgAnalysis.resolveIntAttr(cardView.getContext(), R.attr.motionDurationShort1, 300);
		// Recycled only after the last read from the typed array.
		obtainStyledAttributes.recycle();
	}
	
	/**
	 * Rounded corners inset by (1 - cos45) * size, cut corners by half the size, and any other
	 * treatment by 0; with size 16 that gives about 4.69, 8 and 0.
	 */
	public static float calculateEdgeInset(CornerTreatment treatment, float size) {
		if (treatment instanceof RoundedCornerTreatment) {
			return (float) ((1.0d - cos45) * ((double) size));
		}
		if (treatment instanceof CutCornerTreatment) {
			return size / 2.0f;
		}
		return 0.0f;
	}
	
	/**
	 * Uses the cached corner sizes when present, in the order [0] top-right, [1] bottom-right, [2]
	 * bottom-left, [3] top-left, and otherwise measures each corner from the model against the
	 * current bounds; the result is the largest inset of the four corners.
	 */
	public float getMaxInset() {
		CardShapeDrawable materialShapeDrawable = this.backgroundShape;
		float calculateEdgeInset = calculateEdgeInset(this.shapeAppearance.topLeftCorner, materialShapeDrawable.cachedCornerSizes != null ? materialShapeDrawable.cachedCornerSizes[3] : materialShapeDrawable.state.shapeModel.topLeftCornerSize.getCornerSize(materialShapeDrawable.getBoundsRect()));
		float calculateEdgeInset2 = calculateEdgeInset(this.shapeAppearance.topRightCorner, materialShapeDrawable.cachedCornerSizes != null ? materialShapeDrawable.cachedCornerSizes[0] : materialShapeDrawable.state.shapeModel.topRightCornerSize.getCornerSize(materialShapeDrawable.getBoundsRect()));
		float calculateEdgeInset3 = calculateEdgeInset(this.shapeAppearance.bottomRightCorner, materialShapeDrawable.cachedCornerSizes != null ? materialShapeDrawable.cachedCornerSizes[1] : materialShapeDrawable.state.shapeModel.bottomRightCornerSize.getCornerSize(materialShapeDrawable.getBoundsRect()));
		return Math.max(Math.max(calculateEdgeInset, calculateEdgeInset2), Math.max(calculateEdgeInset3, calculateEdgeInset(this.shapeAppearance.bottomLeftCorner, materialShapeDrawable.cachedCornerSizes != null ? materialShapeDrawable.cachedCornerSizes[2] : materialShapeDrawable.state.shapeModel.bottomLeftCornerSize.getCornerSize(materialShapeDrawable.getBoundsRect()))));
	}
	
	/**
	 * The ripple is clipped to rippleShape as its mask and has no content layer; layer 2, the
	 * checked icon, gets an id so setCheckedIcon can swap it and updateCheckedLayerInsets can
	 * position it.
	 */
	public LayerDrawable ensureCheckedLayer() {
		if (this.rippleDrawable == null) {
			this.rippleShape = new CardShapeDrawable(this.shapeAppearance);
			this.rippleDrawable = new RippleDrawable(this.rippleColor, null, this.rippleShape);
		}
		if (this.checkedLayer == null) {
			this.checkedLayer = new LayerDrawable(new Drawable[]{this.rippleDrawable, this.foregroundShape, this.checkedIcon});
			this.checkedLayer.setId(2, R.id.mtrl_card_checked_layer_id);
		}
		return this.checkedLayer;
	}

	/**
	 * With compat padding on, one value is ceil(maxElevation + overlap) and the other is
	 * ceil(maxElevation * 1.5 + overlap); for a max elevation of 4 and no overlap that is 4 and 6,
	 * passed in the pattern 4, 6, 4, 6. With compat padding off, all four are 0.
	 */
	public CardInsetDrawable wrapWithCompatPadding(Drawable drawable) {
		int ceil;
		int ceil2;
		MaterialCardView cardViewApi = this.card;
		if (cardViewApi.getUseCompatPadding()) {
			int maxCardElevation = (int) Math.ceil((cardViewApi.getMaxCardElevation() * 1.5f) + (shouldApplyCornerOverlap() ? getMaxInset() : 0.0f));
			int maxCardElevation2 = (int) Math.ceil(cardViewApi.getMaxCardElevation() + (shouldApplyCornerOverlap() ? getMaxInset() : 0.0f));
			ceil2 = maxCardElevation;
			ceil = maxCardElevation2;
		} else {
			ceil = 0;
			ceil2 = 0;
		}
		return new CardInsetDrawable(drawable, ceil, ceil2, ceil, ceil2);
	}
	
	/**
	 * Pins layer 2 (the checked icon) to a corner by giving it a small inset on that side and a
	 * large inset on the other; the defaults are top and start, and the END and BOTTOM bits of
	 * gravity move it to the end or bottom edge.
	 */
	public void updateCheckedLayerInsets(int width, int height) {
		if (this.checkedLayer != null) {
			MaterialCardView cardViewApi = this.card;
			// These are the compat-padding values of wrapWithCompatPadding doubled for both sides;
			// a max elevation of 4 with no overlap gives ceil = 12 and ceil2 = 8.
			int ceil = cardViewApi.getUseCompatPadding() ? (int) Math.ceil((cardViewApi.getMaxCardElevation() * 1.5f + (shouldApplyCornerOverlap() ? getMaxInset() : 0.0f)) * 2.0f) : 0;
			int ceil2 = cardViewApi.getUseCompatPadding() ? (int) Math.ceil((cardViewApi.getMaxCardElevation() + (shouldApplyCornerOverlap() ? getMaxInset() : 0.0f)) * 2.0f) : 0;
			// With END, a width of 100, insets of 8 and 8 and no compat padding, the left inset is 84
			// and the right inset is 8.
			int left = (this.gravity & Gravity.END) == Gravity.END ? ((width - this.insetLeft) - this.insetRight) - ceil2 : this.insetLeft;
			// With BOTTOM, a height of 100, insets of 8 and 8 and no compat padding, the top inset
			// becomes 84 and the bottom inset 8.
			int bottom = (this.gravity & Gravity.BOTTOM) == Gravity.BOTTOM ? this.insetLeft : ((height - this.insetLeft) - this.insetRight) - ceil;
			int right = (this.gravity & Gravity.END) == Gravity.END ? this.insetLeft : ((width - this.insetLeft) - this.insetRight) - ceil2;
			int top = (this.gravity & Gravity.BOTTOM) == Gravity.BOTTOM ? ((height - this.insetLeft) - this.insetRight) - ceil : this.insetLeft;
			// Right-to-left swaps the horizontal insets.
			if (cardViewApi.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
				this.checkedLayer.setLayerInset(2, right, top, left, bottom);
			} else {
				this.checkedLayer.setLayerInset(2, left, top, right, bottom);
			}
		}
	}
	
	/**
	 * Does nothing while there is no checked icon. The animated path runs from the current
	 * progress to 1 or 0, and its duration is scaled by the distance left: at progress 0.25 with
	 * 300 ms durations, checking takes 225 ms and unchecking takes 75 ms.
	 */
	public void setChecked(boolean checked, boolean animate) {
		Drawable drawable = this.checkedIcon;
		if (drawable != null) {
			float f = 0.0f;
			if (animate) {
				float f2 = checked ? 1.0f : 0.0f;
				float f3 = this.checkedProgress;
				if (checked) {
					f3 = 1.0f - f3;
				}
				ValueAnimator valueAnimator = this.checkedAnimator;
				// Cancels any running animator first so that two animators never drive the same
				// icon.
				if (valueAnimator != null) {
					valueAnimator.cancel();
					this.checkedAnimator = null;
				}
				this.checkedAnimator = ValueAnimator.ofFloat(this.checkedProgress, f2);
				this.checkedAnimator.addUpdateListener(new CheckedUpdateListener(1, this));
				this.checkedAnimator.setInterpolator(this.interpolator);
				this.checkedAnimator.setDuration((long) ((float) (checked ? this.showDuration : this.hideDuration) * f3));
				this.checkedAnimator.start();
				return;
			}
			// Without animation, the alpha jumps to 255 or 0 and the progress to 1 or 0, so a
			// later animation starts from the right point.
			if (checked) {
				f = 255.0f;
			}
			drawable.setAlpha((int) f);
			this.checkedProgress = checked ? 1.0f : f;
		}
	}
	
	/**
	 * mutate gives the icon its own drawable state, so the tint does not spread to other users of
	 * the same resource; the alpha is then matched to the card's current checked state without
	 * animation.
	 */
	public void setCheckedIcon(Drawable drawable) {
		if (drawable != null) {
			this.checkedIcon = drawable.mutate();
			this.checkedIcon.setTintList(this.checkedIconTint);
			setChecked(this.card.isChecked(), false);
		} else {
			this.checkedIcon = legacyBackground;
		}
		// If the layer is not built yet, ensureCheckedLayer picks up the new icon when it builds
		// it.
		LayerDrawable layerDrawable = this.checkedLayer;
		if (layerDrawable != null) {
			layerDrawable.setDrawableByLayerId(R.id.mtrl_card_checked_layer_id, this.checkedIcon);
		}
	}
	
	/**
	 * Shadows are drawn by the shape itself only when it cannot be drawn as a plain round rect.
	 * rippleShape is null until ensureCheckedLayer runs, so it is checked before use.
	 */
	public void setShapeAppearance(ShapeModel shapeModel) {
		this.shapeAppearance = shapeModel;
		CardShapeDrawable drawable = this.backgroundShape;
		drawable.setShapeAppearanceModel(shapeModel);
		drawable.shadowsEnabled = !drawable.isRoundRectCompatible();
		CardShapeDrawable drawable2 = this.foregroundShape;
		if (drawable2 != null) {
			drawable2.setShapeAppearanceModel(shapeModel);
		}
		CardShapeDrawable drawable3 = this.rippleShape;
		if (drawable3 != null) {
			drawable3.setShapeAppearanceModel(shapeModel);
		}
	}
	
	public boolean shouldApplyCornerOverlap() {
		MaterialCardView materialCardView = this.card;
		// True only when preventCornerOverlap is on, the shape is round-rect compatible and compat
		// padding is on.
		return materialCardView.getPreventCornerOverlap() && this.backgroundShape.isRoundRectCompatible() && materialCardView.getUseCompatPadding();
	}
	
	/**
	 * When the card is not clickable, the walk climbs through each view that mirrors its parent's
	 * state and stops at the first view that does not, or whose parent is not a View; that view's
	 * clickability decides. For example, a non-clickable card that mirrors a clickable parent
	 * returns true.
	 */
	public boolean hasClickableAncestor() {
		View view = this.card;
		if (view.isClickable()) {
			return true;
		}
		while (view.isDuplicateParentStateEnabled() && (view.getParent() instanceof View)) {
			view = (View) view.getParent();
		}
		return view.isClickable();
	}
	
	public void updateForeground() {
		Drawable drawable = this.foreground;
		// A clickable card gets the ripple and checked layer; otherwise only the plain foreground
		// shape is used.
		this.foreground = hasClickableAncestor() ? ensureCheckedLayer() : this.foregroundShape;
		if (drawable != this.foreground) {
			View view = this.card;
			// An existing inset wrapper is reused by swapping its inner drawable, which keeps its
			// compat-padding insets; only without one is a new wrapper built.
			if (view.getForeground() instanceof InsetDrawable) {
				((InsetDrawable) view.getForeground()).setDrawable(this.foreground);
			} else {
				view.setForeground(wrapWithCompatPadding(this.foreground));
			}
		}
	}
	
	public void updateContentPadding() {
		// The corner inset is used when overlap is prevented on a shape that is not round-rect
		// compatible, or when shouldApplyCornerOverlap holds; (1 - cos45) * radius is then
		// subtracted when both overlap prevention and compat padding are on. For example, a cut
		// corner of 16 with no compat padding gives 8 - 0 = 8, while rounded 16 corners with both
		// flags on give about 4.69 - 4.69 = 0. The int cast truncates toward zero.
		int maxInset = (int) ((((this.card.getPreventCornerOverlap() && !this.backgroundShape.isRoundRectCompatible()) || shouldApplyCornerOverlap()) ? getMaxInset() : 0.0f) - ((!this.card.getPreventCornerOverlap() || !this.card.getUseCompatPadding()) ? 0.0f : (float) ((1.0d - cos45) * ((double) this.card.getRadius()))));
		Rect rect = this.previewRect;
		this.card.setContentPadding(rect.left + maxInset, rect.top + maxInset, rect.right + maxInset, rect.bottom + maxInset);
		// The card's own padding is then set through the delegate: zero without compat padding,
		// otherwise the rounded-up shadow insets worked out from the round-rect state's corner
		// radius and padding.
		CardPaddingDelegate helper = new CardPaddingDelegate(this.card);
		CardViewApi cardViewApi = (CardViewApi) helper.cardView;
		if (!cardViewApi.getUseCompatPadding()) {
			helper.setPadding(0, 0, 0, 0);
			return;
		}
		RoundRectState state = (RoundRectState) helper.state;
        float cornerRadius = state.cornerRadius;
		float padding = state.padding;
        
		int horizontal = (int) Math.ceil(ShadowMath.getHorizontalInset(cornerRadius, padding, cardViewApi.getPreventCornerOverlap()));
		int vertical = (int) Math.ceil(ShadowMath.getVerticalInset(cornerRadius, padding, cardViewApi.getPreventCornerOverlap()));
		helper.setPadding(horizontal, vertical, horizontal, vertical);
	}
	
	/**
	 * The foreground is always re-wrapped, so calling this after compat padding or elevation
	 * changes rebuilds both sets of insets.
	 */
	public void updateBackgroundAndForeground() {
		
		if (!this.isBackgroundDisabled) {
			this.card.setBackground(wrapWithCompatPadding(this.backgroundShape));
		}
		
		this.card.setForeground(wrapWithCompatPadding(this.foreground));
	}
	
}
