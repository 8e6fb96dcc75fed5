/*
 * Part of the stand-in for the app's service backend (stubs/server): the images and media files
 * the configuration and publish points name, generated when asked for - a solid PNG (a team's
 * colour for a team logo) and a short WAV tone for every stream.
 */
package com.garlavo.stubserver;

import com.garlavo.stubserver.StubServer.Reply;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

final class Media {

    static final int SAMPLE_RATE = 8000;

    private Media() {
    }

    /** images/{kind}/.../{name}.png: team logos take the team's colour, other images one from the name. */
    static Reply image(Data data, String path) {
        if (!path.toLowerCase(Locale.US).endsWith(".png") && !path.toLowerCase(Locale.US).endsWith(".jpg")) {
            return Reply.status(404, "no image: " + path);
        }
        String file = path.substring(path.lastIndexOf('/') + 1);
        String name = file.substring(0, file.lastIndexOf('.'));
        boolean team = path.startsWith("teams/");
        Color color;
        Map<String, Object> teamData = team ? data.team(name) : null;
        if (team && teamData == null) return Reply.status(404, "no team: " + name);
        if (teamData != null) {
            color = Color.decode(Data.string(teamData.get("color")));
        } else {
            color = Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.75f);
        }
        int width = team ? 96 : 256;
        int height = team ? 96 : 144;
        return Reply.bytes("image/png", png(width, height, color));
    }

    static byte[] png(int width, int height, Color color) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** media/{name}.wav: two seconds of a tone whose pitch comes from the stream's name. */
    static Reply media(String path) {
        if (!path.endsWith(".wav")) return Reply.status(404, "no media: " + path);
        String name = path.substring(0, path.length() - 4);
        double frequency = 220 + (name.hashCode() & 0x1ff);
        return Reply.bytes("audio/wav", wav(frequency, 2));
    }

    /** A 16-bit mono PCM WAV file. */
    static byte[] wav(double frequency, int seconds) {
        int samples = SAMPLE_RATE * seconds;
        int dataSize = samples * 2;
        ByteArrayOutputStream out = new ByteArrayOutputStream(44 + dataSize);
        writeAscii(out, "RIFF");
        writeInt(out, 36 + dataSize);
        writeAscii(out, "WAVE");
        writeAscii(out, "fmt ");
        writeInt(out, 16);
        writeShort(out, 1);
        writeShort(out, 1);
        writeInt(out, SAMPLE_RATE);
        writeInt(out, SAMPLE_RATE * 2);
        writeShort(out, 2);
        writeShort(out, 16);
        writeAscii(out, "data");
        writeInt(out, dataSize);
        for (int i = 0; i < samples; i++) {
            writeShort(out, (int) (Math.sin(2 * Math.PI * frequency * i / SAMPLE_RATE) * 8000));
        }
        return out.toByteArray();
    }

    private static void writeAscii(ByteArrayOutputStream out, String s) {
        for (int i = 0; i < s.length(); i++) out.write(s.charAt(i));
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v);
        out.write(v >> 8);
        out.write(v >> 16);
        out.write(v >> 24);
    }

    private static void writeShort(ByteArrayOutputStream out, int v) {
        out.write(v);
        out.write(v >> 8);
    }
}
