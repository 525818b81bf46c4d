/*
 * Stands for one star file that covers a single right-ascension hour and declination band, and
 * loads or drops its data as the view moves. The constructor only works out the band from the file
 * name. Callers must then pass the current sky center to checkLoadOrUnload, which reads the file
 * when the center enters the band and nulls the arrays when it leaves. The records use the same
 * layout as BinaryFileStarCatalog.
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
 * Reads a catalog of stars from a binary file when accessed
 */
public class DynamicBinaryFileStarCatalog extends StarCatalog{
	
	/**
	 * Band bounds in radians; checkLoadOrUnload treats each lower bound as exclusive and each
	 * upper bound as inclusive.
	 */
	final private float raFrom;
	final private float raTo;
	final private float decFrom;
	final private float decTo;
	
	final private URL url;

    public DynamicBinaryFileStarCatalog(URL url, SkyData a_skyData) {
    	super(a_skyData);
        
        name = url.getFile().substring(url.getFile().lastIndexOf('/'));
        
        this.url = url;
        
        loaded = false;
        
        //file name of a dynamically loaded catalog must follow the naming convention
        //prefix-ra(hour 0 to 23)-dec(00 to 90 in steps of 10).bin
        int fileEndPos = name.lastIndexOf('.');
        // For "/sky2000-E-5-30.bin", ra is "5" and dec is "30"; a part that is not numeric makes
        // parseInt throw from the constructor.
        int raSepPos = name.lastIndexOf('-');
        int decSepPos = name.lastIndexOf('-', raSepPos - 1);
        String ra = name.substring(decSepPos + 1, raSepPos);
        String dec = name.substring(raSepPos + 1, fileEndPos);
        
        // Hour 5 gives raFrom 5π/12 ≈ 1.309 and raTo 6π/12 ≈ 1.571.
        raFrom = (float)(Integer.parseInt(ra) * Math.PI * 2.0 / 24.0);
        raTo = (float)(raFrom + Math.PI * 2.0 / 24.0);
        // Tag 30 gives decFrom (30-45)/90·π = -π/6 ≈ -0.524 and decTo -π/6 + π/9 ≈ -0.175, which
        // is the same 20-degree band that StarCatalogExtraConverter writes for j = 3.
        decFrom = (float)((Integer.parseInt(dec) - 45.0) / 90.0 * Math.PI);
        decTo = (float)(decFrom + Math.PI * 2.0 / 18.0);       
    }
    
    public void checkLoadOrUnload(SkyData a_skyData){
    	if(a_skyData.center.ra > raFrom && a_skyData.center.ra <= raTo &&
    			a_skyData.center.dec > decFrom && a_skyData.center.dec <= decTo){
    		if(!loaded)
    			//dynamically load
    			{
    			System.out.println(url);
    			// Reads once per entry into the band, because loaded is true afterwards; a failed
    			// read leaves loaded false, so the next call inside the band tries again.
    			getFile(url, a_skyData);
    			}
    	}else{
    		if(loaded){
    			//unload
    			loaded = false;
    			// After unloading, the arrays are null, so they can only be used while loaded is
    			// true.
    			stars_ra_sin = null;
    		    stars_ra_cos = null;
    		    stars_dec_sin = null;
    		    stars_dec_cos = null;
    		    stars_mag = null;
    		}
    	}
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

                resizeTo(num);

                int i = 0;
                while(i < num){
                        stars_ra_sin[i] = inFile.readFloat();
                        stars_ra_cos[i] = inFile.readFloat();
                        stars_dec_sin[i] = inFile.readFloat();
                        stars_dec_cos[i] = inFile.readFloat();
                        stars_mag[i] = inFile.readByte();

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
