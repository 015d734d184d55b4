package com.dradelix.animemaker.imagetogif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;

/**
 * Reads a written GIF back with javax.imageio and checks what every saved GIF must hold.
 */
class Gifs {

    /** A looping GIF89a of frameCount frames, each shown delayMs, no two alike; returns them. */
    static List<BufferedImage> check(File file, int frameCount, int delayMs) throws Exception {
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(text.startsWith("GIF89a"));
        assertTrue(text.contains("NETSCAPE2.0"));
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        reader.setInput(ImageIO.createImageInputStream(file));
        assertEquals(frameCount, reader.getNumImages(true));
        List<BufferedImage> frames = new ArrayList<>();
        List<int[]> pixels = new ArrayList<>();
        for (int i = 0; i < frameCount; i++) {
            IIOMetadataNode root = (IIOMetadataNode) reader.getImageMetadata(i)
                    .getAsTree("javax_imageio_gif_image_1.0");
            IIOMetadataNode control = (IIOMetadataNode) root
                    .getElementsByTagName("GraphicControlExtension").item(0);
            assertEquals(delayMs, 10 * Integer.parseInt(control.getAttribute("delayTime")));
            BufferedImage frame = reader.read(i);
            int[] rgb = frame.getRGB(0, 0, frame.getWidth(), frame.getHeight(), null, 0,
                    frame.getWidth());
            for (int[] earlier : pixels) {
                assertFalse(Arrays.equals(earlier, rgb));
            }
            pixels.add(rgb);
            frames.add(frame);
        }
        return frames;
    }

    /** True when the two colours differ by little in each channel, as palette quantizing does. */
    static boolean near(int expected, int actual) {
        for (int shift = 0; shift < 24; shift += 8) {
            if (Math.abs((expected >> shift & 0xFF) - (actual >> shift & 0xFF)) > 40) {
                return false;
            }
        }
        return true;
    }
}
