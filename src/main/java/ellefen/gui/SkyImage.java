/*
 * Holds the sky view as an indexed pixel buffer, one byte per pixel in row-major order. Drawing
 * methods write palette indices into it, and mirroring is applied when a point is turned into an
 * index. Glyphs and icons come from an Images set whose arrays begin with width and height bytes.
 * Their nonzero values are mapped through the static colorMap, which the set text methods switch.
 * setSize must run before any drawing, because it allocates the buffer.
 */
package ellefen.gui;

public class SkyImage {
    private byte[] matrix;
    private int width;
    private int height;
    private Images images;

    private boolean horizontalMirror = false;

    private boolean verticalMirror = false;

    public void setVerticalMirror(boolean v) {
        verticalMirror = v;
    }

    public void setHorizontalMirror(boolean v) {
        horizontalMirror = v;
    }

    /**
     * Example: with width 240, x 10 becomes 230 when mirrored.
     */
    public int correctX(int x) {
        if (horizontalMirror) {
            return width - x;
        } else {
            return x;
        }
    }

    public int correctY(int y) {
        if (verticalMirror) {
            return height - y;
        } else {
            return y;
        }
    }

    /**
     * Created on first use.
     */
    public Images getImages() {
        if (images == null) {
            images = new SmallImages();
        }

        return images;
    }

    /**
     * Indexed by a glyph's byte value. Values 1 to 3 map alike in every text map; only value 4
     * differs between the maps (9, 10, 11).
     */
    private static final byte[] colorMap_WhiteText = {
        0, 9, 7, 5, 9
    };
    private static final byte[] colorMap_RedText = {
        0, 9, 7, 5, 10
    };
    private static final byte[] colorMap_GreenText = {
        0, 9, 7, 5, 11
    };



    public final void setRedText() {
        colorMap = colorMap_RedText;
    }

    public final void setGreenText() {
        colorMap = colorMap_GreenText;
    }

    public final void setWhiteText() {
        colorMap = colorMap_WhiteText;
    }

