// Stand-in for the native antivirus engine (libscan_kavd.so and its SDK), which can't be had:
// the signature bases and the matching of files against them.
//
// Base files (*.avc, and *.kdc) are text, one record a line: the threat name, a tab, and the
// bytes to look for in hex. Empty lines and lines starting with '#' are skipped. The other base
// files (.so, .kdl, .mft) hold no records and are not read.
package com.norsavia.engine;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

final class Signatures {
    /** Option bits of the scanner and the monitor. */
    static final int OPTION_ARCHIVES = 0x2;
    static final int OPTION_SELECTED_TYPES = 0x80;
    static final int OPTION_SELECTED_ARCHIVES = 0x100;
    static final int OPTION_SKIP_RISKWARE = 0x800;

    /** Result bits of a bases check: a bad .kdc file, a bad .avc file. */
    static final int BAD_KDC = 0x100;
    static final int BAD_AVC = 0x1;

    /** Files larger than this are matched on their first bytes only. */
    private static final int MAX_BYTES = 32 * 1024 * 1024;

    private static final String[] EXECUTABLE_TYPES = { ".apk", ".dex", ".odex", ".jar", ".so", ".elf" };
    private static final String[] ARCHIVE_TYPES = { ".zip", ".apk", ".jar" };
    private static final String[] RISKWARE_MARKERS = { "Monitor.", "RiskTool.", "RemoteAdmin." };

    static final Signatures EMPTY = new Signatures(Collections.<Record>emptyList());

    static final class Record {
        final String name;
        final byte[] pattern;

        Record(String name, byte[] pattern) {
            this.name = name;
            this.pattern = pattern;
        }
    }

    private final List<Record> records;

    private Signatures(List<Record> records) {
        this.records = records;
    }

    int size() {
        return records.size();
    }

    /** The records of every .avc and .kdc file of the directory; a bad line is skipped. */
    static Signatures load(File dir) {
        List<Record> records = new ArrayList<Record>();
        File[] files = dir != null ? dir.listFiles() : null;
        if (files != null) {
            for (File file : files) {
                if (!isBaseFile(file)) continue;
                try {
                    read(file, records);
                } catch (IOException e) {
                    // An unreadable file adds no records.
                }
            }
        }
        return new Signatures(records);
    }

    /** 0 when every base file of the directory reads; else BAD_KDC and/or BAD_AVC. */
    static int check(File dir) {
        int result = 0;
        File[] files = dir != null ? dir.listFiles() : null;
        if (files == null) return BAD_KDC | BAD_AVC;
        for (File file : files) {
            if (!isBaseFile(file)) continue;
            boolean ok;
            try {
                ok = read(file, new ArrayList<Record>());
            } catch (IOException e) {
                ok = false;
            }
            if (!ok) result |= file.getName().endsWith(".avc") ? BAD_AVC : BAD_KDC;
        }
        return result;
    }

    private static boolean isBaseFile(File file) {
        String name = file.getName();
        return file.isFile() && !name.startsWith("##") && (name.endsWith(".avc") || name.endsWith(".kdc"));
    }

    /** False when a line is not a record. */
    private static boolean read(File file, List<Record> records) throws IOException {
        boolean ok = true;
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.length() == 0 || line.startsWith("#")) continue;
                int tab = line.indexOf('\t');
                byte[] pattern = tab > 0 ? fromHex(line.substring(tab + 1).trim()) : null;
                if (pattern == null || pattern.length == 0) {
                    ok = false;
                    continue;
                }
                records.add(new Record(line.substring(0, tab).trim(), pattern));
            }
        } finally {
            reader.close();
        }
        return ok;
    }

    private static byte[] fromHex(String hex) {
        if (hex.length() % 2 != 0) return null;
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = Character.digit(hex.charAt(2 * i), 16);
            int low = Character.digit(hex.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) return null;
            bytes[i] = (byte) (high * 16 + low);
        }
        return bytes;
    }

    /** Whether the options let a file of this name be scanned. */
    static boolean isSelected(File file, int options) {
        if ((options & OPTION_SELECTED_TYPES) == 0) return true;
        String name = file.getName().toLowerCase(Locale.US);
        if (endsWithAny(name, EXECUTABLE_TYPES)) return true;
        return (options & OPTION_SELECTED_ARCHIVES) != 0 && endsWithAny(name, ARCHIVE_TYPES);
    }

    private static boolean endsWithAny(String name, String[] suffixes) {
        for (String suffix : suffixes) {
            if (name.endsWith(suffix)) return true;
        }
        return false;
    }

    /**
     * The name of the first threat found in the file, or null when it is clean. With the
     * archive option the entries of a zip file are matched too.
     */
    String scan(File file, int options) throws IOException {
        byte[] data = readBytes(new FileInputStream(file));
        String threat = match(data, options);
        if (threat == null && (options & (OPTION_ARCHIVES | OPTION_SELECTED_ARCHIVES)) != 0 && isZip(data)) {
            ZipInputStream zip = new ZipInputStream(new java.io.ByteArrayInputStream(data));
            try {
                ZipEntry entry;
                while (threat == null && (entry = zip.getNextEntry()) != null) {
                    if (!entry.isDirectory()) threat = match(readBytes(zip), options);
                }
            } catch (IOException e) {
                // A damaged archive is matched as plain bytes only.
            } finally {
                zip.close();
            }
        }
        return threat;
    }

    private String match(byte[] data, int options) {
        for (Record record : records) {
            if ((options & OPTION_SKIP_RISKWARE) != 0 && isRiskware(record.name)) continue;
            if (indexOf(data, record.pattern) >= 0) return record.name;
        }
        return null;
    }

    private static boolean isRiskware(String name) {
        for (String marker : RISKWARE_MARKERS) {
            if (name.contains(marker)) return true;
        }
        return false;
    }

    private static boolean isZip(byte[] data) {
        return data.length >= 4 && data[0] == 'P' && data[1] == 'K' && data[2] == 3 && data[3] == 4;
    }

    private static int indexOf(byte[] data, byte[] pattern) {
        outer:
        for (int i = 0; i + pattern.length <= data.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    /** Reads up to MAX_BYTES; a file stream is closed, a zip stream is left open. */
    private static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            int n;
            while (out.size() < MAX_BYTES && (n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        } finally {
            if (in instanceof FileInputStream) in.close();
        }
        return out.toByteArray();
    }
}
