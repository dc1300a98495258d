package stubserver;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/** Tiny generated pictures for seed avatars and the GIF catalogue (no fonts, no files). */
public final class Images {
    private Images() {}

    /** A square avatar: background colour with a lighter disc. */
    public static byte[] avatarPng(int size, String hexColor) {
        return encode(picture(size, size, hexColor), "png");
    }

    /** A small GIF: the colour with a lighter disc. */
    public static byte[] gif(int width, int height, String hexColor) {
        return encode(picture(width, height, hexColor), "gif");
    }

    private static BufferedImage picture(int w, int h, String hexColor) {
        Color c = Color.decode(hexColor == null ? "#888888" : hexColor);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(c);
        g.fillRect(0, 0, w, h);
        g.setColor(c.brighter().brighter());
        int d = Math.min(w, h) / 2;
        g.fillOval((w - d) / 2, (h - d) / 2, d, d);
        g.dispose();
        return img;
    }

    private static byte[] encode(BufferedImage img, String format) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (!ImageIO.write(img, format, out)) throw new IOException("no writer for " + format);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
