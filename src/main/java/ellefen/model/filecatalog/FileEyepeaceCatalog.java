/*
 * Reads eyepiece entries from a URL into the inherited eyepeaces array, then makes the first entry
 * both selected and current. getFile must run before that selection: it fills one Eyepeace per
 * five tokens and trims the array to the entry count.
 */
package ellefen.model.filecatalog;

import java.io.InputStream;
import java.io.StreamTokenizer;
import java.net.URL;
import java.net.URLConnection;

import ellefen.model.Eyepeace;
import ellefen.model.EyepeaceCatalog;
import ellefen.model.SkyData;

/**
 * Store a eyepaces catalog that was found on disk or Net
 */
public class FileEyepeaceCatalog extends EyepeaceCatalog {

	public FileEyepeaceCatalog (URL url, SkyData data) {
		super(data);
		// Keeps the last slash, so a path of /data/eyes.txt gives the name /eyes.txt.
		name = url.getFile().substring(url.getFile().lastIndexOf('/'));
		getFile (url);
		if (eyepeaces.length > 0) {
			setSelected(eyepeaces[0].name);
			current = eyepeaces[0];
		}
	}
	
	/**
	 * load the file data
	 */
	private void getFile (URL url){
		InputStream is = null;
		try {
			// vars
			Eyepeace eyepeace = null;
			URLConnection con = url.openConnection();
			con.connect();
			is = con.getInputStream();
			StreamTokenizer st = new StreamTokenizer (is);
			int state = 0;
			int count = 0;
			resizeTo (100);
			while (st.nextToken() != StreamTokenizer.TT_EOF) {
				if (eyepeaces.length == count)
					resizeTo (count * 2);
				// new eyepiece?
				if (state == 0) {
					// Each entry is created and counted on its first token, so a group cut short
					// at end of file still leaves a partly filled entry.
					eyepeace = new Eyepeace ();
					eyepeaces [count] = eyepeace;
					eyepeace.telescopeFocalLength = (int)st.nval;
					count ++;
				}
				else if (state == 1)
					eyepeace.focalLength = (int)st.nval;
				else if (state == 2)
					eyepeace.barlow = (int)st.nval;
				else if (state == 3)
					eyepeace.angle = (float) (st.nval / 180 * Math.PI);
				else if (state == 4) {
					eyepeace.name = st.sval;
					state = -1;
				}
				state ++;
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
