package ellefen.gui;

import java.awt.Graphics;

import ellefen.model.CatalogObject;
import ellefen.model.ProjectedStar;
import ellefen.model.SkyData;

public class StarDrawer implements Drawer {
	/**
	 * Pixel color per magnitude class, used when no star image exists for
	 * that class
	 */
	private static byte colorValue[] = { 9, 9, 9, 9, 9, 9, 8, 7, 6, 5, 4, 3, 2,
			1 };

	private static byte minMag[] = { -10, -1, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9,
			10, 11 };

	private static byte maxMag[] = { -1, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11,
			100 };

	private static int searchStar(ProjectedStar s) {
		for (int i = 0; i < minMag.length; i++) {
			if (s.mag >= minMag[i] && s.mag < maxMag[i])
				return i;
		}

		return -1;
	}

	public static void drawStar(ProjectedStar s, SkyData skyData) {
		if (skyData.memoryImage == null)
			return;

		if (skyData.memoryImage.visibiblePoint(s.x, s.y)) {
			// An index of -1 for a magnitude outside every range, or a visibleMagChange shift
			// below zero, is clamped to 0, the brightest class; a shift past the faintest class
			// is clamped to that class.
			int magnitude = searchStar(s) - skyData.visibleMagChange;

			if (magnitude < 0)
				magnitude = 0;
			if (magnitude >= colorValue.length)
				magnitude = colorValue.length - 1;

			byte[][] stars = skyData.memoryImage.getImages().getStars();

			// Magnitude classes with no star image are drawn as a single pixel from colorValue.
			if (stars.length <= magnitude) {
				skyData.memoryImage.set(s.x, s.y, colorValue[magnitude]);
			} else {
				byte[] star = stars[magnitude];
				// The first two bytes of a star image are used as its size, so the image is
				// centred on the star's position.
				skyData.memoryImage.drawImage(star, s.x - star[0] / 2, s.y
						- star[1] / 2);
			}
		}
	}

	/**
	 * Draws a star
	 */
	public void draw(CatalogObject obj, SkyData skyData, Graphics g) {
		ProjectedStar s = (ProjectedStar) obj;
		s.projectTo(skyData.center, skyData.angleToPixelRatio);
		if (s.isVisable()) {
			drawStar(s, skyData);
		}
	}
}
