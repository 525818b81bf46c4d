/*
 * Stores line segments as eight parallel float arrays holding the ra and dec sines and cosines of
 * each segment's from and to points, where index i in every array is one segment. resizeTo
 * replaces all eight together, and the inherited iteration fills a reused ProjectedLine from index
 * i through its set method.
 */
package ellefen.model;

public class LineCatalog extends Catalog {

    //=========================================================================
    //  catalog data
    //=========================================================================
    protected float lineFrom_ra_sin[];
    protected float lineFrom_dec_sin[];
    protected float lineFrom_ra_cos[];
    protected float lineFrom_dec_cos[];

    protected float lineTo_ra_sin[];
    protected float lineTo_dec_sin[];
    protected float lineTo_ra_cos[];
    protected float lineTo_dec_cos[];


    //=========================================================================
    //  Constructors
    //=========================================================================
    public LineCatalog(SkyData skyData) {
        super(skyData);
    }



    public final int size() {
        // Reads only lineTo_ra_sin, relying on resizeTo keeping all eight arrays equal in length;
        // the arrays start null, so resizeTo must have run first.
        return lineTo_ra_sin.length;
    }

    //=========================================================================
    //  resize catalog
    //  if the new size is larger than the old one the elements with the high
    //  index will not be initilized
    //=========================================================================
    protected final void resizeTo(int newSize) {
        // Example: five stored segments and newSize 3 keep indices 0-2; newSize 8 copies all five
        // and leaves indices 5-7 at 0.0f.
        float new_lineTo_ra_sin[];
        float new_lineTo_dec_sin[];
        float new_lineTo_ra_cos[];
        float new_lineTo_dec_cos[];
        float new_lineFrom_ra_sin[];
        float new_lineFrom_dec_sin[];
        float new_lineFrom_ra_cos[];
        float new_lineFrom_dec_cos[];

        new_lineTo_ra_sin = new float[newSize];
        new_lineTo_dec_sin = new float[newSize];
        new_lineTo_ra_cos = new float[newSize];
        new_lineTo_dec_cos = new float[newSize];
        new_lineFrom_ra_sin = new float[newSize];
        new_lineFrom_dec_sin = new float[newSize];
        new_lineFrom_ra_cos = new float[newSize];
        new_lineFrom_dec_cos = new float[newSize];

        // Null on the first resize, when there is nothing to copy.
        if (lineTo_ra_sin!=null) {
            for (int i=0; i < lineTo_ra_sin.length
                     && i < new_lineTo_ra_sin.length; i++) {
                new_lineTo_ra_sin[i] = lineTo_ra_sin[i];
                new_lineTo_dec_sin[i] = lineTo_dec_sin[i];
                new_lineTo_ra_cos[i] = lineTo_ra_cos[i];
                new_lineTo_dec_cos[i] = lineTo_dec_cos[i];
                new_lineFrom_ra_sin[i] = lineFrom_ra_sin[i];
                new_lineFrom_dec_sin[i] = lineFrom_dec_sin[i];
                new_lineFrom_ra_cos[i] = lineFrom_ra_cos[i];
                new_lineFrom_dec_cos[i] = lineFrom_dec_cos[i];
            }
        }
        // The fields are swapped only after copying, so the loop reads the old arrays throughout.
        lineTo_ra_sin = new_lineTo_ra_sin;
        lineTo_dec_sin = new_lineTo_dec_sin;
        lineTo_ra_cos = new_lineTo_ra_cos;
        lineTo_dec_cos = new_lineTo_dec_cos;
        lineFrom_ra_sin = new_lineFrom_ra_sin;
        lineFrom_dec_sin = new_lineFrom_dec_sin;
        lineFrom_ra_cos = new_lineFrom_ra_cos;
        lineFrom_dec_cos = new_lineFrom_dec_cos;
    }

    /**
     * This is the iteration object, and its set method reads these eight arrays.
     */
    protected final CatalogObject newCatalogObject() {
        return new ProjectedLine();
    }

}
