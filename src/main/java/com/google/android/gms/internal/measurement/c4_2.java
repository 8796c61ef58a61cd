package com.google.android.gms.internal.measurement;

import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * The app's fuel log file (FuelHistory.csv): one line per fill, fields separated by ";", the
 * first line is the header.
 */
public final class c4_2 {
    /** The last record of the file, or "" when the file is missing or holds only the header. */
    public static String e(String path) {
        try {
            List<String> lines = Files.readAllLines(Paths.get(path));
            return lines.size() > 1 ? lines.get(lines.size() - 1) : "";
        } catch (IOException e) {
            return "";
        }
    }

    /** The largest number of fields in a line of the file (0 when it cannot be read). */
    public static int f(String path) {
        int columns = 0;
        try {
            for (String line : Files.readAllLines(Paths.get(path))) {
                columns = Math.max(columns, line.split(";").length);
            }
        } catch (IOException e) {
            return 0;
        }
        return columns;
    }

    /** Appends one line to the file, creating the file if needed. */
    public static void g(String path, String line) throws IOException {
        try (FileWriter writer = new FileWriter(path, true)) {
            writer.write(line);
            writer.write("\n");
        }
    }
}
