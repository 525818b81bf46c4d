/*
 * Loads sky catalogs for the applet in the background. run first reads a "config" file from the
 * applet's code base, whose tokens come in pairs of file name and catalog class name. Each class
 * is built by reflection and handed to reportCatalog, which tells the applet which part of the
 * display to refresh. After that, run polls once a second without end, letting each
 * DynamicBinaryFileStarCatalog among SkyData's catalogs decide whether to load or unload its data.
 * The get methods load fixed data files directly and trigger the matching refresh.
 */
package ellefen.controller;

import java.io.InputStream;
import java.io.StreamTokenizer;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;

import ellefen.gui.ElleFenApplet;
import ellefen.model.Catalog;
import ellefen.model.EyepeaceCatalog;
import ellefen.model.LineCatalog;
import ellefen.model.NameCatalog;
import ellefen.model.ObjectCatalog;
import ellefen.model.SkyData;
import ellefen.model.StarCatalog;
import ellefen.model.binaryfilecatalog.DynamicBinaryFileStarCatalog;
import ellefen.model.filecatalog.FileEyepeaceCatalog;
import ellefen.model.filecatalog.FileLineCatalog;
import ellefen.model.filecatalog.FileNameCatalog;
import ellefen.model.filecatalog.FileObjectCatalog;
import ellefen.model.filecatalog.FileStarCatalog;

public class LoadThread implements Runnable {
    private ElleFenApplet theApp;

    /**
     * A failure building one catalog is printed and skipped, so the remaining config entries still
     * load; a failure opening or reading the file ends the loop, and the stream is closed in
     * finally.
     */
    private void getConfigFile() {
        InputStream is = null;

        try {
            URL url = new URL(theApp.getCodeBase(), "config");
            URLConnection conn = url.openConnection();

            conn.connect();
            is = conn.getInputStream();
            StreamTokenizer st = new StreamTokenizer(is);
            // File names may lie in subfolders, so '/' is part of a word and starts no comment.
            st.wordChars('/', '/');
            int index = 0;
            String fileName = "";
            String className;
            Class catalogClass;

            // StreamTokenizer puts only words and quoted strings in sval, so file names that parse
            // as numbers give null there; a lone "-" comes as the ordinary char '-'.
            while (st.nextToken() != StreamTokenizer.TT_EOF) {
                if (index == 0) {
                    fileName = st.ttype == '-' ? "-" : st.sval;
                } else if (index == 1) {
                    className = st.sval;

                    try {
                        // The class named in config must be fully qualified and must offer a
                        // public no-argument constructor for "-" entries, or a public (URL,
                        // SkyData) constructor otherwise.
                        catalogClass = Class.forName(className);
                        Catalog catalog = null;

                        if (fileName.equals("-")) {
                            catalog = (Catalog) catalogClass.newInstance();
                        } else {
                            url = new URL(theApp.getCodeBase(), fileName);

                            catalog = (Catalog) catalogClass.getConstructor(new Class[]{
                                    URL.class, SkyData.class}).newInstance(new Object[]{
                                        url, theApp.skyData});
                        }

                        reportCatalog(catalog);

                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Set to -1 so the increment below brings it back to 0. For example,
                    // "data/a.dat ellefen.X - ellefen.Y" builds two catalogs, the second with no
                    // file.
                    index = -1;
                }

                index++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The dynamic star catalog is tested before StarCatalog, so it never triggers updateStars even
     * if it is also a StarCatalog. Catalog types not listed here are ignored.
     */
    private void reportCatalog(Catalog catalog) {
        if (catalog instanceof ObjectCatalog) {
            theApp.updateObjects((ObjectCatalog) catalog);
        } else if (catalog instanceof DynamicBinaryFileStarCatalog) {
            // loaded and unloaded on demand in run()
        } else if (catalog instanceof StarCatalog) {
            theApp.updateStars();
        } else if (catalog instanceof NameCatalog) {
            theApp.updateNames();
            theApp.pixelsChanged();
        } else if (catalog instanceof EyepeaceCatalog) {
            theApp.updateEyepeaces();
        } else if (catalog instanceof LineCatalog) {
            theApp.pixelsChanged();
        }
    }

    public LoadThread(ElleFenApplet theApp) {
        this.theApp = theApp;
    }

    /**
     * A malformed URL is only printed, and the applet is then not updated.
     */
    public void getObjects() {
        String url = "data/objects.dat";

        try {
            FileObjectCatalog catalog = new FileObjectCatalog(new URL(theApp.getCodeBase(), url),
                    theApp.skyData);

            theApp.updateObjects(catalog);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    public void getStdLines() {
        String url = "data/lines.dat";

        try {
            // The catalog is not kept here; it is only constructed with the shared SkyData before
            // the view is redrawn.
            new FileLineCatalog(new URL(theApp.getCodeBase(), url), theApp.skyData);

            theApp.pixelsChanged();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    public void getConsts() {
        String url = "data/averagebdys.dat";

        try {
            new FileNameCatalog(new URL(theApp.getCodeBase(), url), theApp.skyData);

            theApp.pixelsChanged();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * i picks the file, e.g. i = 3 reads data/sky2000-3.dat.
     */
    public void getData(int i) {
        String url = "data/sky2000-" + i + ".dat";

        try {
            new FileStarCatalog(new URL(theApp.getCodeBase(), url), theApp.skyData);

            theApp.updateStars();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    public void getEyepeases() {
        String url = "data/eyepeaces.dat";

        try {
            new FileEyepeaceCatalog(new URL(theApp.getCodeBase(), url), theApp.skyData);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        // Unlike the other loaders, this refresh runs even when building the URL failed.
        theApp.updateEyepeaces();
    }

    /**
     * The config is read once before the loop. An interrupt only cuts a sleep short, and the loop
     * never exits.
     */
    public void run() {
        getConfigFile();

        for (;;) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }

            // The catalogs are enumerated afresh on each pass, so catalogs added later are checked
            // too.
            Enumeration catalogs = theApp.skyData.getCatalogs();

            while (catalogs.hasMoreElements()) {
                Catalog catalog = (Catalog) catalogs.nextElement();

                if (catalog instanceof DynamicBinaryFileStarCatalog) {
                    ((DynamicBinaryFileStarCatalog) catalog).checkLoadOrUnload(theApp.skyData);
                }
            }
        }
    }

}
