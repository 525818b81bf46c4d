package ellefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ellefen.controller.LoadThread;
import ellefen.gui.SkyImage;
import ellefen.model.Catalog;
import ellefen.model.Eyepeace;
import ellefen.model.ProjectedStar;

/**
 * Loading and the eyepiece, objects and constellations menus, on the shipped sky folder.
 */
public class ShippedSkyTest {
    /**
     * Resolved against the working directory, which must hold the sky folder.
     */
    private static final File SKY = new File("sky");

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The lines of a file that are not comments. */
    private static List<String> records(File file) throws Exception {
        List<String> records = new ArrayList<>();
        for (String line : Files.readAllLines(file.toPath())) {
            // Blank lines and lines starting with "/" are comments.
            if (!line.trim().isEmpty() && !line.startsWith("/")) {
                records.add(line);
            }
        }
        return records;
    }

    /** Each loaded catalog's size by its name, such as "/lines.dat"; a second one adds to it. */
    private static Map<String, Integer> sizes() {
        Map<String, Integer> sizes = new HashMap<>();
        for (Enumeration e = Sky.data.getCatalogs(); e.hasMoreElements();) {
            Catalog catalog = (Catalog) e.nextElement();
            assertTrue(catalog.isLoaded());
            // Catalogs with the same name, as after a second load, add up here.
            sizes.merge(catalog.toString(), catalog.size(), Integer::sum);
        }
        return sizes;
    }

    @Test
    public void everyConfigEntryLoadsAndSoDoLoadThreadsOwnLoaders() throws Exception {
        Sky.start(SKY);
        List<String> config = records(new File(SKY, "config"));
        Map<String, Integer> sizes = sizes();
        // One loaded catalog per config entry, so no two entries may name the same file.
        assertEquals(config.size(), sizes.size());
        for (String entry : config) {
            // Each entry starts with its file name, up to the first space.
            String file = entry.substring(0, entry.indexOf(' '));
            int records = records(new File(SKY, file)).size();
            assertTrue(records > 0);
            // The catalog name is the file name without its first four characters, as in
            // "/lines.dat".
            assertEquals(file, Integer.valueOf(records), sizes.get(file.substring(4)));
        }

        // Each getter loads its catalogs again, so afterwards every size is exactly twice the
        // first.
        LoadThread loader = new LoadThread(Sky.applet);
        loader.getObjects();
        loader.getStdLines();
        loader.getConsts();
        loader.getEyepeases();
        for (int hour = 3; hour <= 7; hour++) {
            loader.getData(hour);
        }
        Map<String, Integer> twice = sizes();
        for (String name : sizes.keySet()) {
            assertEquals(name, Integer.valueOf(2 * sizes.get(name)), twice.get(name));
        }
    }

    @Test
    public void anUnknownCatalogClassIsPrintedAndSkipped() throws Exception {
        String data = new File(SKY, "data").getAbsolutePath();
        Sky.write(folder.getRoot(), "config",
                "\"file:" + data + "/objects.dat\" ellefen.model.filecatalog.FileObjectCatalog\n"
                + "\"x.dat\" ellefen.model.NoSuchCatalog\n"
                + "\"file:" + data + "/lines.dat\" ellefen.model.filecatalog.FileLineCatalog\n");
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush puts the trace in the buffer by the time start returns; System.err is put back
        // even if start throws.
        System.setErr(new PrintStream(printed, true));
        try {
            Sky.start(folder.getRoot());
        } finally {
            System.setErr(err);
        }
        // The unknown class is printed and skipped, and the entries after it still load.
        assertTrue(printed.toString().contains("ClassNotFoundException: ellefen.model.NoSuchCatalog"));
        // 5 objects and 26 lines, the records of the shipped files.
        assertEquals(new HashMap<>(Map.of("/objects.dat", 5, "/lines.dat", 26)), sizes());
    }

