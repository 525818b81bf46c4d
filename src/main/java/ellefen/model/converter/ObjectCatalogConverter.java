/*
 * Builds an NGC object catalog from its text form and writes it as the gzip binary file that
 * BinaryFileObjectCatalog reads. main must keep this order. First readNames fills the static name
 * map. Then constructing the converter fills the inherited object arrays from the text catalog.
 * Last, writeCatalogToClassFile writes the static catalog, passing each name through renameObject,
 * which relies on the map.
 */
package ellefen.model.converter;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.zip.GZIPOutputStream;

import ellefen.model.SkyData;
import ellefen.model.filecatalog.Ngc2000FileObjectCatalog;

/**
 * Converts a text catalog file to a binary file
 */
public class ObjectCatalogConverter extends Ngc2000FileObjectCatalog {

    private static ObjectCatalogConverter catalog;
    /**
     * Maps an NGC number string to a common name; it stays null until readNames runs, and
     * renameObject fails while it is null.
     */
    private static HashMap nameMap;

    public ObjectCatalogConverter(URL url, SkyData skyData) {
        super(url, skyData);
    }

    public static void readNames(String filename) throws FileNotFoundException, IOException {
        nameMap = new HashMap();

        BufferedReader reader = new BufferedReader(new FileReader(filename));

        String line;
        while ((line = reader.readLine()) != null) {
            try {

                // Columns 0 to 35 hold the name and columns 36 to 41 the number. Shorter lines
                // throw and are skipped by the empty catch, and a number that appears twice keeps
                // the last name.
                String sufficientlyNiceName = line.substring(0, 35).trim();
                int replacePos = sufficientlyNiceName.indexOf("  ");
                // Removes one space per pass until no double space is left, so "A   B" becomes "A
                // B" and then "A B".
                while (replacePos >= 0) {
                    sufficientlyNiceName = sufficientlyNiceName.substring(0, replacePos)
                        + sufficientlyNiceName.substring(replacePos + 1);
                    replacePos = sufficientlyNiceName.indexOf("  ");
                }

                String ngc = line.substring(36, 41).trim();

                nameMap.put(ngc, sufficientlyNiceName);
            } catch (Exception e) {
            }
        }
        reader.close();
    }

    public static void writeCatalogToClassFile(String filename) {
        try {
            File f = new File(filename + ".bin");
            f.createNewFile();

            DataOutputStream out = new DataOutputStream(new GZIPOutputStream(new FileOutputStream(f)));

            // Writes an int count, then for each object a short name length, the name bytes, seven
            // floats and a magnitude byte, in the order the reader expects.
            out.writeInt(catalog.object_string.length);
            for (int i = 0; i < catalog.object_string.length; i++) {
                String name = renameObject(catalog.object_string[i]);
                out.writeShort(name.length());
                out.write(name.getBytes());
                out.writeFloat(catalog.object_diameter[i]);
                out.writeFloat(catalog.object_ra[i]);
                out.writeFloat(catalog.object_dec[i]);
                out.writeFloat(catalog.object_ra_sin[i]);
                out.writeFloat(catalog.object_dec_sin[i]);
                out.writeFloat(catalog.object_ra_cos[i]);
                out.writeFloat(catalog.object_dec_cos[i]);
                out.writeByte(catalog.object_mag[i]);
            }

            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String renameObject(String name) {
        // Each name must contain ';', and nameRest keeps the ';'. So "224;x" with a mapping to
        // "Foo" gives "Foo(NGC 224);x", and without a mapping it gives "NGC 224;x".
        String nameNumber = name.substring(0, name.indexOf(';'));
        String nameRest = name.substring(name.indexOf(';'));

        String newName = (String)nameMap.get(nameNumber);
        if (newName == null) {
            return "NGC " + name;
        } else {
            return newName + "(NGC " + nameNumber + ")" + nameRest;
        }
    }

    public static void main(String[] args) throws Exception {
        readNames("/home/user/Projekte/catalog/ngc2000/names.dat");

        SkyData skyData = new SkyData();
        // Set on the SkyData passed to the text reader before the catalog is built.
        skyData.magMaxLimit = 8f;

        String filename = "file:/home/user/Projekte/catalog/ngc2000/ngc2000.dat";

        catalog = new ObjectCatalogConverter(new URL(filename), skyData);

        writeCatalogToClassFile("/opt/eclipse3/workspace/ElleFen/zaurus-sky-explorer/home/QtPalmtop/share/zaurus-sky-explorer/data/ngc2000");
    }
}
