/*
 * Represents one object catalog entry as a projected point with diameter, magnitude and an entry
 * string of the form "short;type;description". set fills it from an ObjectCatalog row, copy
 * snapshots it, and getShortName and getDescription split the entry string at its semicolons.
 * getDescription turns the type code and the abbreviated description into readable text through
 * the two lookup tables, using replaceType for the type and replaceWord for each word segment.
 */
package ellefen.model;

import java.text.BreakIterator;

import ellefen.gui.Drawer;

/**
 * Object catalog object which can be drawn and
 * be set from an object catalog arrays.
 */
public class ProjectedObject extends ProjectedPoint {

    public  float diameter;
    public  float mag;
    public  String name;
    /**
     * Shared by all instances; getDrawer returns this class-wide value.
     */
    public static Drawer drawer;
    

    /**
     * Returns the text before the first semicolon, for example "M31" for "M31;Gx;vB vL", or the
     * whole name when it has no semicolon.
     */
    public final String getShortName () {
        int indexFirst=name.indexOf(';');
        if(indexFirst<0){
            return name;
        } else {
            return name.substring(0,indexFirst);
        }
    }
    public final String getLongName () {
        // The whole entry, "short;type;description".
        return name;
    }

    public final Drawer getDrawer() {
        return drawer;
    }

    /**
     * Set object fields from a catalog at position index.
     */
    public final void set(Catalog cat, int index) {
        // Called on the shared iteration object for each index and overwrites every field; the
        // byte magnitude is widened to float.
        ObjectCatalog c = (ObjectCatalog)cat;
        diameter = c.object_diameter[index];
        ra = c.object_ra[index];
        dec = c.object_dec[index];
        ra_SIN  = c.object_ra_sin[index];
        ra_COS  = c.object_ra_cos[index];
        dec_SIN = c.object_dec_sin[index];
        dec_COS = c.object_dec_cos[index];
        name =c.object_string[index];
        mag=c.object_mag[index];
    }
    
    /**
     * Builds a separate object with the same catalog fields, so it keeps its values after the
     * catalog's shared iteration object moves to another row.
     */
    public ProjectedObject copy() {
        ProjectedObject newObj = new ProjectedObject();
        newObj.diameter=diameter;
        newObj.ra=ra;
        newObj.dec=dec;
        newObj.ra_SIN=ra_SIN;
        newObj.ra_COS=ra_COS;
        newObj.dec_SIN=dec_SIN;
        newObj.dec_COS=dec_COS;
        newObj.name=name;
        newObj.mag=mag;
        return newObj;
    }

