package ellefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Starts the program on one star and checks that each arrow button at the bottom centre moves the
 * view centre by more than 0.1 rad in its direction. It also checks that a press anywhere else
 * centres the view on the pressed point, with or without both mirrors.
 */
public class NavigationTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void start() throws Exception {
        Sky.write(folder.getRoot(), "config", "\"stars.dat\" ellefen.model.filecatalog.FileStarCatalog\n");
        // A magnitude 4 star, drawn as one pixel of colour 8, at RA 5h, Dec +30.
        Sky.write(folder.getRoot(), "stars.dat", "1.308997 0.523599 4.0\n");
        Sky.start(folder.getRoot());
    }

    @Test
    public void theArrowsMoveTheViewCentre() throws Exception {
        // cx, cy is the down arrow; the up arrow is 10 pixels above it, and the left and right
        // arrows are 10 pixels to either side.
        int cx = Sky.data.memoryImage.getWidth() / 2;
        int cy = Sky.data.memoryImage.getHeight() - 5;
        double ra = Sky.data.center.ra;
        double dec = Sky.data.center.dec;

        Sky.press(cx, cy - 10);
        assertTrue(Sky.data.center.dec > dec + 0.1);
        // Up changes only Dec; left raises RA and right lowers it.
        assertEquals(ra, Sky.data.center.ra, 1e-3);

        dec = Sky.data.center.dec;
        Sky.press(cx, cy);
        assertTrue(Sky.data.center.dec < dec - 0.1);

        Sky.press(cx - 10, cy);
        assertTrue(Sky.data.center.ra > ra + 0.1);

        ra = Sky.data.center.ra;
        Sky.press(cx + 10, cy);
        assertTrue(Sky.data.center.ra < ra - 0.1);
    }

    @Test
    public void aPressElsewhereCentresOnThatPointAlsoMirrored() throws Exception {
        pressOnTheStar();
        assertEquals(1.308997, Sky.data.center.ra, 0.03);
        assertEquals(0.523599, Sky.data.center.dec, 0.03);

        // Moves the centre off the star first, so the mirrored press has to bring it back.
        Sky.press(Sky.data.memoryImage.getWidth() / 2, Sky.data.memoryImage.getHeight() - 15);
        assertTrue(Sky.data.center.dec > 0.7);
        Sky.choose("functionMenu", "horizontal mirror");
        Sky.choose("functionMenu", "vertical mirror");
        pressOnTheStar();
        assertEquals(1.308997, Sky.data.center.ra, 0.03);
        assertEquals(0.523599, Sky.data.center.dec, 0.03);
    }

    private void pressOnTheStar() throws Exception {
        // The star is the only pixel of colour 8.
        List<int[]> star = Sky.find(8);
        assertEquals(1, star.size());
        Sky.press(star.get(0)[0], star.get(0)[1]);
    }
}
