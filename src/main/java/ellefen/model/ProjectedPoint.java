/*
 * Holds a sky position as right ascension and declination in radians, together with their cached
 * sines and cosines and the screen pixel the position projects to. set and setHuman normalize the
 * angles and refresh the cached trig values. projectTo uses those values to map the point onto the
 * screen around a center point, and reverseProjectTo turns a pixel back into angles. The pixel
 * (0,0) doubles as the "not drawn" marker, which isVisable reads.
 */
package ellefen.model;

import ellefen.gui.Drawer;

public class ProjectedPoint implements Cloneable, CatalogObject {
	
	public int x,y;
	
	public double dec;

	public double ra;
	
	public double dec_SIN;
	
	public double dec_COS;

	public double ra_SIN;
	
	public double ra_COS;
	
	/**
	 * Every field is a primitive, so the copy is independent of this point. Since the class
	 * implements Cloneable, the catch branch does not run for this class or its subclasses.
	 */
	public ProjectedPoint projectedClone() {
		try {
			return (ProjectedPoint)super.clone();
		} catch (final CloneNotSupportedException ex) {
			return null;
		}
	}
	
	/**
	 * Central projection: ez is the dot product of the two unit vectors, the cosine of their
	 * angular distance. Both points need their trig fields set first. A point equal to the center
	 * gives ez=1 and ex=ey=0, so it lands exactly on center.x, center.y.
	 */
	public final void projectTo(final ProjectedPoint center, final double angleToPixelRatio)
	{
		/*
		useful formulas:
		sin(a1-a2)=1.0*(sin(a1)*cos(a2)-cos(a1)*sin(a2));
		cos(a1-a2)=1.0*(cos(a1)*cos(a2)+sin(a1)*sin(a2));

		*/
		final double ez = 	center.dec_COS*dec_COS*(center.ra_COS*ra_COS+center.ra_SIN*ra_SIN)+
							center.dec_SIN*dec_SIN;
		
		//hide stars on the back side of the star sphere
		if (ez>0.1)
		{
			final double ey = -center.dec_SIN*dec_COS*(center.ra_COS*ra_COS+center.ra_SIN*ra_SIN)+
									center.dec_COS*dec_SIN;
			// Screen y grows downward, so the minus sign puts higher declination above the center:
			// for center (0,0) and a point at dec d, ey=sin d and y = center.y - ratio*tan d.
			y = center.y + (int)(-angleToPixelRatio*ey/ez);
												
			final double ex = -dec_COS*(center.ra_SIN*ra_COS-center.ra_COS*ra_SIN);
			// For center (0,0) and a point at small ra a, ex=sin a, so larger RA moves left of the
			// center.
			x = center.x + (int)(-angleToPixelRatio*ex/ez);
		} else
		{
			// Points more than about 84 degrees from the center (ez at most 0.1) get the hidden
			// marker (0,0).
			x=0;
			y=0;
		}
	}
	
	/**
	 * Any point on row 0 or column 0 also counts as hidden, not only points marked by projectTo or
	 * set.
	 */
	public final boolean isVisable()
	{
		if (x==0 || y==0) return false;
		return true;
	}
	
	/**
	 * Rough test that compares one coordinate only: declination when center.dec is below 1.5 or
	 * above 5.0, otherwise RA. Example: angle 0.6, center dec 0.2, point dec 0.45 gives diff 0.25,
	 * and 0.6 > 0.75 is false, so the point is not drawn.
	 */
	public final boolean isVisible(final ProjectedPoint center, final double angle) {
		//wide field of view: always draw
		if (angle>2.0) return true;
		
		//draw the point if its distance to the center is less than
		//a third of the view angle
		double diff;
		if ((center.dec<1.5) || (center.dec>5.0)) {
			if (center.dec>dec) diff=center.dec-dec;else diff=dec-center.dec;
		} else {
			if (center.ra>ra) diff=center.ra-ra;else diff=ra-center.ra;
		}
		
		if (angle>(diff*3.0)) return true;
		return false;
	}
	
	/**
	 * Builds the view ray (xt, yt, zt), with zt the focal length in pixels, rotates it by the
	 * center's angles into sky coordinates, and normalizes it by r. Only this point's x and y are
	 * read. A pixel at the center gives xt=yt=0, which yields the center's own ra and dec.
	 */
	public final void reverseProjectTo(final ProjectedPoint center, final double angleToPixelRatio)
	{

		final double xt = -(double)(x - center.x);
		final double yt = -(double)(y - center.y);
		final double zt = angleToPixelRatio;
		
		double r = Math.sqrt(xt*xt+yt*yt+zt*zt);
		
		final double ex = (xt*center.ra_COS 			-yt*center.dec_SIN*center.ra_SIN+zt*center.dec_COS*center.ra_SIN)/r;
		final double ey = (				 yt*center.dec_COS+zt*center.dec_SIN)/r;
		final double ez = (-xt*center.ra_SIN			-yt*center.ra_COS*center.dec_SIN+zt*center.dec_COS*center.ra_COS)/r;
		
		r = Math.sqrt(ex*ex+ez*ez);
		
		ra = Math.atan2(ex, ez);
		// atan2 with r >= 0 keeps dec within [-pi/2, pi/2], so only the RA loops below change
		// anything; they shift atan2's (-pi, pi] range into [0, 2pi].
		dec = Math.atan2(ey, r);
		
		final double PIx2 = Math.PI*2.0;
		
		while (dec<-Math.PI) dec=dec+PIx2;
		while (dec>Math.PI) dec=dec-PIx2;
		
		while (ra<0.0) ra=ra+PIx2;
		while (ra>PIx2) ra=ra-PIx2;
		
	}
	
