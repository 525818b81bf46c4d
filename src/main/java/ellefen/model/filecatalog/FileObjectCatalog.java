/*
 * Reads sky objects from a URL as groups of four tokens: name, diameter, RA and dec. RA is held
 * until dec arrives, then both pass through one reused ProjectedPoint whose position, sines and
 * cosines are copied into slot count. The arrays grow by doubling from 400, and a trailing
 * incomplete group is left uncounted and cut off by the final resizeTo.
 */
package ellefen.model.filecatalog;

import java.io.InputStream;
import java.io.StreamTokenizer;
import java.net.URL;
import java.net.URLConnection;

import ellefen.model.ObjectCatalog;
import ellefen.model.ProjectedPoint;
import ellefen.model.SkyData;

/**
 * Store a ObjectCatalogue that was found on disk or Net
 */
public class FileObjectCatalog extends ObjectCatalog {

	public FileObjectCatalog (URL url, SkyData data) {
		super(data);
		name = url.getFile().substring(url.getFile().lastIndexOf('/'));
		getFile (url);
	}
	/**
	 * load the file data
	 */
	private void getFile (URL url){
		InputStream is = null;
		try {
			// vars
			URLConnection con = url.openConnection();
			con.connect();
			is = con.getInputStream();
			StreamTokenizer st = new StreamTokenizer (is);
			int state = 0;
			int count = 0;
			resizeTo (400);
			double ra = 0;
			double dec = 0;
			ProjectedPoint point = new ProjectedPoint ();
			while (st.nextToken() != StreamTokenizer.TT_EOF) {
				if (object_string.length == count)
					resizeTo (count * 2);
				if (state == 0)
					object_string[count] = st.sval;
				else if (state == 1)
					object_diameter[count] = (float) st.nval;
				else if (state == 2)
					ra = st.nval;
				else if (state == 3) {
					dec = st.nval;
					point.setHuman(ra, dec);
					object_ra[count] = (float)point.ra;
					object_dec[count] = (float)point.dec;
					object_dec_sin [count] = (float)point.dec_SIN;
					object_dec_cos [count] = (float)point.dec_COS;
					object_ra_sin [count] = (float)point.ra_SIN;
					object_ra_cos [count] = (float)point.ra_COS;
				}
				state ++;
				// Count advances only after the dec token, so each kept slot was written by a
				// complete group.
				if (state == 4) {
					state = 0;
					count ++;
				}
			}
			resizeTo (count);
			loaded = true;
		}
		catch (Exception ex) {
			// A failure is only printed; this method then leaves loaded unset, and the arrays keep
			// whatever was written.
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
