// Stand-in part of the app's backend: makes the small files it serves (cover and avatar
// images, intro audio). Each name gives its own colour or tone, so different files differ.
package standin.backend;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

final class Media {
    private Media() {
    }

    /** A 64x64 PNG: a disc in a colour derived from the name on a darker ground. */
    static byte[] png(String name) throws IOException {
        int h = name.hashCode();
        Color c = Color.getHSBColor((h & 0xffff) / 65536f, 0.6f, 0.9f);
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(c.darker().darker());
        g.fillRect(0, 0, 64, 64);
        g.setColor(c);
        g.fillOval(8, 8, 48, 48);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** Half a second of a sine tone (220..880 Hz by name) as 16 kHz mono 16-bit WAV. */
    static byte[] wav(String name) {
        int rate = 16000;
        int samples = rate / 2;
        double freq = 220 + Math.floorMod(name.hashCode(), 661);
        int dataLen = samples * 2;
        byte[] b = new byte[44 + dataLen];
        putAscii(b, 0, "RIFF");
        putLe(b, 4, 36 + dataLen, 4);
        putAscii(b, 8, "WAVEfmt ");
        putLe(b, 16, 16, 4);
        putLe(b, 20, 1, 2);
        putLe(b, 22, 1, 2);
        putLe(b, 24, rate, 4);
        putLe(b, 28, rate * 2, 4);
        putLe(b, 32, 2, 2);
        putLe(b, 34, 16, 2);
        putAscii(b, 36, "data");
        putLe(b, 40, dataLen, 4);
        for (int i = 0; i < samples; i++) {
            int v = (int) (Math.sin(2 * Math.PI * freq * i / rate) * 8000);
            putLe(b, 44 + i * 2, v, 2);
        }
        return b;
    }

    private static void putAscii(byte[] b, int at, String s) {
        for (int i = 0; i < s.length(); i++) {
            b[at + i] = (byte) s.charAt(i);
        }
    }

    private static void putLe(byte[] b, int at, int v, int n) {
        for (int i = 0; i < n; i++) {
            b[at + i] = (byte) (v >> (8 * i));
        }
    }
}
