package ellefen;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import ellefen.controller.ElleFenAppletStub;
import ellefen.gui.ElleFenApplet;

/**
 * Standalone launcher that hosts the applet in a Frame and stands in for the browser; the static
 * fields are read by the applet stub.
 */
public class ElleFen implements WindowListener {
    public static Frame myFrame;
    public static String configurationPath;
    public static String magLimit;
    public static ElleFenApplet myApplet;

    /**
     * Starts the application.
     */
    public static void main(String args[]) {

        // Get the configuration path
        configurationPath = System.getProperty("user.dir") + "/";

        // Default magnitude limit, passed to the applet as the "magLimit" parameter; a second
        // argument replaces it.
        magLimit = "20";

        if (args.length > 0) {
            // Used as given, so a path argument needs its own trailing "/" for relative data URLs
            // to resolve inside it.
            configurationPath = args[0];
        }

        if (args.length > 1) {
            magLimit = args[1];
        }

        // Create an instance of the applet
        myApplet = new ElleFenApplet();

        // Create a frame to show it in
        myFrame = new Frame("ElleFen");

        // Listen to the windowClosing event so we can
        // exit the program when the window is closed
        myFrame.addWindowListener(new ElleFen());

        // Give the applet a stub so that it can do some
        // of the work that would normally be done by
        // the web browser
        myApplet.setStub(new ElleFenAppletStub());

        // Add the applet to the frame
        myFrame.add(myApplet, BorderLayout.CENTER);

        // And display everything
        myApplet.init();
        // setBounds after pack overrides the packed size with a fixed 242x282 window at the
        // origin.
        myFrame.pack();
        myFrame.setBounds(0, 0, 242, 282);
        myFrame.show();
    }

    public void windowActivated(WindowEvent e) {
    }

    public void windowClosed(WindowEvent e) {
        // Closing or disposing the window ends the whole process, including the loader thread.
        System.exit(1);
    }

    public void windowClosing(WindowEvent e) {
        System.exit(1);
    }

    public void windowDeactivated(WindowEvent e) {
    }

    public void windowDeiconified(WindowEvent e) {
    }

    public void windowIconified(WindowEvent e) {
    }

    public void windowOpened(WindowEvent e) {
        // start() runs only once the window has opened, after init() in main.
        myApplet.start();
    }
}
