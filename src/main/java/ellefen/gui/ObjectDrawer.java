package ellefen.gui;

import java.awt.Graphics;

import ellefen.model.CatalogObject;
import ellefen.model.ProjectedObject;
import ellefen.model.SkyData;

/**
 * Projects a ProjectedObject and draws it only when its magnitude is below the view's limit and it
 * is visible. Objects that land inside the image are recorded in SkyData. The box, green label and
 * white description follow the display flags and the selection.
 */
public class ObjectDrawer implements Drawer {

    public void draw(CatalogObject object, SkyData skyData, Graphics g) {
        ProjectedObject po = (ProjectedObject) object;

        po.projectTo(skyData.center, skyData.angleToPixelRatio);

        if (skyData.visibleMagLimit > po.mag) {
            if (po.isVisable()) {
                if (skyData.memoryImage.visibiblePoint(po.x, po.y)) {
                    skyData.addVisibleObject(po);
                }

                String name = po.getShortName();
                boolean showOnlySelObj = skyData.showOnlySelectedObject;

                // A box and label appear when all objects are shown and selected-only mode is off,
                // or when selected-only mode is on and this object matches the selection by short
                // name.
                if ((skyData.showObjects && !showOnlySelObj)
                    || (showOnlySelObj && skyData.selectedObject != null
                        && skyData.selectedObject.getShortName().equals(name))) {
                    // Box half-width: a diameter of 0.1 with view angle 2 and center x 120 gives 6
                    // pixels.
                    int width = (int) (po.diameter / skyData.angle * skyData.center.x);

                    skyData.memoryImage.drawBox(po.x - width, po.y - width, po.x + width,
                        po.y + width, (byte) 11);
                    skyData.memoryImage.setGreenText();
                    skyData.memoryImage.drawText(name, po.x + width, po.y + width);

                    if (skyData.selectedObject != null
                            && skyData.selectedObject.getShortName().equals(name)) {
                        skyData.memoryImage.setWhiteText();
                        // The selected object's description is wrapped from pixel (12, 9).
                        skyData.memoryImage.drawTextWithBreak(po.getDescription(), 12, 9);
                    }
                }
            }
        }
    }
}
