/*
 * Holds one eyepiece setting and computes its true field angle from its apparent angle, the two
 * focal lengths and the barlow factor.
 */
package ellefen.model;

import ellefen.gui.Drawer;

public class Eyepeace implements CatalogObject {

    public float angle;
    public int focalLength;
    public String name;
    public boolean visible;
    public int telescopeFocalLength;
    public int barlow;
    public static Drawer drawer;

    public Drawer getDrawer() {
        return drawer;
    }

    public double getRealAngle() {
        // The cast keeps the focal ratio out of integer division: angle 52, telescope 1000,
        // eyepiece 10 and barlow 2 give 52 / 100 / 2 = 0.26.
        double real_angle =
                angle / ((double) telescopeFocalLength / focalLength)/barlow;
        return real_angle;
    }

    public void projectTo(ProjectedPoint center, double angleToPixelRatio) {
    }

    public String toString() {
        return name;
    }

    public void set(Catalog cat, int index) {
        EyepeaceCatalog c = (EyepeaceCatalog)cat;
        cat.current = c.eyepeaces[index];
    }

}
