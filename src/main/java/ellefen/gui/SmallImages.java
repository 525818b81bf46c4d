package ellefen.gui;

/**
 * Bitmaps and palette for a small screen: 10 pixel buttons and arrows, a font of 3 by 5 pixels
 * with one row below the line for descenders, and images for the brightest stars.
 */
public class SmallImages implements Images {
    private static final int BUTTON_SIZE = 10;

    /**
     * The glyphs of the characters 32 to 126, five hex digits each: 18 bits, three a row from the
     * top row down, the leftmost pixel in the highest bit.
     */
    private static final String FONT =
            "00000124102d0002fbe81e4f02150815558120000a488224a00554002e800001400e000001009520"
            + "3db78164b831538314702de483cc701cf78394903df783de7002080020a00a888071c0222a031410"
            + "15f1815f6835d701c91835b703cd383cd201cb582df683a4b8093502dd68249382ff6835b6815b50"
            + "35d2015b9835d681c4703a4902db782da902dfe82d5682d490395383493024448192581500000007"
            + "2200003b5826b70039180bb5802f180ae9003ace26b68104900826a25da8324b807f6806b6802b50"
            + "06b7403b5903920038701748805b5805b5005bf8054a805ace073380ac8812490226a006600";

    /**
     * Indexed by character code, so only codes 0 to 126 have a glyph; each is 3 wide and 6 high,
     * the sixth row for descenders.
     */
    private static final byte[][] asciiImages = new byte[127][];

    static {
        for (int c = 0; c < asciiImages.length; c++) {
            asciiImages[c] = newImage(3, 6);

            // Control characters get a filled box; they are not expected in names.
            int bits = c < 32 ? 0x3fff8 : Integer.parseInt(FONT.substring((c - 32) * 5,
                    (c - 32) * 5 + 5), 16);

            // Bit 17 - i lights pixel i, at row i / 3 and column i % 3: 0x20000 is the top left
            // pixel, 0x1 the bottom right. 0x3fff8 sets the top 15 bits, so the box fills five
            // rows and leaves the descender row blank.
            for (int i = 0; i < 18; i++) {
                if ((bits & (1 << (17 - i))) != 0) {
                    // Set pixels take palette entry 4, a mid grey; the others stay 0, the
                    // background.
                    asciiImages[c][2 + i] = 4;
                }
            }
        }
    }

    private static final byte[] upImage = arrow(false, false);
    private static final byte[] downImage = arrow(false, true);
    private static final byte[] leftImage = arrow(true, false);
    private static final byte[] rightImage = arrow(true, true);

    /**
     * Static fields start in text order, so the buttons must stay below the block that fills
     * asciiImages; above it they would read null glyphs.
     */
    private static final byte[] buttonM = button('M');
    private static final byte[] buttonE = button('E');
    private static final byte[] buttonO = button('O');
    private static final byte[] buttonS = button('S');
    private static final byte[] buttonF = button('F');
    private static final byte[] buttonI = button('I');

    /**
     * One image per magnitude class, from class 0 (brighter than -1) to class 4 (2 to 3); fainter
     * classes are single pixels.
     */
    private static final byte[][] stars = {
        {5, 5, 0, 3, 2, 3, 0, 3, 2, 1, 2, 3, 2, 1, 1, 1, 2, 3, 2, 1, 2, 3, 0, 3, 2, 3, 0},
        {5, 5, 0, 0, 3, 0, 0, 0, 2, 1, 2, 0, 3, 1, 1, 1, 3, 0, 2, 1, 2, 0, 0, 0, 3, 0, 0},
        {3, 3, 2, 1, 2, 1, 1, 1, 2, 1, 2},
        {3, 3, 0, 2, 0, 2, 1, 2, 0, 2, 0},
        {3, 3, 0, 3, 0, 3, 1, 3, 0, 3, 0}
    };

    /**
     * Red, green and blue of the palette entries 0 to 11: the black background, greys rising to
     * white, then red for names and green for objects.
     */
    private static final int[][] colors = {
        {0, 0, 0}, {40, 40, 40}, {64, 64, 64}, {88, 88, 88}, {112, 112, 112},
        {136, 136, 136}, {160, 160, 160}, {192, 192, 192}, {224, 224, 224}, {255, 255, 255},
        {255, 0, 0}, {0, 255, 0}
    };

    /**
     * Entry 12, the constellation line colour, for each colour set: bright, medium and dark lines.
     */
    private static final int[][] lineColors = {
        {96, 96, 255}, {48, 48, 176}, {24, 24, 96}
    };

