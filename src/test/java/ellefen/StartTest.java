package ellefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.WindowEvent;
import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ellefen.model.ProjectedStar;

/**
 * Starts the program on a two-star catalog and checks the window size, the first view centre and
 * angle, and the six buttons down the left edge. It also checks the four arrows at the bottom
 * centre and that both stars are drawn in colour 9. The second test runs this class's main in a
 * child JVM with an empty config and expects the close box to end it with exit code 1.
 */
public class StartTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void startsWithTheStubsViewButtonsArrowsAndStars() throws Exception {
        File dir = folder.getRoot();
        Sky.write(dir, "config", "\"stars.dat\" ellefen.model.filecatalog.FileStarCatalog\n");
        // One star at the view centre (RA 4h28m, Dec +16 5'), one an hour of RA east of it.
        Sky.write(dir, "stars.dat", "1.169371 0.280707 1.0\n1.431171 0.280707 1.0\n");
        Sky.start(dir);

        assertEquals(242, ElleFen.myFrame.getWidth());
        assertEquals(282, ElleFen.myFrame.getHeight());
        assertEquals(4.46666667, Sky.data.center.getHumanRa(), 1e-6);
        assertEquals(16.0833333, Sky.data.center.getHumanDec(), 1e-6);
        // The view angle is 120 degrees.
        assertEquals(120.0, Sky.data.angle * 180 / Math.PI, 1e-6);

        for (int i = 0; i < 6; i++) {
            // Button i fills the 9 by 9 square inside its frame, starting at y = 10i + 1.
            assertTrue("button " + i, Sky.count(1, i * 10 + 1, 9, 9) > 20);
        }
        int cx = Sky.data.memoryImage.getWidth() / 2 - 5;
        int cy = Sky.data.memoryImage.getHeight() - 10;
        // The up, down, left and right arrows, each a 10 pixel square.
        int[][] arrows = {{cx, cy - 10}, {cx, cy}, {cx - 10, cy}, {cx + 10, cy}};
        for (int[] arrow : arrows) {
            assertTrue("arrow at " + arrow[0], Sky.count(arrow[0], arrow[1], 10, 10) > 10);
        }

        assertEquals(9, Sky.pixel(Sky.data.center.x, Sky.data.center.y));
        ProjectedStar east = new ProjectedStar();
        east.set(1.431171, 0.280707);
        east.projectTo(Sky.data.center, Sky.data.angleToPixelRatio);
        // The star east of the centre is drawn to its left, here by more than 10 pixels.
        assertTrue(east.x < Sky.data.center.x - 10);
        assertEquals(9, Sky.pixel(east.x, east.y));
    }

    @Test
    public void theCloseBoxEndsTheProgram() throws Exception {
        Sky.write(folder.getRoot(), "config", "");
        // The child runs this class's main on the same class path, given the folder with a
        // trailing slash.
        Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), StartTest.class.getName(),
                folder.getRoot() + "/").redirectErrorStream(true).start();
        // readAllBytes returns only when the child's output closes, which combines its error
        // stream too.
        String output = new String(process.getInputStream().readAllBytes());
        assertTrue(output, output.contains("window shown"));
        assertTrue(process.waitFor(10, TimeUnit.SECONDS));
        // Exit code 1 comes from closing the window, since the child's own fallback would exit
        // with 0 after 30 seconds.
        assertEquals(1, process.exitValue());
    }

    /** Started in its own JVM: opens the window as ElleFen.main does, then closes it. */
    public static void main(String[] args) throws Exception {
        ElleFen.main(args);
        while (!ElleFen.myFrame.isShowing()) {
            Thread.sleep(50);
        }
        System.out.println("window shown");
        ElleFen.myFrame.dispatchEvent(new WindowEvent(ElleFen.myFrame, WindowEvent.WINDOW_CLOSING));
        // Still here: the close box did not end the program.
        Thread.sleep(30000);
        System.exit(0);
    }
}
