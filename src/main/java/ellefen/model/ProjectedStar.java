/*
 * A ProjectedPoint filled from one index of a StarCatalog's arrays; it adds a magnitude and uses a
 * drawer that all stars share through a static field.
 */
package ellefen.model;

import ellefen.gui.Drawer;

public class ProjectedStar extends ProjectedPoint {

	public int mag;
	public static Drawer drawer;
	
	public final Drawer getDrawer() {
		return drawer;
	}
	
	/**
	 * Copies only the trig values and the magnitude; ra, dec, x and y keep their previous values.
	 */
	public final void set(Catalog catalog, int index) {
		final StarCatalog starCatalog = (StarCatalog)catalog;
		ra_SIN = starCatalog.stars_ra_sin[index];
		ra_COS = starCatalog.stars_ra_cos[index];
		dec_SIN = starCatalog.stars_dec_sin[index];
		dec_COS = starCatalog.stars_dec_cos[index];
		mag = starCatalog.stars_mag[index];
	}
}
