/*
 * Holds three shared images in static fields, loaded by the constructor, and scales images by
 * nearest-neighbour sampling. CalendarCanvas reads transImage and notesImage and resizes
 * notesImage through scaleImage. If loading fails, the error is printed and the fields that were
 * not reached stay null.
 */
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
        // With no source, a blank mutable image of the target size is returned. An image already
        // at the target size is returned as it is.
        if (source == null) {
            return Image.createImage(targetWidth, targetHeight);
        }
        final int sourceHeight = source.getHeight();
        final int sourceWidth = source.getWidth();
        if (sourceHeight == targetHeight && sourceWidth == targetWidth) {
            return source;
        }
        final int[] rgbdata = new int[sourceWidth * sourceHeight];
        source.getRGB(rgbdata, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
        final int[] rgbimage = new int[targetWidth * targetHeight];
        for (int y = 0; y < targetHeight; ++y) {
            final int rowOffset = y * targetWidth;
            // Each target pixel takes the source pixel at the proportional position. For example,
            // going from 20x10 to 10x5, target (3, 2) reads source column 6 and row 4.
            final int sourceRowOffset = y * sourceHeight / targetHeight * sourceWidth;
            for (int x = 0; x < targetWidth; ++x) {
                rgbimage[rowOffset + x] = rgbdata[sourceRowOffset + x * sourceWidth / targetWidth];
            }
        }
        // The alpha flag keeps the source's transparency in the result.
        return Image.createRGBImage(rgbimage, targetWidth, targetHeight, true);
    }
}
