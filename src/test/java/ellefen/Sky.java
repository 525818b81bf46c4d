package ellefen;

import static org.junit.Assert.fail;

import java.awt.CheckboxMenuItem;
import java.awt.EventQueue;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowListener;
import java.awt.image.PixelGrabber;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import ellefen.gui.ElleFenApplet;
import ellefen.gui.SkyWidget;
import ellefen.model.SkyData;

/**
 * Test helper: starts the program through ElleFen.main and drives it through its widget and menus.
 */
public class Sky {
    /**
     * Shared by all helpers; start replaces both, so each test sees only the program it started
     * last.
     */
    public static ElleFenApplet applet;
    public static SkyData data;

    public static File write(File dir, String name, String text) throws IOException {
        File file = new File(dir, name);
        // Creates missing parent folders, so the name may include subfolders.
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
        return file;
    }

    /** Runs ElleFen.main on the folder, then waits for the layout and for the loader to idle. */
    public static ElleFenApplet start(File dir) throws Exception {
        if (ElleFen.myFrame != null) {
            // Closing a window ends the JVM, so an earlier window loses its listener first.
            for (WindowListener listener : ElleFen.myFrame.getWindowListeners()) {
                ElleFen.myFrame.removeWindowListener(listener);
            }
            ElleFen.myFrame.dispose();
        }
        ElleFen.main(new String[] {dir.getAbsolutePath() + "/"});
        applet = ElleFen.myApplet;
        data = applet.skyData;
        idle();
        return applet;
    }

    /** Waits until the image has the widget's size and the loader thread sleeps in its poll loop. */
    public static void idle() throws Exception {
        // Gives up after 30 seconds, failing the test instead of hanging it.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // Lets the event thread finish everything queued so far, such as layout and repaints,
            // before checking.
            EventQueue.invokeAndWait(() -> { });
            // Read again on each pass, as the loader may not exist yet.
            Thread loader = (Thread) field(applet, "loadThread");
            // The image is rebuilt at the widget's size, so a size mismatch means layout is not
            // done yet.
            if (loader != null && widget().getWidth() > 0
                    && data.memoryImage.getWidth() == widget().getWidth()
                    && data.memoryImage.getHeight() == widget().getHeight()) {
                // Sleep on top with LoadThread just below means the loader waits between polls
                // rather than loading; the length check guards stack[1].
                StackTraceElement[] stack = loader.getStackTrace();
                if (stack.length > 1 && stack[0].getMethodName().equals("sleep")
                        && stack[1].getClassName().equals("ellefen.controller.LoadThread")) {
                    return;
                }
            }
            if (System.currentTimeMillis() > end) {
                fail("the program did not settle");
            }
            Thread.sleep(50);
        }
    }

    public static Object field(Object owner, String name) throws Exception {
        // getDeclaredField sees only the owner's own class, not inherited fields.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    public static SkyWidget widget() {
        // Assumes the widget is the applet's first child.
        return (SkyWidget) applet.getComponent(0);
    }

    public static void press(int x, int y) throws Exception {
        SkyWidget widget = widget();
        // Handled on the event thread before this returns; no modifiers, one click.
        EventQueue.invokeAndWait(() -> widget.dispatchEvent(new MouseEvent(widget,
                MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, x, y, 1, false)));
    }

    /** The popup menu that the applet keeps in the named field, such as "objectsMenu". */
    public static PopupMenu menu(String name) throws Exception {
        return (PopupMenu) field(applet, name);
    }

    public static List<String> labels(String menu) throws Exception {
        List<String> labels = new ArrayList<>();
        PopupMenu popup = menu(menu);
        for (int i = 0; i < popup.getItemCount(); i++) {
            labels.add(popup.getItem(i).getLabel());
        }
        return labels;
    }

    /** Picks the item as a user's click does: a checkbox item toggles, then tells its listener. */
    public static void choose(String menu, String label) throws Exception {
        PopupMenu popup = menu(menu);
        MenuItem item = null;
        // No break: with duplicate labels the last match is picked.
        for (int i = 0; i < popup.getItemCount(); i++) {
            if (popup.getItem(i).getLabel().equals(label)) {
                item = popup.getItem(i);
            }
        }
        if (item == null) {
            fail(label + " is not in " + labels(menu));
        }
        // An effectively final copy for the lambda.
        MenuItem chosen = item;
        EventQueue.invokeAndWait(() -> {
            if (chosen instanceof CheckboxMenuItem) {
                CheckboxMenuItem box = (CheckboxMenuItem) chosen;
                // setState fires no item event, so the event is dispatched by hand after the flip
                // and carries the new state.
                box.setState(!box.getState());
                box.dispatchEvent(new ItemEvent(box, ItemEvent.ITEM_STATE_CHANGED, label,
                        box.getState() ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
            } else {
                chosen.dispatchEvent(new ActionEvent(chosen, ActionEvent.ACTION_PERFORMED, label));
            }
        });
    }

    public static int pixel(int x, int y) {
        // Row-major: with width 240, (3, 2) reads index 483. Bytes widen with their sign, so
        // numbers above 127 come back negative.
        return data.memoryImage.getImageArray()[y * data.memoryImage.getWidth() + x];
    }

    /** The places of the pixels of one colour number, as {x, y}. */
    public static List<int[]> find(int color) {
        List<int[]> found = new ArrayList<>();
        byte[] image = data.memoryImage.getImageArray();
        for (int i = 0; i < image.length; i++) {
            // Compared as a signed byte, so only colour numbers -128 to 127 can match.
            if (image[i] == color) {
                // Inverse of pixel: with width 240, index 483 gives {3, 2}.
                found.add(new int[] {i % data.memoryImage.getWidth(), i / data.memoryImage.getWidth()});
            }
        }
        return found;
    }

    /** How many pixels of the rectangle are not background. */
    public static int count(int x, int y, int width, int height) {
        int count = 0;
        // No bounds check: a rectangle past the right edge reads into the next row, and past the
        // bottom it throws.
        for (int i = x; i < x + width; i++) {
            for (int j = y; j < y + height; j++) {
                // Colour number 0 is the background.
                if (pixel(i, j) != 0) {
                    count++;
                }
            }
        }
        return count;
    }

    /** The colour that the window shows at a point, through the applet's colour model. */
    public static int rgb(int x, int y) throws Exception {
        int[] rgb = new int[1];
        // Grabs one pixel in the default RGB model; the mask drops alpha.
        new PixelGrabber(applet.imageBufferForStars, x, y, 1, 1, rgb, 0, 1).grabPixels();
        return rgb[0] & 0xffffff;
    }
}
