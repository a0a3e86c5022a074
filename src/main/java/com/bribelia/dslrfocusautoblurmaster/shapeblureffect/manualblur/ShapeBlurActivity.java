/*
 * Reuses the brush of BlurActivity as a single stamp: focusAt clears the mask before marking, the
 * radius grows to a quarter of the shorter side, and inside picks its test by the current shape.
 * The last touch point is kept so a shape button can redraw the new shape there without another
 * touch.
 */
package com.bribelia.dslrfocusautoblurmaster.shapeblureffect.manualblur;

import android.os.Bundle;
import android.view.View;

import java.util.Arrays;

/**
 * Shape blur editor: the blur editor, but the photo stays sharp inside one shape, a circle, a
 * heart or a star, centred where the user touches, and is blurred outside it.
 */
public class ShapeBlurActivity extends BlurActivity {
    private static final int CIRCLE = 0;
    private static final int HEART = 1;
    private static final int STAR = 2;
    // A star's inner corners lie at this fraction of its outer radius
    private static final double STAR_INNER = 0.4;
    private int shape = CIRCLE;
    /**
     * -1 marks that no touch has happened yet, and the shape buttons then only store the shape.
     */
    private int centreX = -1;
    private int centreY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.shapeBar).setVisibility(View.VISIBLE);
        setShapeButton(R.id.btnCircle, CIRCLE);
        setShapeButton(R.id.btnHeart, HEART);
        setShapeButton(R.id.btnStar, STAR);
    }

    // The button picks its shape and, once the user has touched, redraws it there
    private void setShapeButton(int id, final int buttonShape) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                shape = buttonShape;
                if (centreX >= 0) {
                    focusAt(centreX, centreY);
                    show();
                }
            }
        });
    }

    // One shape at a time: it moves to each touch
    @Override
    protected void focusAt(int x, int y) {
        centreX = x;
        centreY = y;
        Arrays.fill(focusMask, false);
        super.focusAt(x, y);
    }

    @Override
    protected int focusRadius() {
        // Worked: a 1000 by 750 photo gives 187, so the circle spans 374 pixels and focusAt scans
        // 280 pixels either way from the centre.
        return Math.min(width, height) / 4;
    }

    @Override
    protected boolean inside(float u, float v) {
        switch (shape) {
            case HEART:
                // (x² + y² - 1)³ <= x² y³, with y pointing up
                float y = -v;
                float a = u * u + y * y - 1;
                // The centre, (0, 0), gives -1 on the left and 0 on the right, so it is inside.
                return a * a * a <= u * u * y * y * y;
            case STAR:
                // Folds the angle into half of one of the five points, tip at angle 0, then keeps
                // the point on the centre's side of the edge from the tip to the inner corner.
                double sector = 2 * Math.PI / 5;
                // atan2(u, -v) measures from straight up, so one tip points up; adding sector
                // before the second remainder turns negative angles positive.
                double angle = (Math.atan2(u, -v) % sector + sector) % sector;
                // Mirroring about the tip's axis leaves angle between 0 at a tip and sector / 2 at
                // an inner corner, so one edge test covers all ten.
                angle = Math.min(angle, sector - angle);
                double r = Math.hypot(u, v);
                double innerX = STAR_INNER * Math.cos(sector / 2);
                double innerY = STAR_INNER * Math.sin(sector / 2);
                // Cross product of the edge from the tip (1, 0) to the inner corner with the
                // vector from the tip to the point: the centre, r = 0, gives innerY, positive and
                // inside; the tip itself gives 0, on the edge.
                return (innerX - 1) * r * Math.sin(angle) - innerY * (r * Math.cos(angle) - 1) >= 0;
            default:
                return super.inside(u, v);
        }
    }
}
