// Stand-in for the native BASS audio library (un4seen.com), which no package registry serves. Written from its
// callers in app.core. A BASSMIDI soundfont: the header of an SF2 file (name, presets from
// phdr, sample data size from smpl) or an SFZ file (its region samples); no audio is decoded.
package com.un4seen.bass;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class MidiFont
{
    String name;
    int samsize, samload;
    float volume = 1.0f;
    final ArrayList<int[]> presets = new ArrayList<>(); // {preset, bank}
    final ArrayList<String> presetNames = new ArrayList<>();

    /** Reads a font; null with the error code set when the file is missing or not a soundfont. */
    static MidiFont open(String path)
    {
        File file = new File(path == null ? "" : path);
        if (!file.isFile()) { BASS.setError(BASS.FILEOPEN); return null; }
        MidiFont font = new MidiFont();
        try
        {
            boolean read = path.toLowerCase().endsWith(".sfz") ? font.readSfz(file) : font.readSf2(file);
            if (read) { BASS.setError(BASS.OK); return font; }
        }
        catch (IOException e) { }
        BASS.setError(BASS.FILEFORM);
        return null;
    }

    private boolean readSf2(File file) throws IOException
    {
        // Only the chunk headers, the INAM name, the smpl size and the phdr presets are read. The
        // sample data itself is never loaded or decoded, whereas BASSMIDI loads a font's samples
        // to play them.
        try (RandomAccessFile f = new RandomAccessFile(file, "r"))
        {
            if (f.length() < 12 || !"RIFF".equals(id(f)) || !"sfbk".equals(id(f, 8))) return false;
            long end = Math.min(f.length(), 8 + u32(f, 4));
            boolean hasPresets = false;
            for (long pos = 12; pos + 12 <= end; pos += 8 + align(u32(f, pos + 4)))
            {
                if (!"LIST".equals(id(f, pos))) continue;
                long listEnd = Math.min(end, pos + 8 + u32(f, pos + 4));
                for (long sub = pos + 12; sub + 8 <= listEnd; sub += 8 + align(u32(f, sub + 4)))
                {
                    String id = id(f, sub);
                    int size = (int) Math.min(u32(f, sub + 4), listEnd - sub - 8);
                    if (id.equals("INAM")) name = string(f, sub + 8, size);
                    else if (id.equals("smpl")) samsize = size;
                    else if (id.equals("phdr"))
                    {
                        hasPresets = true;
                        byte[] d = new byte[size];
                        f.seek(sub + 8);
                        f.readFully(d);
                        // 38-byte records; the last one is the terminal "EOP" record
                        for (int r = 0; r + 38 <= size - 38; r += 38)
                        {
                            presets.add(new int[]{(d[r + 20] & 0xff) | (d[r + 21] & 0xff) << 8,
                                    (d[r + 22] & 0xff) | (d[r + 23] & 0xff) << 8});
                            presetNames.add(trim(new String(d, r, 20, StandardCharsets.ISO_8859_1)));
                        }
                    }
                }
            }
            return hasPresets;
        }
    }

    /** An SFZ font is one preset (0, bank 0); its sample size is that of the sample files its regions name. */
    private boolean readSfz(File file) throws IOException
    {
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        if (!text.contains("<region>")) return false;
        HashSet<String> samples = new HashSet<>();
        Matcher m = Pattern.compile("sample=(.+?)(?=\\s+\\w+=|\\s*<|\\s*$)", Pattern.MULTILINE).matcher(text);
        while (m.find())
        {
            File sample = new File(file.getParentFile(), m.group(1).trim().replace('\\', '/'));
            if (samples.add(sample.getPath()) && sample.isFile()) samsize += (int) sample.length();
        }
        name = file.getName().replaceFirst("(?i)\\.sfz$", "");
        presets.add(new int[]{0, 0});
        presetNames.add(name);
        return true;
    }

    private static long align(long size) { return size + (size & 1); }

    private static String id(RandomAccessFile f) throws IOException { return id(f, 0); }

    private static String id(RandomAccessFile f, long pos) throws IOException
    {
        byte[] b = new byte[4];
        f.seek(pos);
        f.readFully(b);
        return new String(b, StandardCharsets.ISO_8859_1);
    }

    private static long u32(RandomAccessFile f, long pos) throws IOException
    {
        f.seek(pos);
        int v = f.readInt();
        return Integer.reverseBytes(v) & 0xffffffffL;
    }

    private static String string(RandomAccessFile f, long pos, int size) throws IOException
    {
        byte[] b = new byte[size];
        f.seek(pos);
        f.readFully(b);
        return trim(new String(b, StandardCharsets.ISO_8859_1));
    }

    private static String trim(String s)
    {
        int zero = s.indexOf('\0');
        return (zero >= 0 ? s.substring(0, zero) : s).trim();
    }
}
