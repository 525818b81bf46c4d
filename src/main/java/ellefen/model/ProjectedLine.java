/*
 * A line segment between two projected points, filled from one LineCatalog row, then projected and
 * checked for visibility through both endpoints.
 */
package ellefen.model;

import ellefen.gui.Drawer;

/**
 *  Line catalog object which can be drawn and
 *  be set from a line catalog arrays.
 */
public class ProjectedLine implements CatalogObject {

    public final Drawer getDrawer() {
        return drawer;
    }


    public  ProjectedPoint from = new ProjectedPoint();
    public  ProjectedPoint to = new ProjectedPoint();

    /**
     * Shared by all lines; getDrawer returns this class-wide value.
     */
    public static Drawer drawer;

    public final void projectTo(ProjectedPoint center,double angleToPixelRatio) {
        to.projectTo(center, angleToPixelRatio);
        from.projectTo(center, angleToPixelRatio);
    }

    /**
     * True only when both endpoints are visible; a segment with either endpoint not visible counts
     * as not visible.
     */
    public final boolean isVisable() {
        if (from.isVisable() && to.isVisable()) return true;
        else return false;
    }

    /**
     * Set object fields from a catalog at position index.
     */
    public final void set(Catalog cat, int index) {
        LineCatalog c = (LineCatalog)cat;
        from.ra_SIN  = c.lineFrom_ra_sin[index];
        from.ra_COS  = c.lineFrom_ra_cos[index];
        from.dec_SIN = c.lineFrom_dec_sin[index];
        from.dec_COS = c.lineFrom_dec_cos[index];
        to.ra_SIN  = c.lineTo_ra_sin[index];
        to.ra_COS  = c.lineTo_ra_cos[index];
        to.dec_SIN = c.lineTo_dec_sin[index];
        to.dec_COS = c.lineTo_dec_cos[index];
        // Clears screen positions left over from the previous row, since iteration reuses one
        // object; projectTo recomputes them.
        from.x=0;
        from.y=0;
        to.x=0;
        to.y=0;
    }

}