    /**
     * Maps the whole type field to text; replaceType needs an exact match and returns the code
     * unchanged when none is found.
     */
    private final String[][] typeText = {
        {"Gx", "Galaxy"},
        {"OC", "Open star cluster"},
        {"Gb", "Globular star cluster, usually in the Milky Way Galaxy"},
        {"Nb", "Bright emission or reflection nebula"},
        {"Pl", "Planetary nebula"},
        {"C+N", "Cluster associated with nebulosity"},
        {"Ast", "Asterism or group of a few stars"},
        {"Kt", "Knot or nebulous region in an external galaxy"},
        {"***", "Triple star"},
        {"D*", "Double star"},
        {"*", "Single star"},
        {"?", "Uncertain type or may not exist"},
        {"blank", "Unidentified at the place given, or type unknown"},
        {"-", "Object called nonexistent in the RNGC (Sulentic and Tifft 1973)"},
        {"PD", "Photographic plate defect"}
    };
    /**
     * Maps description abbreviations to text and is searched in order. The keys m, p and s appear
     * twice; because the first match wins, m gives "much", p gives "preceding (westward)" and s
     * gives "suddenly (abruptly)".
     */
    private final String[][] descriptionText = {
        {"ab", "about"},
        {"alm", "almost"},
        {"am", "among"},
        {"annul", "annular or ring nebula"},
        {"att", "attached"},
        {"b", "brighter"},
        {"bet", "between"},
        {"biN", "binuclear"},
        {"bn", "brightest to n side"},
        {"bs", "brightest to s side"},
        {"bp", "brightest to p side"},
        {"bf", "brightest to f side"},
        {"B", "bright"},
        {"c", "considerably"},
        {"chev", "chevelure"},
        {"co", "coarse, coarsely"},
        {"com", "cometic (cometary form)"},
        {"comp", "companion"},
        {"conn", "connected"},
        {"cont", "in contact"},
        {"C", "compressed"},
        {"Cl", "cluster"},
        {"d", "diameter"},
        {"def", "defined"},
        {"dif", "diffused"},
        {"diffic", "difficult"},
        {"dist", "distance, or distant"},
        {"D", "double"},
        {"e", "extremely, excessively"},
        {"ee", "most extremely"},
        {"er", "easily resolvable"},
        {"exc", "excentric"},
        {"E", "extended"},
        {"f", "following (eastward)"},
        {"F", "faint"},
        {"g", "gradually"},
        {"glob.", "globular"},
        {"gr", "group"},
        {"i", "irregular"},
        {"iF", "irregular figure"},
        {"inv", "involved, involving"},
        {"l", "little (adv.); long (adj.)"},
        {"L", "large"},
        {"m", "much"},
        {"m", "magnitude"},
        {"M", "middle, or in the middle"},
        {"n", "north"},
        {"neb", "nebula"},
        {"nebs", "nebulous"},
        {"neby", "nebulosity"},
        {"nf", "north following"},
        {"np", "north preceding"},
        {"ns", "north-south"},
        {"nr", "near"},
        {"N", "nucleus, or to a nucleus"},
        {"p", "preceding (westward)"},
        {"pf", "preceding-following"},
        {"p", "pretty (adv., before F. B. L, S)"},
        {"pg", "pretty gradually"},
        {"pm", "pretty much"},
        {"ps", "pretty suddenly"},
        {"plan", "planetary nebula (same as PN)"},
        {"prob", "probably"},
        {"P", "poor (sparse) in stars"},
        {"PN", "planetary nebula"},
        {"r", "resolvable (mottled, not resolved)"},
        {"rr", "partially resolved, some stars seen"},
        {"rrr", "well resolved, clearly consisting of stars"},
        {"R", "round"},
        {"RR", "exactly round"},
        {"Ri", "rich in stars"},
        {"s", "suddenly (abruptly)"},
        {"s", "south"},
        {"sf", "south following"},
        {"sp", "south preceding"},
        {"sc", "scattered"},
        {"sev", "several"},
        {"st", "stars (pl.)"},
        {"stell", "stellar, pointlike"},
        {"susp", "suspected"},
        {"S", "small in angular size"},
        {"S*", "small (faint) star"},
        {"trap", "trapezium"},
        {"triangle", "triangle, forms a triangle with"},
        {"triN", "trinuclear"},
        {"v", "very"},
        {"vv", "_very_"},
        {"var", "variable"},
        {"*", "a single star"},
        {"*10", "a star of 10th magnitude"},
        {"*7-8", "star of mag. 7 or 8"},
        {"**", "double star (same as D*)"},
        {"***", "triple star"},
        {"!", "remarkable"},
        {"!!", "very much so"},
        {"!!!", "a magnificent or otherwise interesting object"},
    };

    /**
     * Needs two semicolons; with fewer, the whole name comes back unchanged. Example: "M31;Gx;vB
     * vL" yields type "Gx" and description "vB vL", giving "Galaxy very bright very large".
     */
    public String getDescription() {
        int indexFirst=name.indexOf(';');
        if(indexFirst<0){
            return name;
        } else {
            int indexSec=name.indexOf(';',indexFirst+1);
            if(indexSec<0){
                return name;
            }
            String type=name.substring(indexFirst+1,indexSec);
            String descr=name.substring(indexSec+1);

            // The word iterator cuts descr into words and the runs between them, so separators
            // such as spaces also pass through replaceWord and come back unchanged.
            BreakIterator boundary = BreakIterator.getWordInstance();
            boundary.setText(descr);
            int start = boundary.first();
            // The type text comes first, followed by one space before the expanded description.
            String description=replaceType(type) + " ";

            // Each pass appends the segment between the previous boundary and the current one,
            // then moves start up.
            for(int end = boundary.next();end != BreakIterator.DONE;end = boundary.next()) {
                String word = descr.substring(start,end);
                description=description + replaceWord(word);
                start = end;
            }
            return description;
        }
    }

    /**
     * Linear scan in which the first exact match wins.
     */
    private String replaceType(String word) {
        for (int i = 0; i < typeText.length; i++) {
            if (typeText[i][0].equals(word)) {
                return typeText[i][1];
            }
        }
        return word;
    }

    /**
     * Tries an exact table lookup first. Otherwise it splits at the first lowercase-to-uppercase
     * change and expands both halves recursively, joined by a space: "vB" becomes "very" + " " +
     * "bright". Each half is shorter than the word, so the recursion ends, and a word with neither
     * a match nor such a change is returned as is.
     */
    private String replaceWord(String word) {
        for (int i = 0; i < descriptionText.length; i++) {
            if (descriptionText[i][0].equals(word)) {
                return descriptionText[i][1];
            }
        }
        for (int i = 1; i < word.length(); i++)
        {
            if(Character.isLowerCase(word.charAt(i-1)) && Character.isUpperCase(word.charAt(i))) {
                return replaceWord(word.substring(0, i)) + " " + replaceWord(word.substring(i));
            }
        }
        return word;
    }
}
