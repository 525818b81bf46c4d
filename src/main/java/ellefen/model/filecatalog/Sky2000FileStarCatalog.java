/*
 * Loads stars from a fixed-column text file, opened through the URL's local path rather than a
 * connection. Only stars within the SkyData magnitude limits and this class's static RA and dec
 * bounds are kept. Each line is sliced into RA and dec parts and converted to decimal values,
 * which pass through one reused ProjectedStar; its sines, cosines and magnitude are then copied
 * into slot count. The arrays grow by doubling from 4000 and are trimmed to the kept stars.
 */
package ellefen.model.filecatalog;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.URL;

import ellefen.model.ProjectedStar;
import ellefen.model.SkyData;
import ellefen.model.StarCatalog;

/**
 * Store, Parse the sky2000 text file on disk
 *
 * Sample:
 *  0  1  2   3  4  5  6   7  8  9  0  1  1  1  1  1  1  1  1  1  1  2  2
 * '02093;11420N; ; ; ;030.32500;+25.80390; ; ; ; ; ; ; ; ; ;1.14; ;10,6,59,220742,20,65,42,14,18
 * '05752;48669S; ; ; ;034.10830;-27.04110; ; ; ; ; ; ; ; ; ;1.47; ;2,16,57,220255,12,1,25,12,19
 * '06236; ; ; ; ;034.68330;+49.28330; ; ; ; ; ; ; ; ; ;2.96; ;1,17,25,401010,7,25,20,20,21
 * '09011;59021T; ; ;A;038.47500;+89.25000; ; ; ; ; ; ; ; ; ;13.12;2.57; ;9,19,64,201044,9,64,22,19,21
 */
public class Sky2000FileStarCatalog extends StarCatalog {
	// start filter
	public static float minDec=-180f, maxDec=180f;
	/**
	 * These bounds are separate from the FileStarCatalog ones; as static fields they must be set
	 * before construction to affect the load.
	 */
	public static float minRa=-180f, maxRa=180f;
	/**
	 * sky2000 catalog with filein filter
	 */
	public Sky2000FileStarCatalog (URL url, SkyData data) {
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
			ProjectedStar star = new ProjectedStar ();
			while ((line = is.readLine()) != null) {
				if (stars_mag.length == count)
					resizeTo (count * 2);
				// SKY2000
				//01234567890123456789012345678901234567890
				//          11  111  111  111111222222222
				//0         89  012  456  789012345678901
				// 09011 59002T            12345678901234
				// RA FK5 123.43      123456.012345678901234
				// DE      9        123456.012345678901234
				// mags:                           11  11
				//                 123456789012345  12 45
				// 02102M36 0 S            11617  11670
				// 02115G0         V  10  1116212005__75
				try {
					// Columns are fixed, so a line shorter than 238 characters throws here or at
					// the magnitude and is skipped.
					String RAh = line.substring(118,120).trim();
					String RAm = line.substring(120,122).trim();
					String RAs = line.substring(122,129).trim();
					String DE = line.substring(129,130).trim();
					String DEd = line.substring(130,132).trim();
					String DEm = line.substring(132,134).trim();
					String DEs = line.substring(134,140).trim();
					String Vmag = line.substring(232,238).trim();
					// A blank first magnitude field falls back to the next five columns.
					if (Vmag.length() == 0)
						Vmag = line.substring(238,243).trim();
					// Parts are summed as whole plus minutes/60 plus seconds/3600, so 02, 09 and
					// 12.5 give 2 + 0.15 + 0.00347 = 2.15347.
					ra = Float.parseFloat(RAh) +  Float.parseFloat(RAm) / 60 +  Float.parseFloat(RAs) / 60 / 60;
					dec = Float.parseFloat(DEd) + Float.parseFloat(DEm) / 60 + Float.parseFloat(DEs) / 60 / 60;
					// The sign has its own column, so -00 30 00 still gives -0.5 even though the
					// degrees are zero.
					if (DE.equals("-"))
						dec = dec * -1;
					star.setHuman(ra, dec);
					// Narrowing truncates toward zero, so 13.12 gives 13 and -1.46 gives -1; the
					// filter below tests this truncated value.
					star.mag = (byte)Float.parseFloat(Vmag);
					//ra,dec,mag
					stars_ra_sin[count] = (float)star.ra_SIN;//ra
					stars_ra_cos[count] = (float)star.ra_COS;//ra
					stars_dec_sin[count] = (float)star.dec_SIN;//dec
					stars_dec_cos[count] = (float)star.dec_COS;//dec
					stars_mag[count] = (byte)star.mag;
					// only add if containing
					if (star.mag < data.magMaxLimit && star.mag >= data.magMinLimit
					 &&star.dec >= minDec && star.dec < maxDec
					 &&star.ra >= minRa && star.ra < maxRa
					)
						count ++;
				}
				catch (Exception ex) {
					// A bad line is printed and skipped without advancing count, so any slot it
					// partly wrote is reused by the next line.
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
