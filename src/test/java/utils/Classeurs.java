package utils;

import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Sheet;

/**
 * Test helper: writes workbooks from lines of cells, runs a program's main in a JVM of its own
 * started in a given folder, and reads cells back.
 */
public class Classeurs {

    /**
     * Each sheet is "name|B8=text|C8=#12|D8==C8*2": '#' marks a number and '=' a formula.
     */
    public static File ecrire(File fichier, String... feuilles) throws Exception {
        fichier.getParentFile().mkdirs();
        XLSXLSXCreator xls = new XLSXLSXCreator(fichier);
        for (String feuille : feuilles) {
            String[] parts = feuille.split("\\|");
            Sheet sheet = xls.addWorkSheet(parts[0]);
            for (int i = 1; i < parts.length; i++) {
                int egal = parts[i].indexOf('=');
                String position = parts[i].substring(0, egal);
                String valeur = parts[i].substring(egal + 1);
                if (valeur.startsWith("#")) {
                    xls.setCellValue(sheet, position, Double.valueOf(valeur.substring(1)));
                } else if (valeur.startsWith("=")) {
                    xls.setFormula(sheet, position, valeur.substring(1));
                } else {
                    xls.setCellValue(sheet, position, valeur);
                }
            }
        }
        xls.save();
        xls.close();
        return fichier;
    }

    /**
     * A student's cells on a row of a sections sheet: B matricule, C..E name and speciality, F group.
     */
    public static String etudiant(int row, String matricule, String groupe) {
        return "|B" + row + "=" + matricule + "|C" + row + "=nom" + matricule + "|D" + row + "=jean PAUL|E" + row + "=ST|F" + row + "="
                + groupe;
    }

    /**
     * Sheets named S0, S1... holding the given cells, for the programs that address sheets by index.
     */
    public static String[] feuilles(String... contenus) {
        String[] feuilles = new String[contenus.length];
        for (int i = 0; i < contenus.length; i++) {
            feuilles[i] = "S" + i + contenus[i];
        }
        return feuilles;
    }

    /**
     * The five fiche workbooks of CreationFichesAssiduite and CreationFichesAssiduite2, %d the semester.
     */
    public static final String[] FICHES = { "Fiches Assiduite-1", "Fiches Assiduite-2", "FicevalTD-S%d-Modele2", "FicevalTP-S%d",
            "000 - Modèle Listes des Notes d'Examen Groupes" };

    /**
     * The five blank fiche workbooks of the semester, 8 sheets each, in the folder.
     */
    public static void fichesVierges(File vierges, int semestre) throws Exception {
        for (String fiche : FICHES) {
            ecrire(new File(vierges, String.format(fiche, semestre) + ".xlsx"), feuilles("", "", "", "", "", "", "", ""));
        }
    }

    /**
     * The cell's text, its number as plain digits, or a formula's cached result; "" when blank.
     */
    public static String lire(File fichier, String feuille, String position) throws Exception {
        XLSXLSXCreator xls = new XLSXLSXCreator(fichier);
        Sheet sheet = feuille.matches("\\d+") ? xls.getSheetAt(Integer.parseInt(feuille)) : xls.getSheet(feuille);
        Cell cell = XLSXLSXCreator.getCell(sheet, position);
        CellType type = cell.getCellType() == CellType.FORMULA ? cell.getCachedFormulaResultType() : cell.getCellType();
        String valeur = type == CellType.NUMERIC ? StringUtils.doubleToString(cell.getNumericCellValue())
                : type == CellType.STRING ? cell.getStringCellValue() : "";
        xls.close();
        return valeur;
    }

    /**
     * The cells of a row in the given one-letter columns, joined by '/'.
     */
    public static String ligne(File fichier, String feuille, int row, String colonnes) throws Exception {
        String ligne = lire(fichier, feuille, colonnes.charAt(0) + "" + row);
        for (char col : colonnes.substring(1).toCharArray()) {
            ligne += "/" + lire(fichier, feuille, col + "" + row);
        }
        return ligne;
    }

    /**
     * Runs the class's main as a user does, in the folder, and returns what it printed.
     */
    public static String lancer(File dossier, String... classeEtArguments) throws Exception {
        List<String> commande = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path")));
        commande.addAll(Arrays.asList(classeEtArguments));
        File sortie = File.createTempFile("sortie", ".txt");
        sortie.deleteOnExit();
        Process process = new ProcessBuilder(commande).directory(dossier).redirectErrorStream(true)
                .redirectOutput(sortie).start();
        if (!process.waitFor(120, TimeUnit.SECONDS)) {
            process.destroyForcibly();
        }
        return Files.readString(sortie.toPath());
    }

    /**
     * The one file of the folder whose name starts with the prefix, such as a dated output.
     */
    public static File trouver(File dossier, String prefixe) {
        File[] fichiers = dossier.listFiles((d, nom) -> nom.startsWith(prefixe));
        if (fichiers == null || fichiers.length != 1) {
            throw new AssertionError("Pas un seul " + prefixe + " dans " + dossier);
        }
        return fichiers[0];
    }

    /**
     * Started by lancer for the Swing programs: picks args[1] in the open file chooser, closes
     * the message box, printing its text, and runs args[0]'s main.
     */
    public static void main(String[] args) throws Exception {
        File choix = new File(args[1]).getAbsoluteFile();
        Thread pilote = new Thread(() -> {
            try {
                while (true) {
                    Thread.sleep(200);
                    SwingUtilities.invokeAndWait(() -> {
                        for (Window window : Window.getWindows()) {
                            JFileChooser chooser = chercher(window, JFileChooser.class);
                            JOptionPane pane = chercher(window, JOptionPane.class);
                            if (window.isShowing() && chooser != null) {
                                chooser.setSelectedFile(choix);
                                chooser.approveSelection();
                            } else if (window.isShowing() && pane != null) {
                                System.out.println("Boîte : " + pane.getMessage());
                                window.dispose();
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        pilote.setDaemon(true);
        pilote.start();
        Class.forName(args[0]).getMethod("main", String[].class).invoke(null, (Object) new String[0]);
        System.exit(0);
    }

    private static <T> T chercher(Container container, Class<T> type) {
        if (type.isInstance(container)) {
            return type.cast(container);
        }
        for (java.awt.Component component : container.getComponents()) {
            if (component instanceof Container) {
                T trouve = chercher((Container) component, type);
                if (trouve != null) {
                    return trouve;
                }
            }
        }
        return null;
    }
}
