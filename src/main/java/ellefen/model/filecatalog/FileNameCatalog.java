/*
 * Reads labelled sky points from a URL as groups of three tokens, a name then RA and dec, into the
 * inherited name arrays. The RA and dec pair passes through one reused ProjectedPoint, and its
 * converted position, sines and cosines are copied into slot count. The arrays grow by doubling
 * from 400 and are trimmed to the complete groups at the end.
 */
package ellefen.model.filecatalog;

import java.io.InputStream;
import java.io.StreamTokenizer;
import java.net.URL;
import java.net.URLConnection;

import ellefen.model.NameCatalog;
import ellefen.model.ProjectedPoint;
import ellefen.model.SkyData;

/**
 * Store a nameCatalogue that was found on disk or Net
 */
public class FileNameCatalog extends NameCatalog {

	public FileNameCatalog (URL url, SkyData data) {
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
			// Reused for every entry; only its field values are copied out, so no slot keeps a
			// reference to it.
			ProjectedPoint point = new ProjectedPoint ();
			while (st.nextToken() != StreamTokenizer.TT_EOF) {
				if (name_string.length == count)
					resizeTo (count * 2);
				if (state == 0)
					name_string[count] = st.sval;
				else if (state == 1)
					ra = st.nval;
				else if (state == 2) {
					dec = st.nval;
					point.setHuman(ra, dec);
					name_dec [count] = (float)point.dec;
					name_ra [count] = (float)point.ra;
					name_dec_sin [count] = (float)point.dec_SIN;
					name_dec_cos [count] = (float)point.dec_COS;
					name_ra_sin [count] = (float)point.ra_SIN;
					name_ra_cos [count] = (float)point.ra_COS;
				}
				state ++;
				if (state == 3) {
					state = 0;
					count ++;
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
