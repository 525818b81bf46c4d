/*
 * Stores labelled sky positions as seven parallel arrays: the label text, ra, dec and their sines
 * and cosines, with one index per entry. resizeTo keeps the arrays in step, the inherited
 * iteration fills a reused ProjectedName from each index, and findObjectWithName looks one entry
 * up by exact label.
 */
package ellefen.model;

public class NameCatalog extends Catalog {

    //=========================================================================
    //  catalog data
    //=========================================================================
    protected String name_string[];
    protected float name_ra[];
    protected float name_dec[];
    protected float name_ra_sin[];
    protected float name_dec_sin[];
    protected float name_ra_cos[];
    protected float name_dec_cos[];


    //=========================================================================
    //  Constructors
    //=========================================================================
    public NameCatalog(SkyData skyData) {
        super(skyData);
    }

    public final int size() {
        // The length of name_string stands for all seven arrays, which resizeTo keeps equal; it is
        // null until the first resize.
        return name_string.length;
    }

    //=========================================================================
    //  resize catalog
    //  if the new size is larger than the old one the elements with the high
    //  index will not be initilized
    //=========================================================================
    protected final void resizeTo(int newSize) {
        // Copies min(old length, newSize) entries; growing from 4 to 6 leaves indices 4-5 null in
        // name_string and 0.0f in the float arrays.
        String new_name_string[];
        float new_name_ra[];
        float new_name_dec[];
        float new_name_ra_sin[];
        float new_name_dec_sin[];
        float new_name_ra_cos[];
        float new_name_dec_cos[];

        new_name_string = new String[newSize];
        new_name_ra = new float[newSize];
        new_name_dec = new float[newSize];
        new_name_ra_sin = new float[newSize];
        new_name_dec_sin = new float[newSize];
        new_name_ra_cos = new float[newSize];
        new_name_dec_cos = new float[newSize];

        // Skips copying on the first resize, when no arrays exist yet.
        if (name_string!=null) {
            for (int i=0; i < name_string.length
                      && i < new_name_string.length; i++) {
                new_name_string[i] = name_string[i];
                new_name_ra[i] = name_ra[i];
                new_name_dec[i] = name_dec[i];
                new_name_ra_sin[i] = name_ra_sin[i];
                new_name_dec_sin[i] = name_dec_sin[i];
                new_name_ra_cos[i] = name_ra_cos[i];
                new_name_dec_cos[i] = name_dec_cos[i];
            }
        }
        name_string = new_name_string;
        name_ra = new_name_ra;
        name_dec = new_name_dec;
        name_ra_sin = new_name_ra_sin;
        name_dec_sin = new_name_dec_sin;
        name_ra_cos = new_name_ra_cos;
        name_dec_cos = new_name_dec_cos;
    }

    protected final CatalogObject newCatalogObject() {
        return new ProjectedName();
    }

    /**
     * Linear search for the first entry equal to name. A new ProjectedName is built instead of
     * using the shared iteration object, so an ongoing iteration is not disturbed; returns null
     * when nothing matches.
     */
    public ProjectedName findObjectWithName(String name) {
        for (int i=0; i < name_string.length; i++) {
            String tmp_name = name_string[i];
            if(tmp_name.equals(name)){
                ProjectedName proN = new ProjectedName();
                proN.set(this,i);
                return proN;
            }
        }
        return null;
    }

}
