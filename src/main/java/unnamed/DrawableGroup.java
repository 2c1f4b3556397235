/*
 * Draws a group of shadow operations as one operation, passing every child the renderer, the int
 * argument and the canvas the group received. The matrix passed to draw is not handed on; the
 * group's own matrix goes to each child instead.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;

import com.google.android.material.shadow.ShadowRenderer;

import java.util.ArrayList;

public final class DrawableGroup extends ShadowOperation {
    public final ArrayList children;
    /**
     * One matrix object shared by all children; changing it after construction changes how every
     * child is drawn.
     */
    public final Matrix matrix;

    public DrawableGroup(ArrayList arrayList, Matrix matrix) {
        this.children = arrayList;
        this.matrix = matrix;
    }

    @Override
    public final void draw(Matrix transform, ShadowRenderer shadowRenderer, int i, Canvas canvas) {
        ArrayList arrayList = this.children;
        // The size is read once before the loop, so the list must not change while it is being
        // drawn.
        int size = arrayList.size();
        int index = 0;
        while (index < size) {
            Object obj = arrayList.get(index);
            index++;
            // Each child is drawn with the group's own matrix, not the one passed in
            ((ShadowOperation) obj).draw(this.matrix, shadowRenderer, i, canvas);
        }
    }
}
