/*
 * Builds a flat student list like the plain list builder, but adds each student's e-mail, looked
 * up by matricule in a second workbook. A timestamped copy of the list template is filled from
 * roster sheets 1 to 8, starting at row 8 of each, and appended to sheet 0 from row 2. For every
 * written student, the first sheet of the mail workbook is scanned from row 6 until a row with the
 * same matricule turns up, and its AF value goes into column G. Both source workbooks are closed
 * before the list is saved.
 */
package app;

import java.io.File;

import org.apache.poi.ss.usermodel.Sheet;

import utils.FilesAndLaunchUtils;
import utils.StringUtils;
import utils.XLSXLSXCreator;

public class CreationListeVraqueAvecMail {

    public static void main(String[] args) {

        System.out.println(StringUtils.getTimeOfThisMoment());

        String path = "C:/Users/user/Dropbox/Année Universitaire 2017-2018/";
        String file = "Sections - Groupes_2017_11_26_CG.xlsx";

        File srcFile = new File(path + file);
        if (!srcFile.exists()) {
            System.err.println("Error in the source file : " + srcFile.getName());
            return;
        }

        File mailFile = new File(path + "Liste ST1 2017-2018.xlsx");

        try {

            XLSXLSXCreator xlsSrcFile;

            xlsSrcFile = new XLSXLSXCreator(srcFile);

            String strFileToCreate = path + "000 - listEtudiantsVraqueAvecMail-" + StringUtils.getDateTimeOfThisMoment().replaceAll(":", "-") + ".xlsx";

            String strFileSrc = path + "listEtudiantsVraque.xlsx";

            FilesAndLaunchUtils.copyFile(strFileSrc, strFileToCreate);

            // Charger les fichier de destination;
            XLSXLSXCreator xlsListe = new XLSXLSXCreator(strFileToCreate);
            XLSXLSXCreator xlsMailFile = new XLSXLSXCreator(mailFile);

            Sheet mailSheet = xlsMailFile.getSheetAt(0);

            int nbOfSections = 8;
            // ir is shared by all sections, so the list grows continuously from row 2 across every
            // sheet.
            int ir = 2;
            for (int indexOfSheet = 1; indexOfSheet <= nbOfSections; indexOfSheet++) {

                int baseSrc = 8;
                Sheet srcSheet = xlsSrcFile.getSheetAt(indexOfSheet);

                Sheet destSheetFA = xlsListe.getSheetAt(0);

                for (int i = baseSrc; i <= srcSheet.getLastRowNum() + 1; i++) {


                    String matricule = "";
                    try {
                        matricule = XLSXLSXCreator.getCell(srcSheet, "B" + i).getStringCellValue();
                    } catch (Exception e) {
                        System.out.println("Feuille : " + indexOfSheet + "  cellule : B" + i);
                        System.exit(0);
                    }


                    String lastName = XLSXLSXCreator.getCell(srcSheet, "C" + i).getStringCellValue();
                    String firstName = XLSXLSXCreator.getCell(srcSheet, "D" + i).getStringCellValue();
                    String sp = XLSXLSXCreator.getCell(srcSheet, "E" + i).getStringCellValue();
                    String gpe = XLSXLSXCreator.getCell(srcSheet, "F" + i).getStringCellValue();

                    // Rows without a group are skipped without advancing ir, and the mail lookup
                    // is not done for them.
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


                    // Rechercher le mail de l'étudiant par son matricule
                    String mail = "";
                    // The lookup is a linear scan per student, costing students × mail rows cell
                    // reads; the bound is the zero-based last row plus 1, matching the A1 row
                    // number.
                    for (int iii = 6; iii <= mailSheet.getLastRowNum() + 1; iii++) {
                        try {
                            String mat2 = XLSXLSXCreator.getCell(mailSheet, "i" + iii).getStringCellValue();
                            // Only the mail sheet's value is trimmed; the roster matricule is
                            // compared as read, so spaces around it prevent a match.
                            if (mat2.trim().equals(matricule)) {
                                // The first matching row wins; with no match, mail stays empty and
                                // column G is written blank.
                                mail = XLSXLSXCreator.getCell(mailSheet, "AF" + iii).getStringCellValue();
                                break;
                            }
                        } catch (Exception e) {
                            // A mail row whose cells can't be read is printed and skipped, and the
                            // scan goes on.
                            e.printStackTrace();
                        }

                    }

                    xlsListe.setCellValue(destSheetFA, "G" + ir, mail);

                    ir++;
                }
            }

            // Both inputs are only read, so they are closed without saving.
            xlsSrcFile.close();
            xlsMailFile.close();

            // Enregistrer les fichiers de destination
            xlsListe.save();
            xlsListe.close();

        } catch (Exception e) {
            e.printStackTrace();
        }


        System.out.println(StringUtils.getTimeOfThisMoment());
    }
}
