package app;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class ImageResources {
    public static Image transImage;
    public static Image notesImage;
    public static Image iconImage;

    public ImageResources() {
        try {
            notesImage = Image.createImage("/notes.png");
            transImage = Image.createImage("/trans.png");
            iconImage = Image.createImage("/icon_30x30.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static Image scaleImage(final Image source, final int targetWidth,
                                   final int targetHeight) {
        if (source == null) {
            return Image.createImage(targetWidth, targetHeight);
        }
        final int sourceHeight = source.getHeight();
        final int sourceWidth = source.getWidth();
        if (sourceHeight == targetHeight && sourceWidth == targetWidth) {
            return source;
        }
        final int h2 = targetHeight;
        final int w2 = targetWidth;
        final Image image = source;
        final int width = image.getWidth();
        final int w3 = image.getWidth();
        final int h3 = image.getHeight();
        final int[] rgbdata = new int[w3 * h3];
        image.getRGB(rgbdata, 0, width, 0, 0, w3, h3);
        final int[] rgbimage = new int[w2 * h2];
        for (int y2 = 0; y2 < h2; ++y2) {
            final int rowOffset = y2 * w2;
            final int sourceRowOffset = y2 * h3 / h2 * width;
            for (int x2 = 0; x2 < w2; ++x2) {
                rgbimage[rowOffset + x2] = rgbdata[sourceRowOffset + x2 * w3 / w2];
            }
        }
        final Image imageRGB = Image.createRGBImage(rgbimage, w2, h2, true);
        return imageRGB;
    }
}