    @Test
    public void aFileThatCannotBeReadIsSkippedAndTheGoodCatalogsWork() throws Exception {
        String data = new File(SKY, "data").getAbsolutePath();
        StringBuffer config = new StringBuffer();
        String[][] entries = {{"objects.dat", "FileObjectCatalog"},
                {"averagebdys.dat", "FileNameCatalog"}, {"sky2000-4.dat", "FileStarCatalog"}};
        for (String[] entry : entries) {
            // Each good file follows a missing copy, so a failed read must not stop the rest of
            // the config.
            for (String file : new String[] {"missing-" + entry[0], entry[0]}) {
                config.append("\"file:" + data + "/" + file + "\" ellefen.model.filecatalog."
                        + entry[1] + "\n");
            }
        }
        Sky.write(folder.getRoot(), "config", config.toString());
        Sky.start(folder.getRoot());

        // lambda Tau, and the first button and the up arrow.
        ProjectedStar star = new ProjectedStar();
        star.set(1.05016, 0.21800);
        star.projectTo(Sky.data.center, Sky.data.angleToPixelRatio);
        assertTrue(Sky.pixel(star.x, star.y) != 0);
        // The first button and the up arrow show the redraw finished after the failures.
        assertTrue(Sky.count(1, 1, 9, 9) > 20);
        assertTrue(Sky.count(Sky.data.memoryImage.getWidth() / 2 - 5,
                Sky.data.memoryImage.getHeight() - 20, 10, 10) > 10);
        // Eyepieces and lines have no entry here, so they count 0.
        assertEquals(Arrays.asList("loaded 13 stars", "loaded 5 objects", "loaded 0 eyepeaces",
                "loaded 13 names", "loaded 0 lines"), Sky.labels("infoMenu").subList(1, 6));

        // Next, previous and reset, then the 13 names.
        assertEquals(3 + 13, Sky.labels("nameMenu").size());
        Sky.choose("nameMenu", "Orion");
        assertEquals(5.6, Sky.data.center.getHumanRa(), 1e-4);
        Sky.choose("objectsMenu", "M42");
        assertEquals(5.588, Sky.data.center.getHumanRa(), 1e-4);
        assertEquals(-5.39, Sky.data.center.getHumanDec(), 1e-4);
    }

    @Test
    public void choosingAnEyepieceSetsTwiceItsTrueFieldAndTitlesTheWindow() throws Exception {
        Sky.start(SKY);
        assertEquals(Arrays.asList("32mm Ploessl", "25mm Ploessl", "10mm Ploessl",
                "10mm Ploessl Barlow 2x"), Sky.labels("eyepeacesMenu"));

        Sky.choose("eyepeacesMenu", "10mm Ploessl Barlow 2x");
        Eyepeace eyepiece = Sky.data.eyepeaceCatalog.getSelected();
        assertEquals("10mm Ploessl Barlow 2x", eyepiece.name);
        // 52 degrees at 100 times and a barlow of 2: 0.26 degrees, so the view is 0.52 wide.
        assertEquals(0.52 * Math.PI / 180, Sky.data.angle, 1e-6);
        assertEquals("10mm Ploessl Barlow 2x", ElleFen.myFrame.getTitle());
        // A circle of half the view's half width, and a crosshair 5 pixels longer.
        int radius = Sky.data.center.x / 2;
        // Colour 8 at radius + 4 and background at radius + 6 mark where the crosshair ends.
        assertEquals(8, Sky.pixel(Sky.data.center.x + radius + 4, Sky.data.center.y));
        assertEquals(0, Sky.pixel(Sky.data.center.x + radius + 6, Sky.data.center.y));
        assertTrue(Sky.find(8).size() > 8 * radius);
    }

