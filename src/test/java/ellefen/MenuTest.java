/*
 * Each test starts the program on six catalog files, drives the mag (visibilityMenu), functions
 * and info menus through Sky, and then reads palette numbers straight out of the memory image: 1
 * and 2 for the faint star, 11 for a shown object and 12 for lines. project repeats the program's
 * projection for the current view centre, so star pixels can be found again after each redraw.
 * Checkbox items are chosen twice to undo a switch before the next check.
 */
package ellefen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.awt.CheckboxMenuItem;
import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ellefen.gui.SkyImage;
import ellefen.model.ProjectedStar;

/**
 * The mag, functions and info menus, on a sky of 3 stars, 1 object, 2 lines, 4 eyepieces and 5
 * names.
 */
public class MenuTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private int width;
    private int height;

    @Before
    public void start() throws Exception {
        File dir = folder.getRoot();
        // Each config line names a quoted data file and the catalog class that reads it; two of
        // the files hold stars.
        Sky.write(dir, "config", "\"objects.dat\" ellefen.model.filecatalog.FileObjectCatalog\n"
                + "\"lines.dat\" ellefen.model.filecatalog.FileLineCatalog\n"
                + "\"names.dat\" ellefen.model.filecatalog.FileNameCatalog\n"
                + "\"eyepieces.dat\" ellefen.model.filecatalog.FileEyepeaceCatalog\n"
                + "\"stars-4.dat\" ellefen.model.filecatalog.FileStarCatalog\n"
                + "\"stars-6.dat\" ellefen.model.filecatalog.FileStarCatalog\n");
        Sky.write(dir, "objects.dat", "\"X1;Gx;vF\" 0.1 4.0 5.0\n");
        // Two lines, the count the info menu reports; the line test looks for their colour number,
        // 12.
        Sky.write(dir, "lines.dat", "1.099557 -0.174533 1.256637 -0.174533\n"
                + "1.099557 -0.349066 1.256637 -0.349066\n");
        Sky.write(dir, "names.dat", "A 1.0 80.0\nB 1.0 70.0\nC 1.0 60.0\nD 20.0 -80.0\nE 20.0 -70.0\n");
        Sky.write(dir, "eyepieces.dat", "1000 25 1 50 e25\n1000 10 1 50 e10\n1000 6 1 50 e6\n"
                + "1000 4 1 50 e4\n");
        // A star of magnitude 1 at RA 4h, Dec +25, one of magnitude 12.4 at RA 5h, Dec +5.
        Sky.write(dir, "stars-4.dat", "1.047198 0.436332 1.0\n1.308997 0.087266 12.4\n");
        // A third star, of magnitude 3, in a second star file; the info menu counts all 3 stars.
        Sky.write(dir, "stars-6.dat", "1.570796 0.349066 3.0\n");
        Sky.start(dir);
        // The width and height are taken after start, once the image has the widget's size.
        width = Sky.data.memoryImage.getWidth();
        height = Sky.data.memoryImage.getHeight();
    }

    private int[] project(double ra, double dec) {
        // Uses the current centre and pixel ratio, so it must be called after each view change
        // rather than cached.
        ProjectedStar star = new ProjectedStar();
        star.set(ra, dec);
        star.projectTo(Sky.data.center, Sky.data.angleToPixelRatio);
        return new int[] {star.x, star.y};
    }

    /** The pixels around the bright star and the faint star's pixel. */
    private int[] stars() {
        int[] bright = project(1.047198, 0.436332);
        int[] faint = project(1.308997, 0.087266);
        int[] pixels = new int[26];
        // Goes row by row over the 5 by 5 square centred on the bright star; for example, i = 7
        // gives a column offset of 0 and a row offset of −1.
        for (int i = 0; i < 25; i++) {
            pixels[i] = Sky.pixel(bright[0] - 2 + i % 5, bright[1] - 2 + i / 5);
        }
        pixels[25] = Sky.pixel(faint[0], faint[1]);
        return pixels;
    }

    @Test
    public void magMenuShiftsTheStarClassesAndLimitsTheObjects() throws Exception {
        int[] normal = stars();
        // The magnitude 12.4 star shows as colour 1 at the start.
        assertEquals(1, normal[25]);

        Sky.choose("visibilityMenu", "more brithness");
        int[] brighter = stars();
        // One step brighter changes the bright star's patch and raises the faint pixel to colour
        // 2.
        assertFalse(Arrays.equals(normal, brighter));
        assertEquals(2, brighter[25]);

        Sky.choose("visibilityMenu", "lessen brithness");
        assertArrayEquals(normal, stars());
        Sky.choose("visibilityMenu", "lessen brithness");
        int[] fainter = stars();
        assertFalse(Arrays.equals(normal, fainter));
        // One step below the start still changes the patch but leaves the faint pixel at colour 1.
        assertEquals(1, fainter[25]);
        // the redraw went on to the buttons and arrows
        assertTrue(Sky.count(1, 51, 9, 9) > 20);
        assertTrue(Sky.count(width / 2 - 5, height - 10, 10, 10) > 10);

        Sky.choose("visibilityMenu", "reset brithness");
        assertArrayEquals(normal, stars());

        assertTrue(Sky.labels("objectsMenu").contains("X1"));
        Sky.choose("functionMenu", "show only selected Object");
        assertFalse(Sky.find(11).isEmpty());
        // Choosing "0" empties the objects menu down to "reset" and removes the shown object.
        Sky.choose("visibilityMenu", "0");
        assertEquals(Arrays.asList("reset"), Sky.labels("objectsMenu"));
        assertTrue(Sky.find(11).isEmpty());
    }

    @Test
    public void mirrorsAndCoordinates() throws Exception {
        int[] star = project(1.308997, 0.087266);
        assertEquals(1, Sky.pixel(star[0], star[1]));

        Sky.choose("functionMenu", "horizontal mirror");
        // Horizontal mirror moves the pixel to width − 1 − x; choosing it again restores the view
        // before the vertical check.
        assertEquals(1, Sky.pixel(width - 1 - star[0], star[1]));
        assertEquals(0, Sky.pixel(star[0], star[1]));
        Sky.choose("functionMenu", "horizontal mirror");
        Sky.choose("functionMenu", "vertical mirror");
        assertEquals(1, Sky.pixel(star[0], height - 1 - star[1]));
        assertEquals(0, Sky.pixel(star[0], star[1]));
        Sky.choose("functionMenu", "vertical mirror");

        // The band at (20, 2), 100 by 6 pixels, is empty until coordinates are shown.
        assertEquals(0, Sky.count(20, 2, 100, 6));
        Sky.choose("functionMenu", "show coordinates");
        String text = Sky.data.center.getHumanRaDecString();
        assertTrue(text, text.startsWith("RA 4:28:") && text.contains(" Dec +16:"));
        // Draws the expected text in white on an empty image of the same size, so every pixel of
        // the band can be compared.
        SkyImage expected = new SkyImage();
        expected.setSize(width, height);
        expected.setWhiteText();
        expected.drawText(text, 20, 2);
        for (int x = 20; x < 120; x++) {
            for (int y = 2; y < 8; y++) {
                assertEquals(expected.getImageArray()[y * width + x], Sky.pixel(x, y));
            }
        }
        assertTrue(Sky.count(20, 2, 100, 6) > 30);
        Sky.choose("functionMenu", "show coordinates");
        assertEquals(0, Sky.count(20, 2, 100, 6));
    }

    @Test
    public void lineSetsRebuildTheImageWithTheirLineColour() throws Exception {
        // The first pixel of colour 12 is a line pixel; its shown colour is kept for comparison
        // after the loop.
        int[] line = Sky.find(12).get(0);
        int bright = Sky.rgb(line[0], line[1]);
        int[] brightness = new int[3];
        String[] sets = {"bright lines", "medium lines", "dark lines"};
        // Runs from dark to bright, so the loop ends on the set the program started with.
        for (int set = 2; set >= 0; set--) {
            SkyImage before = Sky.data.memoryImage;
            Sky.choose("functionMenu", sets[set]);
            // Each set builds a new image object.
            assertNotSame(before, Sky.data.memoryImage);
            assertEquals(set, Sky.data.memoryImage.getImages().getColorIndex());
            // Items 3 to 5 are the three set checkboxes, and only item set + 3, for the chosen
            // set, is on.
            for (int item = 3; item <= 5; item++) {
                assertEquals(item == set + 3,
                        ((CheckboxMenuItem) Sky.menu("functionMenu").getItem(item)).getState());
            }
            assertEquals(12, Sky.pixel(line[0], line[1]));
            int rgb = Sky.rgb(line[0], line[1]);
            // The shown blue equals the blue byte of palette entry 12 in the current set.
            assertEquals((Sky.data.memoryImage.getImages().getBlueColor()[12] & 255), rgb & 255);
            // Red, green and blue are summed, and the sum must fall from the bright set to the
            // dark one.
            brightness[set] = (rgb >> 16) + (rgb >> 8 & 255) + (rgb & 255);
        }
        assertEquals(bright, Sky.rgb(line[0], line[1]));
        assertTrue(brightness[0] > brightness[1] && brightness[1] > brightness[2]);
    }

    @Test
    public void objectSwitches() throws Exception {
        // Only a selected object is shown at first.
        assertTrue(Sky.find(11).isEmpty());
        Sky.choose("functionMenu", "show only selected Object");
        assertFalse(Sky.find(11).isEmpty());
        Sky.choose("functionMenu", "show Objects");
        assertTrue(Sky.find(11).isEmpty());
    }

    @Test
    public void infoCountsTheLoadedCatalogs() throws Exception {
        // Checks the first six labels, whose counts match the files written in start.
        assertEquals(Arrays.asList("A big sky on a small device.", "loaded 3 stars",
                "loaded 1 objects", "loaded 4 eyepeaces", "loaded 5 names", "loaded 2 lines"),
                Sky.labels("infoMenu").subList(0, 6));
    }
}
