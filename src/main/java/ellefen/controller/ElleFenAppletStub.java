/*
 * Lets the applet run inside a plain frame instead of a browser. Code base and document base both
 * point at the configuration directory chosen at startup. Parameters come from fixed values, plus
 * the magnitude limit given on the command line.
 */
package ellefen.controller;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;

import ellefen.ElleFen;

public class ElleFenAppletStub implements AppletStub  {


    public void appletResize(int width, int height) {
    }

    public AppletContext getAppletContext() {
        // We don't implement this, so return null
        return null;
    }

    public URL getCodeBase() {
        // Return the configuration directory
        try {
            // The default path ends in '/', which matters because relative names such as config
            // are resolved against the part of this URL up to its last '/'.
            return new URL("file:" + ElleFen.configurationPath);
        }
        catch (Exception e) {
            return null;
        }
    }

    public URL getDocumentBase() {
        // Return the configuration directory
        try {
            return new URL("file:" + ElleFen.configurationPath);
        }
        catch (Exception e) {
            return null;
        }
    }

    /**
     * Any name other than the five listed here yields null.
     */
    public String getParameter(String name) {
        // Return the value of the applet parameter
        if (name.equals("ra")) {
            return "4.46666667";
        }

        if ("dec".equals(name)) {
            return "16.0833333";
        }

        if ("angle".equals(name)) {
            return "120.0";
        }

        if ("speed".equals(name)) {
            return "10";
        }

        if ("magLimit".equals(name)) {
            return ElleFen.magLimit;
        }

        return null;
    }

    public boolean isActive() {
        return true;
    }

}
