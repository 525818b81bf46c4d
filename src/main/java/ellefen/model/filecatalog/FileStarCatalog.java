/*
 * Loads stars from a URL as groups of three numbers (RA, dec and magnitude), keeping only those
 * within the SkyData magnitude limits and the static RA and dec bounds. Each group is written into
 * slot count, and count advances only for a star that passes, so the next star overwrites a
 * rejected one.
 */
package ellefen.model.filecatalog;

import java.io.InputStream;
import java.io.StreamTokenizer;
import java.net.URL;
import java.net.URLConnection;

import ellefen.model.SkyData;
import ellefen.model.StarCatalog;

/**
 * Store a StarCatalogue that was found on disk or Net
 */
public class FileStarCatalog extends StarCatalog {
	// start filter
	public static float minDec=-180f, maxDec=180f;
	/**
	 * These bounds are static, so they apply to every instance. Since filtering happens while
	 * loading, they must be set before a catalog is constructed.
	 */
	public static float minRa=-180f, maxRa=180f;
	/**
	 * file catalog with filein filter
	 */
	public FileStarCatalog (URL url, SkyData data) {
		super(data);
		name = url.getFile().substring(url.getFile().lastIndexOf('/'));
		getFile (url, data);
	}
	/**
	 * load the file data
	 */
	private void getFile (URL url, SkyData data){
		InputStream is = null;
		try {
			// vars
			URLConnection con = url.openConnection();
			con.connect();
			is = con.getInputStream();
			StreamTokenizer st = new StreamTokenizer (is);
			int state = 0;
			int count = 0;
			resizeTo (4000);
			float mag = 0;
			float dec = 0;
			float ra = 0;
			while (st.nextToken() != StreamTokenizer.TT_EOF) {
				if (stars_mag.length == count)
					resizeTo (count * 2);
				// build catalogue structure
				// 0 = ra in rad
				// 1 = dec in rad
				// 2 = magnitude
				if (state == 0) {			
					ra = (float)st.nval;
					stars_ra_sin[count] = (float) (Math.sin (st.nval));//ra
					stars_ra_cos[count] = (float) (Math.cos (st.nval));//ra
				}
				else if (state == 1) {
					dec = (float)st.nval;
					// A dec above 2π is reduced before use, so 7.0 becomes about 0.717; the filter
					// tests this reduced value, while RA is tested raw.
					while (dec > 2*Math.PI)
						dec = (float)(dec-2*Math.PI);
					stars_dec_sin[count] = (float) (Math.sin (dec));
					stars_dec_cos[count] = (float) (Math.cos (dec));
				}
				else {
					// The stored magnitude is truncated, so 5.9 becomes 5, but the filter below
					// tests the unrounded 5.9.
					stars_mag[count] = (byte)st.nval;
					mag = (float)st.nval;
				}
				state ++;
				if (state == 3) {
					state = 0;
					if (mag < data.magMaxLimit && mag >= data.magMinLimit
					 &&dec >= minDec && dec < maxDec
					 &&ra >= minRa && ra < maxRa
					) {
						// only add if countaining
						count ++;
					}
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
