package ellefen.gui;

/**
 * Supplies pixel data as byte arrays for arrows, ASCII glyphs, buttons and star markers, plus a
 * palette split into red, green and blue tables with a selectable color index.
 */
public interface Images {
    byte[] getUpImage();
    byte[] getDownImage();
    byte[] getLeftImage();
    byte[] getRightImage();

    byte[][] getAsciiImages();

    byte[] getButtonE();
    byte[] getButtonO();
    byte[] getButtonI();
    byte[] getButtonS();
    byte[] getButtonM();
    byte[] getButtonF();
    int getButtonSize();

    byte[][] getStars();

    // Colors
    int getColorIndex();
    void setColorIndex(int colorIndex);
    int getColorCount();
    byte[] getRedColor();
    byte[] getGreenColor();
    byte[] getBlueColor();
}
