/*
 * Fills five class-list workbooks, one sheet per section, from a master student roster. A fresh
 * timestamped folder receives a copy of the semester's blank templates, and the five copies are
 * opened from it. Each of the eight roster section sheets is then read row by row, and every
 * student's matricule, upper-cased last name, capitalised first name and column E value go into
 * the matching sheet of each copy, at a row derived from the student's group. The roster is
 * closed, then each copy is saved and closed; an exception in that block prints its stack trace
 * instead.
 */
package app;

import java.io.File;

import org.apache.poi.ss.usermodel.Sheet;

import utils.FilesAndLaunchUtils;
import utils.StringUtils;
import utils.XLSXLSXCreator;

public class CreationFichesAssiduite {

	public static void main(String[] args) {

		// The time is printed here and again at the end, bracketing the run.
		System.out.println(StringUtils.getTimeOfThisMoment());

		String path = "C:/Users/user/Dropbox/Année Universitaire 2020-2021/";
		String file = "Sections - Groupes_2021_02_21.xlsx";
		// semestre selects both the template folder suffix and the TD and TP template file names
		// opened below.
		int semestre = 1;

		File srcFile = new File(path + file);
		if (!srcFile.exists()) {
			System.err.println("Error in the source file : " + srcFile.getName());
			return;
		}

		// Dossier des modèles de fiches vierges du semestre
		File srcDirectoryList = new File(path + "/00 - Modèle de Fiches/" + "Fiches_Vierges_S" + semestre);
		if (!srcDirectoryList.exists()) {
			System.err.println("Error Source folder not found : " + srcDirectoryList.getAbsolutePath());
			return;
		}

		// Colons from the timestamp become dashes because Windows file names can't contain them;
		// the timestamp gives each run its own output folder.
		File destDirectoryList = new File(path + "ZZ-Listes - " + StringUtils.getDateTimeOfThisMoment().replaceAll(":", "-"));
		destDirectoryList.mkdir();
		// mkdir returns false both when it fails and when the folder already exists, so existence
		// is checked rather than its result.
		if (!destDirectoryList.exists()) {
			System.err.println("Error in creating the folder : " + destDirectoryList.getAbsolutePath());
			return;
		}

		// The five workbooks opened below are read from this folder, so the template copy has to
		// come before them.
		FilesAndLaunchUtils.copyFileToFile(srcDirectoryList, destDirectoryList);

		try {

			XLSXLSXCreator xlsSrcFile;

			xlsSrcFile = new XLSXLSXCreator(srcFile);

			// Charger les fichier de destination;
			XLSXLSXCreator xlsFicheAssiduite = new XLSXLSXCreator(destDirectoryList.getAbsoluteFile() + "/Fiches Assiduite-1.xlsx");
			XLSXLSXCreator xlsFicheAssiduite2 = new XLSXLSXCreator(destDirectoryList.getAbsoluteFile() + "/Fiches Assiduite-2.xlsx");
			XLSXLSXCreator xlsFicheEvalTD = new XLSXLSXCreator(destDirectoryList.getAbsoluteFile() + "/FicevalTD-S" + semestre + "-Modele2.xlsx");
			XLSXLSXCreator xlsFicheEvalTP = new XLSXLSXCreator(destDirectoryList.getAbsoluteFile() + "/FicevalTP-S" + semestre + ".xlsx");
			XLSXLSXCreator xlsFicheEmargementEMD = new XLSXLSXCreator(destDirectoryList.getAbsoluteFile() + "/000 - Modèle Listes des Notes d'Examen Groupes.xlsx");

			int nbOfSections = 8;
			int indexOfFirstSheet = 2;
			// Source sheets 2 to 9 (2 + 8 - 1) hold the eight sections; destIndexOfSheet starts at
			// -1 and is incremented first, so they land in destination sheets 0 to 7.
			int indexOfLastSheet = indexOfFirstSheet + nbOfSections - 1;

			int destIndexOfSheet = -1;
			for (int srcIndexOfSheet = indexOfFirstSheet; srcIndexOfSheet <= indexOfLastSheet; srcIndexOfSheet++) {

				destIndexOfSheet++;

				int baseSrc = 8;
				Sheet srcSheet = xlsSrcFile.getSheetAt(srcIndexOfSheet);

				Sheet destSheetFA = xlsFicheAssiduite.getSheetAt(destIndexOfSheet);
				Sheet destSheetFA2 = xlsFicheAssiduite2.getSheetAt(destIndexOfSheet);
				Sheet destSheetTD = xlsFicheEvalTD.getSheetAt(destIndexOfSheet);
				Sheet destSheetTP = xlsFicheEvalTP.getSheetAt(destIndexOfSheet);
				Sheet destSheetEMD = xlsFicheEmargementEMD.getSheetAt(destIndexOfSheet);

				int baseDest = 13;
				int indexRowGroup = 0;
				int indexOfGroup = 0;
				// Rows are addressed A1-style from row 8, and POI's getLastRowNum is zero-based,
				// so adding 1 reaches the A1 number of the last row.
				for (int i = baseSrc; i <= srcSheet.getLastRowNum() + 1; i++) {

					String gpe = "";
					String matricule = "";
					try {
						gpe = XLSXLSXCreator.getCell(srcSheet, "F" + i).getStringCellValue().trim();
					} catch (Exception e) {
						continue;
					}
					if (gpe.equals(""))
						break;

					try {
						matricule = XLSXLSXCreator.getCell(srcSheet, "B" + i).getStringCellValue().trim();
						if (matricule.equals("")) {
							continue;
						}
					} catch (Exception e) {
						// An unreadable matricule prints the sheet and cell and exits the process,
						// so none of the workbooks is saved.
						System.out.println("Feuille : " + srcIndexOfSheet + "  cellule : B" + i);
						System.exit(0);
					}

					String lastName = XLSXLSXCreator.getCell(srcSheet, "C" + i).getStringCellValue();
					String firstName = XLSXLSXCreator.getCell(srcSheet, "D" + i).getStringCellValue();
					String sp = XLSXLSXCreator.getCell(srcSheet, "E" + i).getStringCellValue();

					lastName = lastName.toUpperCase();
					firstName = StringUtils.firstLetterCapitalEachPart(firstName);

					// The group number is the digit at index 1 of the group code: a code such as
					// G3 gives 3 - 1 = 2, so only groups 1 to 9 fit.
					int ig = Integer.parseInt("" + gpe.charAt(1)) - 1;

					// The row counter restarts whenever the group changes, so each group's
					// students must be contiguous in the roster; a group seen again later would
					// restart at 0 and overwrite its earlier rows.
					if (ig != indexOfGroup) {
						indexOfGroup = ig;
						indexRowGroup = 0;
					}

					// Each group owns a 50-row block starting at row 13: the third student
					// (indexRowGroup 2) of group index 2 goes to 13 + 100 + 2 = 115.
					int ir = baseDest + indexOfGroup * 50 + indexRowGroup;

					// Remplir la feuille fiche d'assuduité N°1.
					xlsFicheAssiduite.setCellValue(destSheetFA, "B" + ir, matricule);
					xlsFicheAssiduite.setCellValue(destSheetFA, "C" + ir, lastName);
					xlsFicheAssiduite.setCellValue(destSheetFA, "D" + ir, firstName);
					xlsFicheAssiduite.setCellValue(destSheetFA, "E" + ir, sp);

					// The TD and TP grids start one row higher, so that same student goes to row
					// 114.
					ir = ir - 1;
					// Remplir la feuille de les grilles d'évaluation TD.
					xlsFicheEvalTD.setCellValue(destSheetTD, "B" + ir, matricule);
					xlsFicheEvalTD.setCellValue(destSheetTD, "C" + ir, lastName);
					xlsFicheEvalTD.setCellValue(destSheetTD, "D" + ir, firstName);
					xlsFicheEvalTD.setCellValue(destSheetTD, "E" + ir, sp);

					// Remplir la feuille de les grilles d'évaluation TP.
					xlsFicheEvalTP.setCellValue(destSheetTP, "B" + ir, matricule);
					xlsFicheEvalTP.setCellValue(destSheetTP, "C" + ir, lastName);
					xlsFicheEvalTP.setCellValue(destSheetTP, "D" + ir, firstName);
					xlsFicheEvalTP.setCellValue(destSheetTP, "E" + ir, sp);

					// The second attendance sheet uses 46-row blocks from row 10, giving 10 + 92 +
					// 2 = 104 for that student.
					ir = baseDest - 3 + indexOfGroup * 46 + indexRowGroup;
					// Remplir la feuille fiche d'assuduité N°2.
					xlsFicheAssiduite2.setCellValue(destSheetFA2, "B" + ir, matricule);
					xlsFicheAssiduite2.setCellValue(destSheetFA2, "C" + ir, lastName);
					xlsFicheAssiduite2.setCellValue(destSheetFA2, "D" + ir, firstName);
					xlsFicheAssiduite2.setCellValue(destSheetFA2, "E" + ir, sp);

					// The exam sheet uses 48-row blocks from row 10, giving 10 + 96 + 2 = 108.
					ir = baseDest - 3 + indexOfGroup * 48 + indexRowGroup;
					// Remplir la feuille fiche d'émargemenet de la 1ere session.
					xlsFicheEmargementEMD.setCellValue(destSheetEMD, "B" + ir, matricule);
					xlsFicheEmargementEMD.setCellValue(destSheetEMD, "C" + ir, lastName);
					xlsFicheEmargementEMD.setCellValue(destSheetEMD, "D" + ir, firstName);
					xlsFicheEmargementEMD.setCellValue(destSheetEMD, "E" + ir, sp);

					indexRowGroup++;
				}
			}

			// The roster is only read, so it is closed without saving, while each copy is saved
			// before being closed.
			xlsSrcFile.close();

			// Enregistrer les fichiers de destination
			xlsFicheAssiduite.save();
			xlsFicheAssiduite.close();

			xlsFicheAssiduite2.save();
			xlsFicheAssiduite2.close();

			xlsFicheEvalTD.save();
			xlsFicheEvalTD.close();

			xlsFicheEvalTP.save();
			xlsFicheEvalTP.close();

			xlsFicheEmargementEMD.save();
			xlsFicheEmargementEMD.close();


		} catch (Exception e) {
			// An exception anywhere above lands here, and any workbook not yet saved stays
			// unsaved.
			e.printStackTrace();
		}


		System.out.println(StringUtils.getTimeOfThisMoment());
	}
}
