package ellefen.model;

/**
 * Base for catalogs kept as parallel arrays; one reused CatalogObject is refilled per index, so
 * callers must copy it if they keep it past the next call.
 */
public abstract class Catalog {

    //=========================================================================
    //  constructor
    //=========================================================================
    protected String name;
    protected boolean loaded = false;
    public Catalog(SkyData skyData) {
        // Registers this catalog with the sky data before the subclass constructor body runs, so
        // the catalog is reachable while its arrays are still null.
        skyData.addCatalog(this);
    }
    
    //=========================================================================
    //  to string methods
    //=========================================================================
    public abstract int size();
    public String toString() {
        // Falls back to the default object text when no name was set.
        if (name == null) return super.toString();
        return name;
    }

    //=========================================================================
    //  isLoaded
    //=========================================================================
    public boolean isLoaded() {
        return loaded;
    }

    //=========================================================================
    //  resize catalog
    //  if the new size is larger than the old one the elements with the high 
    //  index will not be initilized
    //=========================================================================
    protected abstract void resizeTo(int newSize);


    //=========================================================================
    //  current element
    //=========================================================================
    protected CatalogObject current = newCatalogObject();
    /**
     * Minus one means iteration has not started, so current returns null until setToFirst or next
     * is called.
     */
    private int currentIndex=-1;

    /**
     *  Create a new catalog object of the type of this catalog
     */
    protected abstract CatalogObject newCatalogObject();

    /**
     * Returns the first catalog object.
     * @return The first catalog object or null if no catalog object could be found.
     */
    public CatalogObject setToFirst() {
        currentIndex=0;
        // On an empty catalog this returns null, but the index stays at zero.
        if (currentIndex>=0 && currentIndex < size()) {
            // Overwrites the shared current object; nothing is allocated per element.
            current.set(this, currentIndex);
            return current;
        } else {
            return null;
        }
    }

    /**
     * Returns the current catalog object of the iteration over the catalog.
     *
     * @return the current catalog object or null if no object was found
     */
    public CatalogObject current() {
        if (currentIndex>=0 && currentIndex < size()) {
            return current;
        } else {
            return null;
        }
    }

    /** Return the next catalog object */
    public CatalogObject next() {
        // Keeps counting past the end, so repeated calls after the end keep returning null.
        currentIndex++;
        if (currentIndex>=0 && currentIndex < size()) {
            current.set(this, currentIndex);
            return current;
        } else {
            return null;
        }
    }
}
