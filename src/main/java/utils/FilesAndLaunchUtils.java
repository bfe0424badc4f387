package utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * File copies and writes used by the programs before they open their workbooks.
 */
public class FilesAndLaunchUtils {

    /**
     * Copies one file, replacing the destination.
     */
    public static void copyFile(String source, String destination) throws IOException {
        Files.copy(Path.of(source), Path.of(destination), StandardCopyOption.REPLACE_EXISTING);
    }

    /**
     * Copies everything inside sourceFolder, sub-folders included, into destinationFolder. A
     * failure is printed and the copy stops there.
     */
    public static void copyFileToFile(File sourceFolder, File destinationFolder) {
        Path source = sourceFolder.toPath();
        Path destination = destinationFolder.toPath();
        try (Stream<Path> walk = Files.walk(source)) {
            // Parents come before their contents in the walk, so each folder exists before its files.
            List<Path> paths = walk.collect(Collectors.toList());
            for (Path path : paths) {
                Path target = destination.resolve(source.relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the text to the file in UTF-8, replacing its contents.
     */
    public static void createFileFromText(File file, String text) throws IOException {
        Files.writeString(file.toPath(), text);
    }
}
