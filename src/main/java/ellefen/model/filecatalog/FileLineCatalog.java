/*
 * Reads line segments from a URL as groups of four numbers: start RA, start dec, end RA and end
 * dec. It stores the sine and cosine of each value instead of the value itself, so every number is
 * taken as radians. getFile grows the inherited arrays by doubling from 400 and trims them to the
 * number of complete groups.
 */
package ellefen.model.filecatalog;

import java.io.InputStream;
import java.io.StreamTokenizer;
import java.net.URL;
import java.net.URLConnection;

import ellefen.model.LineCatalog;
import ellefen.model.SkyData;

/**
 * Store a LineCatalogue that was found on disk or Net
 */
public class FileLineCatalog extends LineCatalog {

	public FileLineCatalog (URL url, SkyData data) {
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
			while (st.nextToken() != StreamTokenizer.TT_EOF) {
				// Only this one array is measured, so the check relies on all eight arrays sharing
				// its length.
				if (lineTo_ra_sin.length == count)
					resizeTo (count * 2);
				if (state == 0) {
					lineFrom_ra_sin[count] = (float) (Math.sin (st.nval));
					lineFrom_ra_cos[count] = (float) (Math.cos (st.nval));
				}
				else if (state == 1) {
					lineFrom_dec_sin[count] = (float) (Math.sin (st.nval));
					lineFrom_dec_cos[count] = (float) (Math.cos (st.nval));
				}
				else if (state == 2) {
					lineTo_ra_sin[count] = (float) (Math.sin (st.nval));
					lineTo_ra_cos[count] = (float) (Math.cos (st.nval));
				}
				else if (state == 3) {
					lineTo_dec_sin[count] = (float) (Math.sin (st.nval));
					lineTo_dec_cos[count] = (float) (Math.cos (st.nval));
				}
				state ++;
				// An incomplete final group is written to slot count but never counted, so
				// resizeTo(count) drops it.
				if (state == 4) {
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
