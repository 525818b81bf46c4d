package ellefen.model.filecatalog;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.URL;

import ellefen.model.ObjectCatalog;
import ellefen.model.ProjectedObject;
import ellefen.model.SkyData;

/**
 * Store, Parse the ngc2000 text file on disk
 *
 * Sample:
 *	IC0005;OCL;Con 193 class III m,pn IC 5* 120+b 11 int2mag; D=14.5' C=IC#5 {int}
 *	IC0006;PN;KR Psc 60+b 7/9/11 7_b_V 1/3 11.8v; D=.; C= {na}
 */
public class Ngc2000FileObjectCatalog extends ObjectCatalog {
	/**
	 * ngc dat catalog and filter
	 */
	public Ngc2000FileObjectCatalog (URL url, SkyData data) {
		super(data);
		name = url.getFile().substring(url.getFile().lastIndexOf('/'));
		getFile (url, data);
	}
	/**
	 * load the file data
	 */
	private void getFile (URL url, SkyData data){
		BufferedReader is = null;
		try {
			// vars
			is = new BufferedReader (new FileReader (url.getFile()));
			int count = 0;
			resizeTo (4000);
			float dec = 0;
			float ra = 0;
			String line;
			ProjectedObject object = new ProjectedObject ();
			while ((line = is.readLine()) != null) {
				if (object_string.length == count)
					resizeTo (count * 2);
				// NGC
				//01234567890123456789012345678901234567890123456789
				// 1     5  6  9  0    4  5  7 8    2  3 4  6  7 8
				// IC0001;G;00 08 12.03 +37 14.7 14.2  0.57 SBc  ;  13U;  16.baseB; C=IC #1
				// IC0005;OCL;00 10 58 +41 43      14   7.0 CL     NGC#47; D=14.5s; C=IC #5
				try {
					String name = line.substring(0,5).trim();
					String type = line.substring(6,9).trim();
					String RAh = line.substring(10,12).trim();
					String RAm = line.substring(13,17).trim();
					String DE = line.substring(19,20).trim();
					String DEd = line.substring(20,22).trim();
					String DEm = line.substring(23,25).trim();
					String size = line.substring(33,38).trim();
					String mag = line.substring(40,44).trim();
					// The description runs to column 95 or to a shorter line's end.
					String desc = line.substring(46,Math.min(96,line.length())).trim();
					// ra is decimal hours, so 00 10.97 gives about 0.1828 hours.
					ra = Float.parseFloat(RAh) +  Float.parseFloat(RAm) / 60;
					dec = Float.parseFloat(DEd) + Float.parseFloat(DEm) / 60;
					if (DE.equals("-"))
						dec = dec * -1;
					object.setHuman (ra, dec);
					if (size.length() == 0)
						object.diameter = 0.0016666667f;
					else
						object.diameter = (Float.parseFloat(size) / 60) / 60;
					if (mag.length() == 0)
						object.mag = 127;
					else
						object.mag = (byte)(Float.parseFloat(mag));
					// The row is written before the filter, so a rejected object is overwritten by the
					// next line.
					object_ra[count] = (float)object.ra;
					object_dec[count] = (float)object.dec;
					object_ra_sin [count] = (float)object.ra_SIN;
					object_ra_cos [count] = (float)object.ra_COS;
					object_dec_sin [count] = (float)object.dec_SIN;
					object_dec_cos [count] = (float)object.dec_COS;
					object_mag[count] = (byte)object.mag;
					object_string[count] =  name + ";" +type+ ";" +desc;
					object_diameter[count] = object.diameter;
					// only top bright
					if (object.mag < 15)
						count ++;
				}
				catch (Exception ex) {
					// A bad line is printed and skipped while the rest of the file keeps loading.
					ex.printStackTrace();
				}
			}
			resizeTo (count);
			loaded = true;
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		finally {
			try {
				if (is != null)
					is.close();
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
