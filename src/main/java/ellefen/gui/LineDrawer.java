package ellefen.gui;

import java.awt.Graphics;

import ellefen.model.CatalogObject;
import ellefen.model.ProjectedLine;
import ellefen.model.SkyData;

/**
 * Projects a ProjectedLine into the current view and, only when it is visible, draws it into the
 * shared memory image in color 12.
 */
public class LineDrawer implements Drawer {

    public void draw(CatalogObject object, SkyData skyData, Graphics g) {
        ProjectedLine line = (ProjectedLine) object;

        line.projectTo(skyData.center, skyData.angleToPixelRatio);

        if (line.isVisable()) {
            skyData.memoryImage.drawLine(line.from.x, line.from.y, line.to.x, line.to.y,
                    (byte) 12);
        }
    }
}