    /** How many pixels of the text, written as a selected object's description, are in the sky. */
    private static int descriptionPixels(String text, boolean mirrored) {
        SkyImage expected = new SkyImage();
        expected.setSize(Sky.data.memoryImage.getWidth(), Sky.data.memoryImage.getHeight());
        expected.setHorizontalMirror(mirrored);
        expected.setWhiteText();
        expected.drawTextWithBreak(text, 12, 9);
        int found = 0;
        byte[] pixels = expected.getImageArray();
        for (int i = 0; i < pixels.length; i++) {
            // Only non-zero pixels of the same colour count. Other drawing can match by chance, so
            // before is not 0 and the checks use margins.
            if (pixels[i] != 0 && pixels[i] == Sky.data.memoryImage.getImageArray()[i]) {
                found++;
            }
        }
        return found;
    }

    @Test
    public void choosingAnObjectCentresOnItAndDescribesIt() throws Exception {
        Sky.start(SKY);
        assertEquals(Arrays.asList("M45", "M42", "M35", "M37", "M1", "reset"),
                Sky.labels("objectsMenu"));
        String description = "Bright emission or reflection nebula remarkable very bright very"
                + " large irregular figure";
        int before = descriptionPixels(description, false);

        Sky.choose("objectsMenu", "M42");
        assertEquals("M42", Sky.data.selectedObject.getShortName());
        assertEquals(description, Sky.data.selectedObject.getDescription());
        assertEquals(5.588, Sky.data.center.getHumanRa(), 1e-4);
        assertEquals(-5.39, Sky.data.center.getHumanDec(), 1e-4);
        int shown = descriptionPixels(description, false);
        // The selected object's description adds well over 200 matching pixels.
        assertTrue(shown + " of the description's pixels", shown > before + 200);
        // Mirrored, the description runs to the other edge and wraps there.
        Sky.choose("functionMenu", "horizontal mirror");
        // Mirrored text wraps at the other edge, so fewer pixels may match than unmirrored.
        assertTrue(descriptionPixels(description, true) > shown * 3 / 4);
        Sky.choose("functionMenu", "horizontal mirror");

        // Reset clears the selection, and the description goes from the sky.
        Sky.choose("objectsMenu", "reset");
        assertNull(Sky.data.selectedObject);
        assertTrue(descriptionPixels(description, false) < shown / 4);
    }

    @Test
    public void constellationNamesCentreTheViewAndPageByTwenty() throws Exception {
        Sky.start(SKY);
        Sky.choose("nameMenu", "Orion");
        assertEquals(5.6, Sky.data.center.getHumanRa(), 1e-4);
        assertEquals(5.5, Sky.data.center.getHumanDec(), 1e-4);

        StringBuffer names = new StringBuffer();
        List<String> first = new ArrayList<>(Arrays.asList("next", "previous", "reset"));
        List<String> second = new ArrayList<>(first);
        for (int i = 1; i <= 25; i++) {
            // i % 24 gives the RA in hours, so N24 lies at RA 0; every name is on the equator.
            names.append("N").append(i).append(" ").append(i % 24).append(" 0\n");
            (i <= 20 ? first : second).add("N" + i);
        }
        Sky.write(folder.getRoot(), "names.dat", names.toString());
        Sky.write(folder.getRoot(), "config", "\"names.dat\" ellefen.model.filecatalog.FileNameCatalog\n");
        Sky.start(folder.getRoot());
        // A page holds 20 names after next, previous and reset, so N21 to N25 go on the second
        // page.
        assertEquals(first, Sky.labels("nameMenu"));
        Sky.choose("nameMenu", "next");
        assertEquals(second, Sky.labels("nameMenu"));
        Sky.choose("nameMenu", "previous");
        assertEquals(first, Sky.labels("nameMenu"));
        Sky.choose("nameMenu", "previous");
        // Previous on the first page stays there.
        assertEquals(first, Sky.labels("nameMenu"));
        Sky.choose("nameMenu", "next");
        // Reset goes back to the first page.
        Sky.choose("nameMenu", "reset");
        assertEquals(first, Sky.labels("nameMenu"));
    }
}
