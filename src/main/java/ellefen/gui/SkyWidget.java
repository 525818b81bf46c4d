/*
 * SkyWidget is an AWT canvas that shows the sky. Drawing does not go to the screen directly:
 * paintSky renders into the shared memory image held by the parent applet's skyData, and paint
 * only copies the applet's star image buffer onto the canvas. The constructor registers drawers
 * with skyData, and each catalog object uses one of these to draw itself. A click goes through
 * showCoordinates, which converts the screen point to RA/Dec, recentres the view there and
 * triggers a full redraw through pixelsChanged.
 */
package ellefen.gui;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import ellefen.model.Catalog;
import ellefen.model.CatalogObject;
import ellefen.model.ProjectedPoint;

public class SkyWidget extends Canvas {
	/**
	 * Parent applet whose skyData, image buffer and image source this widget reads and refreshes.
	 */
	private ElleFenApplet top;

	/**
	 * Set on the memory image only while catalog objects are drawn and while a click position is
	 * converted.
	 */
	protected boolean horizontalMirror = false;

	protected boolean verticalMirror = false;

	public SkyWidget(ElleFenApplet parent) {
		super();
		top = parent;
		setBackground(Color.black);
		setForeground(Color.white);

		// Catalog objects later return one of these drawers from getDrawer, and paintCatalogs
		// calls it.
		top.skyData.setDrawer(new StarDrawer(), new LineDrawer(),
				new NameDrawer(), new EyepeaceDrawer(), new ObjectDrawer());
	}

	/**
	 * This method will be called if pixel values during star field calculation
	 * are changed
	 */
	public void pixelsChanged() {
		if (top.skyData.memoryImage != null) {
			top.skyData.memoryImage.clear();
		}
		// Graphics is null here, so everything is drawn into memoryImage and the drawers receive a
		// null g.
		paintSky(null);
		if (top.imageSourceForStars != null) {
			// Tells the image source that its pixels changed, so the buffer that paint copies
			// shows the new frame.
			top.imageSourceForStars.newPixels();
		}
	}

	public int getWidth() {
		return size().width;
	}

	public int getHeight() {
		return size().height;
	}

	/**
	 * Paints all objects of the loaded catalogs
	 */
	protected void paintCatalogs(Graphics g) {
		// The reset runs before any drawer and updateObjects runs after all catalogs, so each pass
		// starts its visible objects fresh.
		top.skyData.resetVisibleObjects();

		Enumeration e = top.skyData.getCatalogs();

		Catalog catalog;
		while (e.hasMoreElements()) {
			catalog = (Catalog) e.nextElement();
			if (catalog.isLoaded()) {
				top.skyData.memoryImage.setWhiteText();

				CatalogObject o;

				// Iterates with the catalog's own cursor and stops when next returns null.
				for (o = catalog.setToFirst(); o != null; o = catalog.next()) {
					o.getDrawer().draw(o, top.skyData, g);
				}
			}
		}
		top.updateObjects();
	}

	protected void paintSky(Graphics g) {
		top.skyData.memoryImage.setVerticalMirror(this.verticalMirror);
		top.skyData.memoryImage.setHorizontalMirror(this.horizontalMirror);

		paintCatalogs(g);

		// Mirroring is turned off so the buttons, arrows and text drawn next are never flipped.
		top.skyData.memoryImage.setVerticalMirror(false);
		top.skyData.memoryImage.setHorizontalMirror(false);

		top.skyData.memoryImage.setWhiteText();

		// The six buttons form a column at x 0, spaced 10 pixels apart vertically.
		top.skyData.memoryImage.drawImage(top.skyData.memoryImage.getImages()
				.getButtonM(), 0, 0);
		top.skyData.memoryImage.drawImage(top.skyData.memoryImage.getImages()
				.getButtonE(), 0, 10);
		top.skyData.memoryImage.drawImage(top.skyData.memoryImage.getImages()
				.getButtonO(), 0, 20);
		top.skyData.memoryImage.drawImage(top.skyData.memoryImage.getImages()
				.getButtonS(), 0, 30);
		top.skyData.memoryImage.drawImage(top.skyData.memoryImage.getImages()
				.getButtonF(), 0, 40);
		top.skyData.memoryImage.drawImage(top.skyData.memoryImage.getImages()
				.getButtonI(), 0, 50);

		// navigation arrows centered at the bottom edge
		int b = top.skyData.memoryImage.getImages().getButtonSize();

		// With a buffer 240 wide and buttons 10 wide, cx is 115; up sits one button above cy, left
		// and right one button to the side.
		int cx = top.skyData.memoryImage.getWidth() / 2 - b / 2;
		int cy = top.skyData.memoryImage.getHeight() - b;

		top.skyData.memoryImage.drawImage(top.skyData.memoryImage.getImages()
				.getUpImage(), cx, cy - b);
		top.skyData.memoryImage.drawImage(top.skyData.memoryImage.getImages()
				.getDownImage(), cx, cy);
		top.skyData.memoryImage.drawImage(top.skyData.memoryImage.getImages()
				.getLeftImage(), cx - b, cy);
		top.skyData.memoryImage.drawImage(top.skyData.memoryImage.getImages()
				.getRightImage(), cx + b, cy);

		if (top.skyData.isShowCoordinates()) {
			top.skyData.memoryImage.setWhiteText();
			top.skyData.memoryImage.drawText(top.skyData.center
					.getHumanRaDecString(), 20, 2);
		}
	}

	public void paint(Graphics g) {
		super.paint(g);
		myPaint(g);
	}

	private final void myPaint(Graphics g) {
		// paint does not redraw the sky; the buffer must already have been refreshed through
		// pixelsChanged.
		g.drawImage(top.imageBufferForStars, 0, 0, this);
	}

	public void update(Graphics g) {
		super.update(g);
	}

	public void showCoordinates(MouseEvent evt) {
		showCoordinates(evt.getX(), evt.getY(), true);
	}

	public void showCoordinates(int x, int y, boolean showText) {
		ProjectedPoint p = new ProjectedPoint();

		// Screen coordinates are corrected before the reverse projection, so the computed position
		// matches what is drawn. paintSky leaves the image unmirrored, so the widget's mirrors are
		// set on it first.
		top.skyData.memoryImage.setVerticalMirror(verticalMirror);
		top.skyData.memoryImage.setHorizontalMirror(horizontalMirror);
		p.set(top.skyData.memoryImage.correctX(x), top.skyData.memoryImage
				.correctY(y));
		p.reverseProjectTo(top.skyData.center,
				top.skyData.angleToPixelRatio);
		if (showText) {
			top.skyData.memoryImage.setWhiteText();
			top.skyData.memoryImage.drawText(p.getHumanRaDecString(), x, y);
		}

		// Pushes the buffer with the coordinate text to the screen before the view is recentred
		// and pixelsChanged clears the buffer.
		top.imageSourceForStars.newPixels();

		// The clicked position becomes the new view centre.
		top.skyData.setViewDirection(p.ra, p.dec);

		pixelsChanged();
	}

	/**
	 * Clears and redraws the sky
	 */
	public boolean clearSky() {
		pixelsChanged();
		// The result is always true.
		return true;
	}
}