    public final byte[] getImageArray() {
        return matrix;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    /**
     * Returns without drawing if the start point lies outside 0..width by 0..height. Zero bytes
     * are transparent. Byte i is placed at row (i-2)/im[0] and column (i-2)%im[0] from the start:
     * with im[0] = 3, i = 7 lands at row 1, column 2. Pixels beyond either end of the buffer are
     * dropped.
     */
    public final void drawImage(byte[] im, int x, int y) {
        if (x < 0 || x > width || y < 0 || y > height) {
            return;
        }

        int index = indexOfPoint(x, y);

        for (int i = 2; i < im.length; i++) {
            byte b = im[i];

            if (b != 0) {
                int pixel = index + (i - 2) / im[0] * width + (i - 2) % im[0];

                if ((pixel > 0) && (pixel < matrix.length)) {
                    matrix[pixel] = colorMap[b];
                }
            }
        }
    }

    public final void drawText(String text, int x, int y) {
        byte[] img;

        // Characters outside 0..126 use glyph 0. Each glyph advances by its width plus 1, leftward
        // under horizontal mirroring. A glyph that would cross the edge is skipped without moving
        // x, so a later, narrower glyph may still be drawn.
        for (int i = 0; i < text.length(); i++) {
            int c = text.charAt(i);

            if (c < 0 || c >= 127) {
                c = 0;
            }

            img = getImages().getAsciiImages()[c];

            if (horizontalMirror) {
                if ((x - img[0]) > 0) {
                    drawImage(img, x, y);
                    x = x - img[0] - 1;
                }
            } else {
                if ((x + img[0]) < width) {
                    drawImage(img, x, y);
                    x = x + img[0] + 1;
                }
            }
        }
    }

    /**
     * Allocates a fresh zeroed buffer, discarding the old contents.
     */
    public final void setSize(int newWidth, int newHeight) {
        width = newWidth;
        height = newHeight;
        matrix = new byte[width * height];
    }

    public final void clear() {
        for (int i = 0; i < matrix.length; i++) {
            matrix[i] = 0;
        }
    }

    /**
     * Example with width 240, height 200 and point (10, 5): plain gives 1210, horizontal mirror
     * gives 1429, vertical mirror gives 46570.
     */
    private final int indexOfPoint(int x, int y) {
        if (horizontalMirror == false && verticalMirror == false) {
            return (width * y + x);
        } else if (horizontalMirror == true && verticalMirror == false) {
            return (width * y + width - x - 1);
        } else if (horizontalMirror == false && verticalMirror == true) {
            return (width * (height - y - 1) + x);
        } else {
            return (width * (height - y - 1) + width - x - 1);
        }
    }

    /**
     * The test is strict, so row 0 and column 0 count as not visible.
     */
    public final boolean visibiblePoint(int x, int y) {
        if (x > 0 && y > 0 && x < width && y < height) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only raises a pixel's value, keeping the larger index already there; index 0 is never
     * written.
     */
    public final void set(int x, int y, byte color) {
        int index = indexOfPoint(x, y);

        if (index > 0 && index < matrix.length) {
            if (matrix[index] < color) {
                matrix[index] = color;
            }
        }
    }

    /**
     * Approximates the circle with an octagon whose diagonal vertices sit at radius/sqrt(2),
     * truncated: radius 30 gives p = 21.
     */
    public final void drawCircle(int xmid, int ymid, int radius, byte color) {
        int p = (int) Math.sqrt((double) radius * radius / 2.0);

        drawLine(xmid - radius, ymid, xmid - p, ymid + p, color);
        drawLine(xmid - p, ymid + p, xmid, ymid + radius, color);
        drawLine(xmid, ymid + radius, xmid + p, ymid + p, color);
        drawLine(xmid + p, ymid + p, xmid + radius, ymid, color);
        drawLine(xmid + radius, ymid, xmid + p, ymid - p, color);
        drawLine(xmid + p, ymid - p, xmid, ymid - radius, color);
        drawLine(xmid, ymid - radius, xmid - p, ymid - p, color);
        drawLine(xmid - p, ymid - p, xmid - radius, ymid, color);
    }

    /**
     * Joins the four corners with drawLine, so the box inherits its edge and endpoint rules.
     */
    public final void drawBox(int xFrom, int yFrom, int xTo, int yTo, byte color) {
        drawLine(xFrom, yFrom, xTo, yFrom, color);
        drawLine(xFrom, yFrom, xFrom, yTo, color);
        drawLine(xTo, yFrom, xTo, yTo, color);
        drawLine(xFrom, yTo, xTo, yTo, color);
    }

    /**
     * Static, so the chosen text color is shared by every SkyImage and stays until another set
     * call.
     */
    public static byte[] colorMap;

    /**
     * Steps one pixel at a time along the longer axis and moves the other coordinate by the float
     * slope. The endpoint itself is not drawn, and a zero-length line draws nothing. Example:
     * (0,0) to (4,2) gives step 0.5 and pixels (0,0), (1,0), (2,1), (3,1). Unlike set, a pixel is
     * overwritten whatever value it held.
     */
    public final void drawLine(int xFrom, int yFrom, int xTo, int yTo, byte color) {
        float step;
        int dx = 0, dy = 0, delta_x = 0, delta_y = 0;

        if (xFrom > xTo) {
            dx = xFrom - xTo;
            delta_x = -1;
        } else {
            dx = xTo - xFrom;
            delta_x = 1;
        }

        if (yFrom > yTo) {
            dy = yFrom - yTo;
            delta_y = -1;
        } else {
            dy = yTo - yFrom;
            delta_y = 1;
        }

        if (dx > dy) {
            step = (float) dy / (float) dx * delta_y;

            float y = yFrom;
            for (int x = xFrom; x != xTo; x += delta_x) {
                if (x > 0 && x < width && y > 0 && y < height) {
                    matrix[indexOfPoint(x, (int) y)] = color;
                }

                y += step;
            }
        } else {
            step = (float) dx / (float) dy * delta_x;

            float x = xFrom;
            for (int y = yFrom; y != yTo; y += delta_y) {
                if (x > 0 && x < width && y > 0 && y < height) {
                    matrix[indexOfPoint((int) x, y)] = color;
                }

                x += step;
            }
        }
    }

    /**
     * When a glyph does not fit, x returns to startx and y moves down by the glyph height plus 1;
     * starting at y 9 with 7-pixel glyphs, the second line lands at y 17.
     */
    public final void drawTextWithBreak(String text, int startx, int starty) {
        byte[] img;
        int x = startx;
        int y = starty;

        for (int i = 0; i < text.length(); i++) {
            int c = text.charAt(i);

            if (c < 0 || c >= 127) {
                c = 0;
            }

            img = getImages().getAsciiImages()[c];

            // wrap to the next line when the glyph does not fit before the edge it runs to
            if (horizontalMirror ? (x - img[0]) <= 0 : (x + img[0]) >= width) {
                x = startx;
                y = y + 1 + img[1];
            }

            if (horizontalMirror) {
                if ((x - img[0]) > 0) {
                    drawImage(img, x, y);
                    x = x - img[0] - 1;
                }
            } else {
                if ((x + img[0]) < width) {
                    drawImage(img, x, y);
                    x = x + img[0] + 1;
                }
            }
        }
    }
}
