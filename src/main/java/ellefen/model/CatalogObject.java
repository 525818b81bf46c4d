package ellefen.model;

import ellefen.gui.Drawer;

/**
 * An element view that a catalog refills from its arrays at a given index.
 */
public interface CatalogObject {
    /**
     * Implementations return a static drawer, so all objects of one type share it.
     */
    public Drawer getDrawer();  
    void projectTo(ProjectedPoint center, double angleToPixelRatio);
    
    /** 
     * Updates the object fields from the arrays stored in the catalog at
     * position index.
     */
    void set(Catalog cat, int index);
}
