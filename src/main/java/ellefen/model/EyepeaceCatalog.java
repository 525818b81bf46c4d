/*
 * Keeps eyepieces in one array, which resizeTo grows or shrinks, and uses each entry's visible
 * flag as the selection: setSelected sets the flags by name and getSelected reads them back.
 */
package ellefen.model;

public class EyepeaceCatalog extends Catalog {

    /**
     * An empty eyepiece, whose set replaces the current object with the stored instance.
     */
    protected final CatalogObject newCatalogObject() {
        return new Eyepeace();
    }

    protected Eyepeace eyepeaces[];

    public EyepeaceCatalog(SkyData skyData) {
        super(skyData);
        skyData.eyepeaceCatalog = this;
    }

    public final int size() {
        return eyepeaces.length;
    }

    /**
     * This is an exact name match. With duplicate names all of them become visible and getSelected
     * returns the first; with no match none is visible and getSelected returns null.
     */
    public final void setSelected(String name) {
        for (int i=0; i<eyepeaces.length; i++) {
            if (eyepeaces[i].name.equals(name))
                eyepeaces[i].visible = true;
            else
                eyepeaces[i].visible = false;
        }
    }

    public final Eyepeace getSelected() {
        for (int i=0; i<eyepeaces.length; i++)
            if (eyepeaces[i].visible) return eyepeaces[i];
        return null;
    }
    /**
     * Copies up to the smaller of the two lengths; new slots past the old end stay null.
     */
    protected final void resizeTo(int newSize) {
        Eyepeace new_eyepeaces[];
        new_eyepeaces = new Eyepeace[newSize];

        if (eyepeaces!=null) {
            for (int i=0; i < eyepeaces.length && i < new_eyepeaces.length; i++) {
                new_eyepeaces[i] = eyepeaces[i];
            }
        }
        eyepeaces = new_eyepeaces;
    }

}
