package ellefen.gui;

import java.awt.Graphics;

import ellefen.model.CatalogObject;
import ellefen.model.Eyepeace;
import ellefen.model.SkyData;

/**
 * Projects an Eyepeace into the current view and, when it is visible, draws a circle around the
 * view centre, with crosshairs reaching 5 pixels past it, in color 8.
 */
public class EyepeaceDrawer implements Drawer {
    public void draw(CatalogObject object, SkyData skyData, Graphics g) {
        Eyepeace eyepeace = (Eyepeace) object;

        eyepeace.projectTo(skyData.center, skyData.angleToPixelRatio);

        if (eyepeace.visible) {
            int xmid = skyData.center.x;
            int ymid = skyData.center.y;
            // Scales by half the view width: real angle 0.5, view angle 2 and center x 120 give a
            // radius of 30 pixels.
            int radius = (int) (eyepeace.getRealAngle() / skyData.getAngle() * xmid);

            skyData.memoryImage.drawCircle(xmid, ymid, radius, (byte) 8);
            skyData.memoryImage.drawLine(xmid - radius - 5, ymid, xmid + radius + 5, ymid,
                    (byte) 8);
            skyData.memoryImage.drawLine(xmid, ymid - radius - 5, xmid, ymid + radius + 5,
                    (byte) 8);
        }
    }
}
