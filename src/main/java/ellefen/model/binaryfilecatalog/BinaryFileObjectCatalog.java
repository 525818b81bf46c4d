/*
 * Reads a gzip-compressed object catalog from a URL during construction and fills the inherited
 * per-object arrays. After an int record count, each record holds a short name length, that many
 * name bytes, seven floats and one magnitude byte, in the order ObjectCatalogConverter writes
 * them. loaded is set true only once every record has been read.
 */
package ellefen.model.binaryfilecatalog;

import java.io.DataInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.GZIPInputStream;

import ellefen.model.ObjectCatalog;
import ellefen.model.SkyData;

/**
 * Reads a catalog of objects from a binary file
 */
public class BinaryFileObjectCatalog extends ObjectCatalog{

    public BinaryFileObjectCatalog(URL url, SkyData a_skyData) {
    	super(a_skyData);
        
        // Keeps the last slash, so a URL file of "/data/ngc2000.bin" gives the name
        // "/ngc2000.bin"; a path without a slash makes lastIndexOf return -1 and substring throw.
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

            byte[] buffer = new byte[1000];
            // The loop writes indices 0 to num-1 of every array, so after this call they must hold
            // num entries.
            resizeTo(num);

            int i = 0;

            while(i < num){
                int length = inFile.readShort();

                // readFully reads until the whole name is in, and a premature end throws.
                inFile.readFully(buffer, 0, length);
                
                // Decodes with the platform default charset, which is also the charset
                // String.getBytes uses in the converter.
                this.object_string[i] = new String(buffer, 0, length);
                this.object_diameter[i] = inFile.readFloat();
                this.object_ra[i] = inFile.readFloat();
                this.object_dec[i] = inFile.readFloat();
                this.object_ra_sin[i] = inFile.readFloat();
                this.object_dec_sin[i] = inFile.readFloat();
                this.object_ra_cos[i] = inFile.readFloat();
                this.object_dec_cos[i] = inFile.readFloat();
                this.object_mag[i] = inFile.readByte();            
                
                i++;
            }

            inFile.close();

            loaded = true;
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
