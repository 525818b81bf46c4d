/*
 * Holds the view state: the center point and its pixel position, the view angle with the derived
 * pixel scale, the catalog list, and a 20-slot list of visible objects ordered by magnitude.
 * setViewSize and setViewScale both recompute angleToPixelRatio from center.x, center.y and angle,
 * so the view size has to be set for the ratio to be nonzero. Name lookups walk the catalogs in
 * list order, star catalogs first. setDrawer fills static fields shared by every projected object
 * of each kind.
 */
package ellefen.model;

import java.util.Enumeration;
import java.util.Vector;

import ellefen.gui.Drawer;
import ellefen.gui.SkyImage;

public class SkyData {
	/**
	 * Kept sorted by ascending mag, with the null slots at the end.
	 */
	public final ProjectedObject visibleObjects[] = new ProjectedObject[20];
	public ProjectedObject selectedObject = null;

	public SkyImage memoryImage;

	private Vector catalogs;

	public ProjectedPoint center;

	private boolean showCoordinates = false;

	public double angle;

	public double angleToPixelRatio;

	public EyepeaceCatalog eyepeaceCatalog;

	public float magMaxLimit = 20.0f;

	public float magMinLimit = -10.0f;

	public int visibleMagLimit = 10;

	public int visibleMagChange = 0;

	public boolean showObjects = true;

	public boolean showOnlySelectedObject = true;

	public double getAngle() {
		return angle;
	}

	public SkyData() {
		catalogs = new Vector();

		center = new ProjectedPoint();

		// start view angle: 60 degree
		angle = Math.PI / 3.0;

	}

	public void setViewSize(final int midx, final int midy) {
		center.x = midx;
		center.y = midy;
		// Focal length in pixels, chosen so half the view angle spans the smaller half-size. For
		// an 800x600 view (400, 300) at pi/3, the ratio is 300/tan(pi/6), about 519.6, so a point
		// 30 degrees off center lands 300 pixels away, at the edge.
		angleToPixelRatio = Math.min(center.x, center.y) / Math.tan(angle / 2.0);
	}

	public void setViewScale(final double angle) {
		this.angle = angle;
		angleToPixelRatio = Math.min(center.x, center.y) / Math.tan(angle / 2.0);
	}

	public void setHumanViewDirection(final double ra, final double dec) {
		// center.setHuman goes through set, which zeroes center.x and center.y; the pixel center
		// stays at (0,0) until setViewSize runs again.
		center.setHuman(ra, dec);
	}

	public void setViewDirection(final double ra, final double dec) {
		// Passes the current pixel center back in, because set(ra, dec) would otherwise zero it.
		center.set(ra, dec, center.x, center.y);
	}

	public void addCatalog(final Catalog catalog) {
		if (catalog instanceof StarCatalog) {
			// Star catalogs go to the front, so enumeration and lookups visit them first.
			catalogs.insertElementAt(catalog, 0);
		} else {
			catalogs.addElement(catalog);
		}
	}

	/**
	 * Returns the first match among loaded ObjectCatalogs in list order, or null if none matches.
	 */
	public ProjectedObject findObjectWithName(final String name) {

		for (final Enumeration en = getCatalogs(); en.hasMoreElements();) {
			final Catalog catalog = (Catalog) en.nextElement();

			if (catalog instanceof ObjectCatalog && catalog.isLoaded()) {
				final ProjectedObject result = ((ObjectCatalog) catalog)
				.findObjectWithName(name);
				if (result != null)
					return result;
			}
		}
		return null;
	}

	public ProjectedName findNameWithName(final String name) {

		for (final Enumeration en = getCatalogs(); en.hasMoreElements();) {
			final Catalog catalog = (Catalog) en.nextElement();

			if (catalog instanceof NameCatalog && catalog.isLoaded()) {
				final ProjectedName result = ((NameCatalog) catalog)
				.findObjectWithName(name);
				if (result != null)
					return result;
			}
		}
		return null;
	}

	public void setDrawer(final Drawer starDrawer, final Drawer lineDrawer,
			final Drawer nameDrawer, final Drawer eyepeaceDrawer, final Drawer objectDrawer) {

		ProjectedName.drawer = nameDrawer;
		ProjectedLine.drawer = lineDrawer;
		ProjectedStar.drawer = starDrawer;
		ProjectedObject.drawer = objectDrawer;
		Eyepeace.drawer = eyepeaceDrawer;

	}

	public Enumeration getCatalogs() {
		return catalogs.elements();
	}

	public boolean isShowCoordinates() {
		return showCoordinates;
	}

	public void setShowCoordinates(final boolean showCoordinates) {
		this.showCoordinates = showCoordinates;
	}

	public void resetVisibleObjects() {
		for (int c = 0; c < visibleObjects.length; c++)
			visibleObjects[c] = null;
	}

	/**
	 * Inserts before the first empty slot or the first entry with a larger mag, so equal
	 * magnitudes keep their arrival order. Example: mags [3, 5, null] plus a 4 gives [3, 4, 5].
	 * When the list is full, the last entry drops off.
	 */
	public void addVisibleObject(final ProjectedObject projectedObject) {
		int position = visibleObjects.length;
		for (int c = 0; c < visibleObjects.length; c++) {
			if ((visibleObjects[c] == null)
					|| (visibleObjects[c].mag > projectedObject.mag)) {
				position = c;
				break;
			}
		}
		// list is full and the object is not brighter than any listed one
		if (position >= visibleObjects.length)
			return;

		for (int c = visibleObjects.length - 1; c > position && c > 0; c--) {
			visibleObjects[c] = visibleObjects[c - 1];
		}
		visibleObjects[position] = projectedObject.copy();
	}
}
