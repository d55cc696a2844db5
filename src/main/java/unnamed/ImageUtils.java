package unnamed;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * Shared helpers: the MIDlet's manifest values, text wrapping, image scaling, percentages, random
 * numbers and atan2, which CLDC 1.1 lacks.
 */
public final class ImageUtils
{
    public static String appVersion;
    public static String vendor;
    public static String appName;
    public static String smid;
    public static String statsFlag;
    public static String iof;
    public static int smAppId;

    private static Random random = new Random();

    /**
     * Packs the words greedily into lines no wider than width; a word wider than width stands
     * alone on its line.
     */
    public static String[] wrapText(String text, Font font, int width) {
        Vector lines = new Vector();
        String line = "";
        int start = 0;
        // start = end + 1 steps over the space. Runs of spaces give empty words, which are
        // skipped, so they collapse to one.
        while (start < text.length()) {
            int end = text.indexOf(' ', start);
            if (end == -1) {
                end = text.length();
            }
            String word = text.substring(start, end);
            start = end + 1;
            if (word.length() == 0) {
                continue;
            }
            // The first word of a line goes in without a width check, so an over-wide word stands
            // alone.
            if (line.length() == 0) {
                line = word;
            } else if (font.stringWidth(line + " " + word) <= width) {
                line = line + " " + word;
            } else {
                lines.addElement(line);
                line = word;
            }
        }
        // Empty or all-space text gives an empty array.
        if (line.length() > 0) {
            lines.addElement(line);
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    /**
     * Nearest-neighbour copy of src at the given size, keeping transparency.
     */
    public static Image scaleImage(Image src, int width, int height) {
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        int[] srcPixels = new int[srcWidth * srcHeight];
        src.getRGB(srcPixels, 0, srcWidth, 0, 0, srcWidth, srcHeight);
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            // Integer division picks the source row. For example, scaling 10 rows to 5, y = 3
            // reads row 3 * 10 / 5 = 6. The result always stays below srcHeight.
            int srcRow = (y * srcHeight / height) * srcWidth;
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = srcPixels[srcRow + x * srcWidth / width];
            }
        }
        return Image.createRGBImage(pixels, width, height, true);
    }

    public static Image resizeImage(Image src, int width, int height) {
        return scaleImage(src, width, height);
    }

    public static int percent(int value, int percent) {
        // Multiplies before dividing so small percents survive, and the result truncates toward
        // zero: percent(50, 30) = 15, percent(5, 30) = 1.
        return value * percent / 100;
    }

    public static int percentOf(int value, int percent) {
        return percent(value, percent);
    }

    /**
     * A whole number from min up to but not including max.
     */
    public static int randomInt(int min, int max) {
        // max must exceed min, or nextInt throws IllegalArgumentException. For example,
        // randomInt(3, 6) gives 3, 4 or 5.
        return min + random.nextInt(max - min);
    }

    /**
     * The angle of (x, y) in radians, in (-PI, PI], as Math.atan2 gives it.
     */
    public static double atan2(double y, double x) {
        // Handled directly because y / x would be infinite or NaN here. (0, 0) gives 0.
        if (x == 0) {
            return y > 0 ? Math.PI / 2 : (y < 0 ? -Math.PI / 2 : 0);
        }
        // atan(z) = 2 atan(z / (1 + sqrt(1 + z * z))): three halvings bring z under tan(PI / 16),
        // where four terms of the series are exact to under a millionth of a radian.
        double z = Math.abs(y / x);
        for (int i = 0; i < 3; i++) {
            z = z / (1 + Math.sqrt(1 + z * z));
        }
        double z2 = z * z;
        // The factor 8 undoes the three halvings, since 2 * 2 * 2 = 8.
        double angle = 8 * z * (1 - z2 * (1.0 / 3 - z2 * (1.0 / 5 - z2 / 7)));
        // Mirrors into the left half-plane. With y = 0 and x < 0 this gives PI, keeping the range
        // (-PI, PI].
        if (x < 0) {
            angle = Math.PI - angle;
        }
        return y < 0 ? -angle : angle;
    }
}