    /**
     * Picks a row of lineColors; palette() indexes with it unchecked, so it must stay from 0 to
     * getColorCount() - 1.
     */
    private int colorIndex = 0;

    /**
     * Layout: width, height, then the pixels row by row, so pixel (x, y) is at 2 + y * width + x.
     * A byte holds at most 127, so larger sizes would read back negative.
     */
    private static byte[] newImage(int width, int height) {
        byte[] image = new byte[2 + width * height];

        image[0] = (byte) width;
        image[1] = (byte) height;
        return image;
    }

    /**
     * A triangle pointing up, 8 pixels wide at its base, mirrored to point down and turned on its
     * side to point left or right.
     */
    private static byte[] arrow(boolean turned, boolean mirrored) {
        byte[] image = newImage(BUTTON_SIZE, BUTTON_SIZE);

        for (int row = 0; row < 4; row++) {
            // Up uses rows 3 to 6 with the point on row 3; mirrored, row 0 goes to row 6.
            int y = mirrored ? BUTTON_SIZE - 4 - row : row + 3;

            // Each row is 2 pixels wider than the last: 2, 4, 6, 8, from columns 4 to 5 out to 1
            // to 8.
            for (int x = 4 - row; x <= 5 + row; x++) {
                if (turned) {
                    // Swapping x and y turns the up arrow to point left and the down arrow to
                    // point right.
                    image[2 + x * BUTTON_SIZE + y] = 2;
                } else {
                    image[2 + y * BUTTON_SIZE + x] = 2;
                }
            }
        }
        return image;
    }

    /**
     * A framed square with the letter's glyph in the middle.
     */
    private static byte[] button(char letter) {
        byte[] image = newImage(BUTTON_SIZE, BUTTON_SIZE);

        for (int i = 0; i < BUTTON_SIZE; i++) {
            image[2 + i] = 2;
            image[2 + (BUTTON_SIZE - 1) * BUTTON_SIZE + i] = 2;
            image[2 + i * BUTTON_SIZE] = 2;
            image[2 + i * BUTTON_SIZE + BUTTON_SIZE - 1] = 2;
        }

        // Only the first 15 glyph pixels, the five rows above the descender row, go into rows 2 to
        // 6 and columns 4 to 6.
        for (int i = 0; i < 15; i++) {
            image[2 + (i / 3 + 2) * BUTTON_SIZE + i % 3 + 4] = asciiImages[letter][2 + i];
        }
        return image;
    }

    /**
     * The palette entries of one colour component, 0 red, 1 green, 2 blue, in the current set.
     */
    private byte[] palette(int component) {
        // A new 13 entry array on each call, entry 12 the line colour of the current set. Values
        // above 127 wrap in a byte: 255 is stored as -1, so readers mask with 255.
        byte[] palette = new byte[colors.length + 1];

        for (int i = 0; i < colors.length; i++) {
            palette[i] = (byte) colors[i][component];
        }
        palette[colors.length] = (byte) lineColors[colorIndex][component];
        return palette;
    }

    /**
     * These getters hand out the shared static arrays, so writing into one changes it for every
     * caller.
     */
    public byte[] getUpImage() {
        return upImage;
    }

    public byte[] getDownImage() {
        return downImage;
    }

    public byte[] getLeftImage() {
        return leftImage;
    }

    public byte[] getRightImage() {
        return rightImage;
    }

    public byte[][] getAsciiImages() {
        return asciiImages;
    }

    public byte[] getButtonE() {
        return buttonE;
    }

    public byte[] getButtonO() {
        return buttonO;
    }

    public byte[] getButtonI() {
        return buttonI;
    }

    public byte[] getButtonS() {
        return buttonS;
    }

    public byte[] getButtonM() {
        return buttonM;
    }

    public byte[] getButtonF() {
        return buttonF;
    }

    public int getButtonSize() {
        return BUTTON_SIZE;
    }

    public byte[][] getStars() {
        return stars;
    }

    public int getColorIndex() {
        return colorIndex;
    }

    public void setColorIndex(int colorIndex) {
        this.colorIndex = colorIndex;
    }

    public int getColorCount() {
        return lineColors.length;
    }

    public byte[] getRedColor() {
        return palette(0);
    }

    public byte[] getGreenColor() {
        return palette(1);
    }

    public byte[] getBlueColor() {
        return palette(2);
    }
}
