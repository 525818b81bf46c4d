/*
 * Stores stars as five parallel arrays indexed by star number: magnitude bytes and the float sines
 * and cosines of ra and dec, which ProjectedStar.set reads. resizeTo replaces all five arrays
 * together at the new length, so they always match in size. Before resizeTo first runs, stars_mag
 * is null and size throws.
 */
package ellefen.model;

public class StarCatalog extends Catalog {

	protected byte[] stars_mag;

	protected float[] stars_ra_sin;

	protected float[] stars_dec_sin;

	protected float[] stars_ra_cos;

	protected float[] stars_dec_cos;

    public StarCatalog(SkyData data) {
    	super(data);
    }
    
    public final int size() {
    	return stars_mag.length;
    }
    
    protected final void resizeTo(int newSize) {
		final byte[] new_stars_mag = new byte[newSize];

		final float new_stars_ra_sin[] = new float[newSize];

		final float new_stars_dec_sin[] = new float[newSize];

		final float new_stars_ra_cos[] = new float[newSize];

		final float new_stars_dec_cos[] = new float[newSize];


		// On the first call there is nothing to copy. Later calls copy the shared prefix, so
		// growing pads with zeros and shrinking drops the tail.
		if (stars_mag != null) {
			for (int c = 0; c < stars_mag.length && c < new_stars_mag.length; c++) {
				new_stars_mag[c] = stars_mag[c];

				new_stars_ra_sin[c] = stars_ra_sin[c];
				new_stars_dec_sin[c] = stars_dec_sin[c];
				new_stars_ra_cos[c] = stars_ra_cos[c];
				new_stars_dec_cos[c] = stars_dec_cos[c];

			}
		}
		stars_mag = new_stars_mag;

		stars_ra_sin = new_stars_ra_sin;
		stars_dec_sin = new_stars_dec_sin;
		stars_ra_cos = new_stars_ra_cos;
		stars_dec_cos = new_stars_dec_cos;
    }
    
    protected final CatalogObject newCatalogObject() {
    	return new ProjectedStar();
    }
}
