/*
 * Converts the 24 text star catalog parts, one per right-ascension hour, into gzip binary files in
 * the layout BinaryFileStarCatalog reads. For each part, main builds a converter (construction
 * fills the inherited star arrays) and stores it in the static catalog field.
 * writeCatalogToClassFile then writes out that field, so the two steps must alternate in this
 * order.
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
 * Converts a text catalog file to a binary file
 */
public class StarCatalogConverter extends Sky2000FileStarCatalog{

    public StarCatalogConverter(URL url, SkyData skyData) {
    	super(url, skyData);
    }
    
    private static StarCatalogConverter catalog;
    
    public static void writeCatalogToClassFile(String filename){
            try{
                    File f = new File(filename + ".bin");
                    f.createNewFile();

                    DataOutputStream out = new DataOutputStream(new GZIPOutputStream(new FileOutputStream(f)));

                    // The record count comes from the declination cosine array, and the other
                    // arrays are read at the same indices, so they must be at least as long.
                    out.writeInt(catalog.stars_dec_cos.length);
                    for(int i = 0; i < catalog.stars_dec_cos.length; i++){
                            out.writeFloat(catalog.stars_ra_sin[i]);
                            out.writeFloat(catalog.stars_ra_cos[i]);
                            out.writeFloat(catalog.stars_dec_sin[i]);
                            out.writeFloat(catalog.stars_dec_cos[i]);
                            out.writeByte(catalog.stars_mag[i]);
                    }

                    out.close();
            }catch(Exception e){
                    e.printStackTrace();
            }
    }
    
    public static void main(String[] args)throws Exception{
        SkyData skyData = new SkyData();
        skyData.magMaxLimit = 8.0f;
        
        for(int i = 0; i < 24; i++){
                String filename;
                // Input suffixes are two digits, "00" to "23", while the output name uses i
                // without padding; for example, part "05" becomes sky2000-5.bin.
                if(i < 10)
                        filename = "file:/home/user/Projekte/catalog/105 sky2000/sky2v3r1.dat.0" + i;
                else
                        filename = "file:/home/user/Projekte/catalog/105 sky2000/sky2v3r1.dat." + i;

                catalog = new StarCatalogConverter(new URL(filename), skyData);

                // Each pass replaces the static catalog before writing, so every output file holds
                // only that hour's stars.
                writeCatalogToClassFile("/opt/eclipse3/workspace/ElleFen/zaurus-sky-explorer/home/QtPalmtop/share/zaurus-sky-explorer/data/sky2000-" + i);
        }
    }	
}
