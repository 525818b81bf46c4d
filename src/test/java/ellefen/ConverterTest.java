/*
 * Runs each converter's writing step the way its main does, after putting the converter's private
 * static catalog in place by reflection. It then reads the written .bin file back with the
 * matching binary catalog and compares text summaries of the entries. All input is first written
 * into the temporary folder, either as fixed-column NGC 2000 and names files or as SKY2000 lines.
 * The object test also checks that a cut gzip file fails fast and that the program lists the
 * objects in its menu. The dynamic test starts the program and moves the view centre out of the
 * tile's declination band and back into it.
 */
package ellefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ellefen.model.Catalog;
import ellefen.model.ProjectedObject;
import ellefen.model.ProjectedStar;
import ellefen.model.SkyData;
import ellefen.model.binaryfilecatalog.BinaryFileObjectCatalog;
import ellefen.model.binaryfilecatalog.BinaryFileStarCatalog;
import ellefen.model.binaryfilecatalog.DynamicBinaryFileStarCatalog;
import ellefen.model.converter.ObjectCatalogConverter;
import ellefen.model.converter.StarCatalogConverter;
import ellefen.model.converter.StarCatalogExtraConverter;

/**
 * The three converters as their main methods run them, and the binary catalogs that read their
 * files, the dynamic tiles through the running program.
 */
