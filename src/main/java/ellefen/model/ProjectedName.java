package ellefen.model;

import ellefen.gui.Drawer;

/**
 *  Name catalog object which can be drawn and
 *  can be iterate over a Name catalog.
 *  It can be set to any element of a Name catalog
 */
public class ProjectedName extends ProjectedPoint {
    /**
     * The label text, taken from the catalog's name strings.
     */
    public  String name;
    /**
     * A static drawer shared by every ProjectedName.
     */
    public static  Drawer drawer;

    public final Drawer getDrawer() { return drawer; }
    
    /** 
     * Updates the object fields from the arrays stored in the catalog at
     * position index.
     */
    public final void set(Catalog cat, int index) {
        NameCatalog c = (NameCatalog)cat;
        // Raw ra and dec are copied together with their sines and cosines, so these values stay
        // consistent for the index.
        ra  = c.name_ra[index];
        dec = c.name_dec[index];
        ra_SIN  = c.name_ra_sin[index];
        ra_COS  = c.name_ra_cos[index];
        dec_SIN = c.name_dec_sin[index];
        dec_COS = c.name_dec_cos[index];
        
         // Overwritten on each set, so a reused instance always holds the current element.
         name=c.name_string[index];
    }
    
}
