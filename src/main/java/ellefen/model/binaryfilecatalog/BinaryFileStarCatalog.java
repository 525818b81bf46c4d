/*
 * Reads a gzip-compressed star catalog from a URL during construction and stores it in the
 * inherited star arrays. After the leading int count, each record is four floats and one magnitude
 * byte: the sine and cosine of right ascension, then the sine and cosine of declination. This is
 * the layout StarCatalogConverter writes, and the records carry no names.
 */
package ellefen.model.binaryfilecatalog;

import java.io.DataInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.GZIPInputStream;

import ellefen.model.SkyData;
import ellefen.model.StarCatalog;

/**
 * Reads a catalog of stars from a binary file
 */
public class BinaryFileStarCatalog extends StarCatalog{

    public BinaryFileStarCatalog(URL url, SkyData a_skyData){
    	super(a_skyData);
        
        // As in the object catalog, the name keeps the last slash, and a path without one makes
        // substring throw.
        name = url.getFile().substring(url.getFile().lastIndexOf('/'));
        
        getFile(url, a_skyData);
    }
	
    private void getFile(URL url, SkyData skyData){
        InputStream in = null;
    	try{

    		URLConnection con = url.openConnection();
    		con.connect();
    		in = con.getInputStream();
            DataInputStream inFile = new DataInputStream(new GZIPInputStream(in));
            // Closing the data stream also ends the inflater.
            in = inFile;

                int num = inFile.readInt();

                // The arrays must hold num entries afterwards, because the loop writes indices 0
                // to num-1.
                resizeTo(num);

                int i = 0;
                while(i < num){
                        this.stars_ra_sin[i] = inFile.readFloat();
                        this.stars_ra_cos[i] = inFile.readFloat();
                        this.stars_dec_sin[i] = inFile.readFloat();
                        this.stars_dec_cos[i] = inFile.readFloat();
                        this.stars_mag[i] = inFile.readByte();

                        i++;
                }

                inFile.close();
                
                // Reached only when every record was read; any exception skips it, prints the
                // stack trace and leaves the catalog unloaded.
                this.loaded = true;
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            try{
                if(in != null)
                    in.close();
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }
}
