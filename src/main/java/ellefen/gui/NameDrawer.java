package ellefen.gui;

import java.awt.Graphics;

import ellefen.model.CatalogObject;
import ellefen.model.ProjectedName;
import ellefen.model.SkyData;

/**
 * Projects a ProjectedName into the current view and, when it is visible, switches the image to
 * the red text map and writes the name at the projected point.
 */
public class NameDrawer implements Drawer {
    public void draw(CatalogObject object, SkyData skyData, Graphics g) {
        ProjectedName name = (ProjectedName) object;

        name.projectTo(skyData.center, skyData.angleToPixelRatio);

        if (name.isVisable()) {
            skyData.memoryImage.setRedText();
            skyData.memoryImage.drawText(name.name, name.x, name.y);
        }
    }
}
