/*
 * Stores catalog objects as nine parallel arrays: an entry string, diameter, ra, dec, their sines
 * and cosines, and a byte magnitude, with one index per object. resizeTo keeps them the same
 * length, the inherited iteration fills a reused ProjectedObject per index, and findObjectWithName
 * finds one by the text before the first semicolon.
 */
package ellefen.model;

public class ObjectCatalog extends Catalog {

    //=========================================================================
    //  catalog data
    //=========================================================================
    protected String object_string[];
    protected float object_diameter[];
    protected float object_ra[];
    protected float object_dec[];
    protected float object_ra_sin[];
    protected float object_dec_sin[];
    protected float object_ra_cos[];
    protected float object_dec_cos[];
    /**
     * Stored as a byte; ProjectedObject.set widens it to a float.
     */
    protected byte object_mag[];

    //=========================================================================
    //  Constructors
    //=========================================================================
    public ObjectCatalog(SkyData skyData) {
        super(skyData);
    }


    /**
     * Matches the text up to the first semicolon exactly: "M3" finds "M3;Gb;..." but not
     * "M31;Gx;...", since "M3" there is followed by '1', not ';'. Entries with no semicolon never
     * match. Returns a new ProjectedObject, leaving the shared iteration object alone, or null.
     */
    public ProjectedObject findObjectWithName(String name) {
        for (int i=0; i < object_string.length; i++) {
            String tmp_name = object_string[i];
            if(tmp_name.startsWith(name + ";")){
                ProjectedObject proO = new ProjectedObject();
                proO.set(this,i);
                return proO;
            }
        }
        return null;
    }


    public final int size() {
        // The length of object_string stands for all nine arrays; it is null until resizeTo first
        // runs.
        return object_string.length;
    }


    //=========================================================================
    //  resize catalog
    //  if the new size is larger than the old one the elements with the high
    //  index will not be initilized
    //=========================================================================
    protected final void resizeTo(int newSize) {
        // Shrinking truncates to newSize; growing copies all old entries and leaves the rest null
        // or zero, for example a magnitude byte of 0.
        String new_object_string[];
        float new_object_diameter[];
        float new_object_ra[];
        float new_object_dec[];
        float new_object_ra_sin[];
        float new_object_dec_sin[];
        float new_object_ra_cos[];
        float new_object_dec_cos[];
        byte new_object_mag[];

        new_object_string = new String[newSize];
        new_object_diameter = new float[newSize];
        new_object_ra = new float[newSize];
        new_object_dec = new float[newSize];
        new_object_ra_sin = new float[newSize];
        new_object_dec_sin = new float[newSize];
        new_object_ra_cos = new float[newSize];
        new_object_dec_cos = new float[newSize];
        new_object_mag = new byte[newSize];

        // No old arrays exist on the first call.
        if (object_string!=null) {
            for (int i=0; i < object_string.length
                      && i < new_object_string.length; i++) {
                new_object_string[i] = object_string[i];
                new_object_diameter[i] = object_diameter[i];
                new_object_ra[i] = object_ra[i];
                new_object_dec[i] = object_dec[i];
                new_object_ra_sin[i] = object_ra_sin[i];
                new_object_dec_sin[i] = object_dec_sin[i];
                new_object_ra_cos[i] = object_ra_cos[i];
                new_object_dec_cos[i] = object_dec_cos[i];
                new_object_mag[i] = object_mag[i];
            }
        }
        object_string = new_object_string;
        object_diameter = new_object_diameter;
        object_ra = new_object_ra;
        object_dec = new_object_dec;
        object_ra_sin = new_object_ra_sin;
        object_dec_sin = new_object_dec_sin;
        object_ra_cos = new_object_ra_cos;
        object_dec_cos = new_object_dec_cos;
        object_mag = new_object_mag;
    }

    /**
     * Reused for every index during iteration.
     */
    protected final CatalogObject newCatalogObject() {
        return new ProjectedObject();
    }

}
