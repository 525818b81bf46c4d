package ellefen.gui;

import java.awt.Graphics;

import ellefen.model.CatalogObject;
import ellefen.model.SkyData;

/**
 * Renders one catalog object onto the current SkyData view.
 */
public interface Drawer {
    public void draw(CatalogObject object, SkyData skyData, Graphics g);
}