public class ConverterTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Sets the private static catalog that a converter's main sets before writing. */
    private static void setCatalog(Class<?> converter, Object catalog) throws Exception {
        // getDeclaredField finds only a field declared on that class itself; the owner is null
        // because the field is static.
        Field field = converter.getDeclaredField("catalog");
        field.setAccessible(true);
        field.set(null, catalog);
    }

    private static URL url(File file) throws Exception {
        return file.toURI().toURL();
    }

    /** A SKY2000 line: RA as "hhmmss.ss", Dec as "+ddmmss.s", the V magnitude. */
    private static String sky2000(String ra, String dec, String mag) {
        // 243 blank columns get the fields copied in at 0-based columns 118, 129 and 232, so
        // "043555.20" fills columns 118 to 126; the line ends with a newline.
        char[] line = new char[243];
        Arrays.fill(line, ' ');
        ra.getChars(0, ra.length(), line, 118);
        dec.getChars(0, dec.length(), line, 129);
        mag.getChars(0, mag.length(), line, 232);
        return new String(line) + "\n";
    }

    /** Stars of magnitude 0.85, 7.9, 8.5, 12 and 9, and a blank line; the last is north of Dec +30. */
    private File sky2000File() throws Exception {
        // An empty line comes between the second and third stars; the expected results hold no
        // star for it.
        return Sky.write(folder.getRoot(), "sky2v3r1.dat.04", sky2000("043555.20", "+163033.0", "0.85")
                + sky2000("050000.00", "-100000.0", "7.90") + "\n"
                + sky2000("043000.00", "+150000.0", "8.50")
                + sky2000("044000.00", "+200000.0", "12.00") + sky2000("045000.00", "+350000.0", "9.00"));
    }

    private static List<String> stars(Catalog catalog) {
        List<String> stars = new ArrayList<>();
        for (ProjectedStar star = (ProjectedStar) catalog.setToFirst(); star != null;
                star = (ProjectedStar) catalog.next()) {
            // Each star becomes "mag raMinutes decArcminutes": atan2 of the stored sine and cosine
            // gives the angle in radians, which is then scaled to minutes of time or to
            // arcminutes. For the first SKY2000 star, 4h35m55.2s is 275.92 minutes, rounded to
            // 276, and +16°30'33" is 990.55 arcminutes, rounded to 991; the expected strings show
            // its magnitude 0.85 as 0.
            stars.add(star.mag + " " + Math.round(Math.atan2(star.ra_SIN, star.ra_COS) * 12 / Math.PI * 60)
                    + " " + Math.round(Math.atan2(star.dec_SIN, star.dec_COS) * 180 / Math.PI * 60));
        }
        return stars;
    }

    /** Writes the tile of RA hour 4, Dec +10 to +30 as StarCatalogExtraConverter.main does. */
    private File extraTile() throws Exception {
        SkyData skyData = new SkyData();
        // Only stars of magnitude 8 to 20 go into the tile, so 0.85 and 7.9 are left out.
        skyData.magMaxLimit = 20.0f;
        skyData.magMinLimit = 8.0f;
        int j = 5;
        // Band j of 20 degrees counted from the south pole: for j = 5, minDec is 5 × 20° − 90° =
        // +10° and maxDec is +30°, both in radians; the 9.0 star at +35° falls outside.
        StarCatalogExtraConverter.minDec = (float) (Math.PI * 2.0 / 18.0 * j - Math.PI / 2.0);
        StarCatalogExtraConverter.maxDec = (float) (Math.PI * 2.0 / 18.0 * (j + 1) - Math.PI / 2.0);
        // The band is static and shared with other tests, so it goes back to its wide default even
        // if construction fails; the constructor reads the file while the band is set.
        try {
            setCatalog(StarCatalogExtraConverter.class,
                    new StarCatalogExtraConverter(url(sky2000File()), skyData));
        } finally {
            StarCatalogExtraConverter.minDec = -180f;
            StarCatalogExtraConverter.maxDec = 180f;
        }
        // The name joins RA hour 4 with j and a trailing 0; the written file gets ".bin" added, as
        // the return line expects.
        String tile = new File(folder.getRoot(), "sky2000-E-4-" + j + "0").getPath();
        StarCatalogExtraConverter.writeCatalogToClassFile(tile);
        return new File(tile + ".bin");
    }

    @Test
    public void ngc2000BecomesABinaryCatalogOfNamedObjects() throws Exception {
        File dir = folder.getRoot();
        // The columns are the NGC number, type, RA hours and minutes, declination sign, degrees
        // and minutes, size, magnitude, and a description padded to 50 characters.
        String format = "%5s %-3s %2s %4s  %1s%2s %2s        %5s  %4s  %-50s\n";
        // The third line ends with its description, as the sample lines do.
        Sky.write(dir, "ngc2000.dat", String.format(format, "1952", "Pl", "05", "34.5", "+", "22",
                "01", "6", "8.4", "vB vL E") + String.format(format, "1976", "Nb", "05", "35.4", "-",
                "05", "27", "66", "4.0", "!!! Theta Orionis") + String.format(format, "1647", "OC",
                "04", "45.7", "+", "19", "07", "45", "6.4", "B L Ri").replaceAll(" +\n", "\n")
                + String.format(format, "1555", "Nb", "04", "21.8", "+", "19", "32", "1", "15.0", "vF"));
        // Each name is padded to 35 columns before its NGC number; the double space in "Crab
        // Nebula" comes back as a single space in the expected name.
        Sky.write(dir, "names.dat", String.format("%-35s %5s\n%-35s %5s\n", "Crab  Nebula", "1952",
                "Orion Nebula", "1976"));

        // The names are read before the converter is built and written.
        ObjectCatalogConverter.readNames(new File(dir, "names.dat").getPath());
        SkyData skyData = new SkyData();
        // A limit of 8 drops NGC 1555 at magnitude 15.0 and keeps the other three, at 8.4, 4.0 and
        // 6.4.
        skyData.magMaxLimit = 8f;
        setCatalog(ObjectCatalogConverter.class,
                new ObjectCatalogConverter(url(new File(dir, "ngc2000.dat")), skyData));
        ObjectCatalogConverter.writeCatalogToClassFile(new File(dir, "ngc2000").getPath());

        BinaryFileObjectCatalog catalog = new BinaryFileObjectCatalog(
                url(new File(dir, "ngc2000.bin")), new SkyData());
        List<String> objects = new ArrayList<>();
        for (ProjectedObject o = (ProjectedObject) catalog.setToFirst(); o != null;
                o = (ProjectedObject) catalog.next()) {
            // Each object gives its name, whole magnitude, RA in tenths of a minute, Dec in
            // arcminutes and its size field back. For example, 05h34.5m is 5.575 hours × 600 =
            // 3345, and +22°01' is 1321. A named object reads "name(NGC n);type;description" and
            // an unnamed one "NGC n;type;description".
            objects.add(o.name + " " + (int) o.mag + " " + Math.round(o.getHumanRa() * 600) + " "
                    + Math.round(o.getHumanDec() * 60) + " " + Math.round(o.diameter * 3600));
        }
        assertEquals(Arrays.asList("Crab Nebula(NGC 1952);Pl;vB vL E 8 3345 1321 6",
                "Orion Nebula(NGC 1976);Nb;!!! Theta Orionis 4 3354 -327 66",
                "NGC 1647;OC;B L Ri 6 2857 1147 45"), objects);

        // A file that ends within a name is not loaded, and the reader stops at its end at once
        // instead of counting the missing bytes down through every int.
        try (DataOutputStream out = new DataOutputStream(new GZIPOutputStream(
                new FileOutputStream(new File(dir, "cut.bin"))))) {
            // Writes a count of one entry and a length of 10, followed by only the 3 bytes "NGC"
            // before the stream ends.
            out.writeInt(1);
            out.writeShort(10);
            out.writeBytes("NGC");
        }
        long start = System.currentTimeMillis();
        assertFalse(new BinaryFileObjectCatalog(url(new File(dir, "cut.bin")), new SkyData()).isLoaded());
        assertTrue(System.currentTimeMillis() - start < 1000);

        // Each config line names a quoted file in the folder and the catalog class that reads it.
        Sky.write(dir, "config", "\"ngc2000.bin\" ellefen.model.binaryfilecatalog.BinaryFileObjectCatalog\n");
        Sky.start(dir);
        // Loading objects alone redraws nothing, and the objects menu is filled on a redraw.
        Sky.choose("visibilityMenu", "reset brithness");
        // The menu holds the three objects in this order, which is not the file order, and ends
        // with "reset".
        assertEquals(Arrays.asList("Orion Nebula(NGC 1976)", "NGC 1647", "Crab Nebula(NGC 1952)",
                "reset"), Sky.labels("objectsMenu"));
    }

    @Test
    public void sky2000BecomesBrightStarsAndFaintTiles() throws Exception {
        SkyData skyData = new SkyData();
        skyData.magMaxLimit = 8.0f;
        setCatalog(StarCatalogConverter.class, new StarCatalogConverter(url(sky2000File()), skyData));
        StarCatalogConverter.writeCatalogToClassFile(new File(folder.getRoot(), "sky2000-4").getPath());

        BinaryFileStarCatalog bright = new BinaryFileStarCatalog(
                url(new File(folder.getRoot(), "sky2000-4.bin")), new SkyData());
        // 7.9 at 5h00m, −10°00' gives 300 minutes and −600 arcminutes, and its magnitude shows as
        // 7.
        assertEquals(Arrays.asList("0 276 991", "7 300 -600"), stars(bright));

        BinaryFileStarCatalog tile = new BinaryFileStarCatalog(url(extraTile()), new SkyData());
        // 8.5 at 4h30m, +15° and 12.0 at 4h40m, +20° give 270 and 900, then 280 and 1200.
        assertEquals(Arrays.asList("8 270 900", "12 280 1200"), stars(tile));
    }

    @Test
    public void aDynamicTileLoadsWhileTheViewCentreIsInItsBox() throws Exception {
        // The tile must exist before start, because the config names it.
        extraTile();
        Sky.write(folder.getRoot(), "config",
                "\"sky2000-E-4-50.bin\" ellefen.model.binaryfilecatalog.DynamicBinaryFileStarCatalog\n");
        Sky.start(folder.getRoot());
        DynamicBinaryFileStarCatalog tile =
                (DynamicBinaryFileStarCatalog) Sky.data.getCatalogs().nextElement();
        awaitLoaded(tile, true);
        assertEquals(2, tile.size());

        // cx, cy is the down arrow at the bottom centre and cy − 10 is the up arrow, as
        // NavigationTest shows. The starting centre, Dec +16°05', lies in the tile's +10° to +30°
        // band; the test expects one step up to unload the tile and one step down to load it
        // again.
        int cx = Sky.data.memoryImage.getWidth() / 2;
        int cy = Sky.data.memoryImage.getHeight() - 5;
        Sky.press(cx, cy - 10);
        awaitLoaded(tile, false);
        Sky.press(cx, cy);
        awaitLoaded(tile, true);
    }

    /**
     * Polls every 100 ms for up to 50 rounds, about five seconds, then asserts, so a state that
     * never arrives fails with the last value seen.
     */
    private static void awaitLoaded(Catalog tile, boolean loaded) throws Exception {
        for (int i = 0; i < 50 && tile.isLoaded() != loaded; i++) {
            Thread.sleep(100);
        }
        assertEquals(loaded, tile.isLoaded());
    }
}