	public final double getHumanDec() {
		return dec*180.0/Math.PI;
	}
	
	public final double getHumanRa() {
		// 2pi radians equal 24 hours, hence 12/pi.
		return ra*12.0/Math.PI;
	}
	
	/**
	 * Each part is truncated, not rounded: ra 1.5 rad is 5.7296 h, which prints as 5:43:46. The
	 * sign of dec is printed separately, so -0.5 degrees prints as -0:30:0.
	 */
	public final String getHumanRaDecString() {
		double temp;

		temp = getHumanRa();
		final int rah = (int)temp;
		temp = (temp-rah)*60.0;
		final int ram = (int)temp;
		temp = (temp-ram)*60.0;
		final int ras = (int)temp;
		
		temp = getHumanDec();
		final boolean negative = (temp<0.0);
		if (negative) temp = temp * -1.0;
		final int decd = (int)temp;
		temp = (temp-decd)*60.0;
		final int decm = (int)temp;
		temp = (temp-decm)*60.0;
		final int decs = (int)temp; 
		return new StringBuffer("RA ").append(rah).append(":").append(ram).append(":").append(ras)
		.append(" Dec ").append(negative?"-":"+").append(decd).append(":").append(decm).append(":").append(decs).toString();
	}
	
	/**
	 * Wraps ra into [0, 2pi] and dec into [-pi, pi] by whole turns only, caches the trig values,
	 * and marks the point hidden at (0,0) until it is projected.
	 */
	public final void set(double ra, double dec) {
		while (ra>(2.0*Math.PI)) ra-=2.0*Math.PI;
		while (ra<0.0) ra+=2.0*Math.PI;
		while (dec>Math.PI) dec-=2.0*Math.PI;
		while (dec<-Math.PI) dec+=2.0*Math.PI;
		
		this.dec = dec;
		this.ra = ra;
		
		this.ra_SIN = Math.sin(ra);
		this.ra_COS = Math.cos(ra);
		
		this.dec_SIN = Math.sin(dec);
		this.dec_COS = Math.cos(dec);
		
		this.x=0; this.y=0;
	}
	
	public final void set(final double ra,final double dec, final int x, final int y) {
		set(ra,dec);
		// The pixel is assigned after set(ra, dec), because set zeroes x and y.
		this.x = x;
		this.y = y;
	}
	
	/**
	 * With every sine and cosine zero, projecting this point gives ez=0, so it stays hidden until
	 * angles are set again.
	 */
	public final void set(final int x, final int y) {
		this.dec = 0.0;
		this.ra = 0.0;
		this.ra_SIN = 0.0;
		this.ra_COS = 0.0;
		this.dec_SIN = 0.0;
		this.dec_COS = 0.0;
		
		this.x = x;
		this.y = y;
	}
	
	/**
	 * Expects "h m s" and "d m s" separated by single spaces, with an optional sign that applies
	 * to the whole value, so "-5 30 0" gives -5.5.
	 */
	public final void setHuman(String raString, final String decString) {
		double ra=0.0, dec=0.0;
		int m, s;
		int sign = 1;
		if (raString.charAt(0)=='+') {
			raString=raString.substring(1);
		} else
		if (raString.charAt(0)=='-') {
			raString=raString.substring(1);
			sign = -1;
		}
		// The first space ends the whole units and the second ends the minutes; only the seconds
		// may be fractional. A missing space or an empty string throws. For example, "12 30 0"
		// gives 12.5 hours.
		m=raString.indexOf(' ');
		ra=Integer.parseInt(raString.substring(0,m))*sign;
		s=raString.indexOf(' ',m+1);
		ra+=((double)Integer.parseInt(raString.substring(m+1,s)))/60.0*sign;
		ra+=Double.parseDouble(raString.substring(s+1))/60.0/60.0*sign;
		
		sign = 1;
		String sub = decString;
		if (sub.charAt(0)=='+') {
			sub=decString.substring(1);
		} else
		if (sub.charAt(0)=='-') {
			sub=decString.substring(1);
			sign = -1;
		}
		m=sub.indexOf(' ');
		dec=Integer.parseInt(sub.substring(0,m))*sign;
		s=sub.indexOf(' ',m+1);
		dec+=((double)Integer.parseInt(sub.substring(m+1,s)))/60.0*sign;
		dec+=Double.parseDouble(sub.substring(s+1))/60.0/60.0*sign;
		
		setHuman(ra,dec);
		
	}
	
	/**
	 * Hours become radians through pi/12, and degrees through pi/180.
	 */
	public final void setHuman(final double ra, final double dec) {
		set(ra*Math.PI/12.0,dec*Math.PI/180.0);
	}

	/**
	 * Plain points cannot be filled from a catalog or drawn; ProjectedStar overrides both this
	 * method and getDrawer.
	 */
	public void set(Catalog catalog, int index) {
		throw new RuntimeException("can't be used here...");
	}

	public Drawer getDrawer() {
		throw new RuntimeException("can't be used here...");
	}
}
