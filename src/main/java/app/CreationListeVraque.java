/*
 * Builds one flat list of all students from the roster's eight section sheets. A timestamped copy
 * of the blank list template is made next to the roster. Sheets 2 to 9 are then scanned from row
 * 8, and each student with a group is appended to sheet 0 of the copy; columns B to G hold
 * matricule, upper-cased last name, capitalised first name, column E value, group and column G.
 * The roster is closed and the copy saved at the end.
 */
package app;

import java.io.File;

import org.apache.poi.ss.usermodel.Sheet;

import utils.FilesAndLaunchUtils;
import utils.StringUtils;
import utils.XLSXLSXCreator;

public class CreationListeVraque {

    public static void main(String[] args) {

        System.out.println(StringUtils.getTimeOfThisMoment());

        String path = "C:/Users/user/Dropbox/Année Universitaire 2018-2019/";
        String file = "Sections - Groupes_2019_01_16.xlsx";

        File srcFile = new File(path + file);
        if (!srcFile.exists()) {
            System.err.println("Error in the source file : " + srcFile.getName());
            return;
        }

        try {

            XLSXLSXCreator xlsSrcFile;

            xlsSrcFile = new XLSXLSXCreator(srcFile);

            // The output name carries the run's date and time with colons turned into dashes so
            // that Windows accepts it.
            String strFileToCreate = path + "listEtudiantsVraque-" + StringUtils.getDateTimeOfThisMoment().replaceAll(":", "-") + ".xlsx";

            String strFileSrc = path + "00 - Modèle de Fiches/" + "listEtudiantsVraque.xlsx";

            // The copy keeps the template's layout, and it has to exist before it is opened just
            // below.
            FilesAndLaunchUtils.copyFile(strFileSrc, strFileToCreate);

            // Charger les fichier de destination;
            XLSXLSXCreator xlsListe = new XLSXLSXCreator(strFileToCreate);

            int nbOfSections = 8;
            int indexOfFirstSheet = 2;

            // ir is shared by all sections, so students are appended one after another from row 2,
            // with no gaps between sections.
            int ir = 2;
            for (int indexOfSheet = indexOfFirstSheet; indexOfSheet <= (nbOfSections + indexOfFirstSheet - 1); indexOfSheet++) {


                int baseSrc = 8;
                Sheet srcSheet = xlsSrcFile.getSheetAt(indexOfSheet);

                Sheet destSheetFA = xlsListe.getSheetAt(0);

                // The bound is the zero-based last row plus 1, which matches the A1 row number
                // used in the cell references.
                for (int i = baseSrc; i <= srcSheet.getLastRowNum() + 1; i++) {


                    String matricule = "";
                    try {
                        matricule = XLSXLSXCreator.getCell(srcSheet, "B" + i).getStringCellValue();
                    } catch (Exception e) {
                        // An unreadable matricule cell prints its sheet and row and ends the
                        // program without saving the list.
                        System.out.println("Feuille : " + indexOfSheet + "  cellule : B" + i);
                        System.exit(0);
                    }


                    String lastName = XLSXLSXCreator.getCell(srcSheet, "C" + i).getStringCellValue();
                    String firstName = XLSXLSXCreator.getCell(srcSheet, "D" + i).getStringCellValue();
                    String sp = XLSXLSXCreator.getCell(srcSheet, "E" + i).getStringCellValue();
                    String gpe = XLSXLSXCreator.getCell(srcSheet, "F" + i).getStringCellValue();
                    String obs = XLSXLSXCreator.getCell(srcSheet, "G" + i).getStringCellValue();

                    // A row without a group is skipped rather than ending the sheet, so later rows
                    // of the same sheet are still read, and ir is not advanced for it.
                    if (gpe == null || gpe.equals(""))
                        continue;

                    lastName = lastName.toUpperCase();
                    firstName = StringUtils.firstLetterCapitalEachPart(firstName);


                    // Remplir la liste en vrac.
                    xlsListe.setCellValue(destSheetFA, "B" + ir, matricule);
                    xlsListe.setCellValue(destSheetFA, "C" + ir, lastName);
                    xlsListe.setCellValue(destSheetFA, "D" + ir, firstName);
                    xlsListe.setCellValue(destSheetFA, "E" + ir, sp);
                    xlsListe.setCellValue(destSheetFA, "F" + ir, gpe);
                    xlsListe.setCellValue(destSheetFA, "G" + ir, obs);

                    ir++;
                }
            }

            // The roster is only read, so it is closed without saving before the list is written
            // out.
            xlsSrcFile.close();

            // Enregistrer les fichiers de destination
            xlsListe.save();
            xlsListe.close();

        } catch (Exception e) {
            e.printStackTrace();
        }


        System.out.println(StringUtils.getTimeOfThisMoment());
    }
}
