/*
 * Splits each of the 24 hour parts of the text star catalog into ten declination bands and writes
 * each band as a gzip binary file in the star layout. Each file is named with the hour and a band
 * tag that DynamicBinaryFileStarCatalog parses back into bounds. Each hour's text part is read
 * again for every band, which gives 240 catalogs.
 */
package ellefen.model.converter;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.zip.GZIPOutputStream;

import ellefen.model.SkyData;
import ellefen.model.filecatalog.Sky2000FileStarCatalog;

/**
 * Converts a text catalog file to a binary file, splitting it up into smaller
 * files
 */
public class StarCatalogExtraConverter extends Sky2000FileStarCatalog {

    public StarCatalogExtraConverter(URL url, SkyData skyData) {
        super(url, skyData);
    }

    private static StarCatalogExtraConverter catalog;

    public static void writeCatalogToClassFile(String filename) {
        try {
            File f = new File(filename + ".bin");
            f.createNewFile();

            DataOutputStream out = new DataOutputStream(new GZIPOutputStream(new FileOutputStream(f)));

            out.writeInt(catalog.stars_dec_cos.length);
            for (int i = 0; i < catalog.stars_dec_cos.length; i++) {
                out.writeFloat(catalog.stars_ra_sin[i]);
                out.writeFloat(catalog.stars_ra_cos[i]);
                out.writeFloat(catalog.stars_dec_sin[i]);
                out.writeFloat(catalog.stars_dec_cos[i]);
                out.writeByte(catalog.stars_mag[i]);
            }

            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void main(String[] args) throws Exception {
        SkyData skyData = new SkyData();
        skyData.magMaxLimit = 20.0f;
        // StarCatalogConverter sets only magMaxLimit, to 8; this run instead sets limits from 8 to
        // 20 on the SkyData that each catalog receives.
        skyData.magMinLimit = 8.0f;

        for (int i = 0; i < 24; i++) {
            for (int j = 0; j < 10; j++) {
                // Inherited static bounds, set before each construction. Each band spans π/9
                // radians (20 degrees), so j = 0 covers -π/2 to about -1.222.
                minDec = (float)(Math.PI * 2.0 / 18.0 * j - Math.PI / 2.0);
                maxDec = (float)(Math.PI * 2.0 / 18.0 * (j + 1) - Math.PI / 2.0);

                String filename;
                if (i < 10)
                    filename = "file:/home/user/Projekte/catalog/105 sky2000/sky2v3r1.dat.0" + i;
                else
                    filename = "file:/home/user/Projekte/catalog/105 sky2000/sky2v3r1.dat." + i;

                catalog = new StarCatalogExtraConverter(new URL(filename), skyData);

                // The tag is j followed by "0", so j = 3 writes "-30", which the loader reads as
                // declination tag 30.
                writeCatalogToClassFile("/opt/eclipse3/workspace/ElleFen/zaurus-sky-explorer/home/QtPalmtop/share/zaurus-sky-explorer/data/sky2000-E-" + i + "-" + j + "0");
            }
        }
    }
}
