/*
 * Copies the blank semester templates into a new timestamped folder, then reads one sheet of the
 * student list. For each student, it writes the registration number, last name, first name and
 * column E into five copied workbooks: two attendance sheets, TD and TP evaluation sheets, and an
 * exam sign-in list. ExcelFileParameter keeps, for each workbook, a next-row counter for every
 * section and group, spaced by a fixed step. ParametresGroupe maps a group code such as C4 to
 * those counters through a static map, which must be set before any lookup. Nothing is saved until
 * the end of main.
 */
package app.au19_20;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.poi.ss.usermodel.Sheet;

import utils.FilesAndLaunchUtils;
import utils.StringUtils;
import utils.XLSXLSXCreator;

/**
 * Remplit les fiches d'assiduite, d'evaluation TD/TP et d'emargement d'examen
 * a partir de la liste des sections et groupes.
 */
public class CreationFichesAssiduite2
{
	public static void main(final String[] args)
	{
		// Paired with the time printed at the end, so the run duration can be read.
		System.out.println(StringUtils.getTimeOfThisMoment());

		final int annee = 2020;
		// With annee 2020 this gives the folder "Année Universitaire 2020-2021/".
		final String path = "C:/Users/utilisateur/Dropbox/Année Universitaire " + annee + "-" + (annee + 1) + "/";
		final String file = "Sections - Groupes_2021_02_21.xlsx";
		final int semestre = 2;

		final File srcFile = new File(path + file);
		if (!srcFile.exists())
		{
			System.err.println("Error in the source file : " + srcFile.getName());
			return;
		}

		// The template folder depends on semestre; with 2 it is "Fiches_Vierges_S2".
		final File srcDirectoryList = new File(path + "/00 - Modèle de Fiches/" + "Fiches_Vierges_S" + semestre);
		if (!srcDirectoryList.exists())
		{
			System.err.println("Error Source folder not found : " + srcDirectoryList.getAbsolutePath());
			return;
		}

		// The folder name carries the current date and time with colons replaced by hyphens, since
		// Windows file names cannot hold colons; each run gets a new folder, so earlier outputs
		// are kept.
		final File destDirectoryList = new File(path + "ZZ-Listes - " + StringUtils.getDateTimeOfThisMoment().replaceAll(":", "-"));
		destDirectoryList.mkdir();
		// The result of mkdir is not used; checking existence instead also accepts a folder that
		// was already there.
		if (!destDirectoryList.exists())
		{
			System.err.println("Error in creating the folder : " + destDirectoryList.getAbsolutePath());
			return;
		}

		// Templates are copied before being opened, so the writes below go to the copies and the
		// blank models stay unchanged; the five file names opened next must exist in the template
		// folder.
		FilesAndLaunchUtils.copyFileToFile(srcDirectoryList, destDirectoryList);

		try
		{
			final XLSXLSXCreator xlsSrcFile = new XLSXLSXCreator(srcFile);
			final XLSXLSXCreator xlsFicheAssiduite1 = new XLSXLSXCreator(destDirectoryList.getAbsoluteFile() + "/Fiches Assiduite-1.xlsx");
			final XLSXLSXCreator xlsFicheAssiduite2 = new XLSXLSXCreator(
					destDirectoryList.getAbsoluteFile() + "/Fiches Assiduite-2.xlsx");

			final XLSXLSXCreator xlsFicheEvalTD = new XLSXLSXCreator(
					destDirectoryList.getAbsoluteFile() + "/FicevalTD-S" + semestre + "-Modele2.xlsx");
			final XLSXLSXCreator xlsFicheEvalTP = new XLSXLSXCreator(destDirectoryList.getAbsoluteFile() + "/FicevalTP-S" + semestre + ".xlsx");
			final XLSXLSXCreator xlsFicheEmargementEMD = new XLSXLSXCreator(
					destDirectoryList.getAbsoluteFile() + "/000 - Modèle Listes des Notes d'Examen Groupes.xlsx");

			// Must be registered with ParametresGroupe before any getIndexFor or getDestSheet
			// call, because those methods read the static map.
			final Map<String, ExcelFileParameter> excelFilesParameters = ExcelFileParameter.generateParametreExcelFile(xlsFicheAssiduite1,
					xlsFicheAssiduite2, xlsFicheEvalTD, xlsFicheEvalTP, xlsFicheEmargementEMD);
			ParametresGroupe.setExcelsFiles(excelFilesParameters);

			final Map<String, ParametresGroupe> parametresGroupe = new LinkedHashMap<>();
			// Builds the 64 codes A1 to H8: the letter gives the sheet offset and section, and the
			// digit gives the group slot, so C4 gets offset 2, section 3 and slot 3.
			for (char ch = 'A'; ch <= 'H'; ch++)
			{
				for (int i = 1; i <= 8; i++)
				{
					final String groupe = "" + ch + i;
					final ParametresGroupe pg = new ParametresGroupe(ch - 'A', ch - 'A' + 1, groupe, i - 1);
					parametresGroupe.put(groupe, pg);
				}
			}

			// With first index 2 and one section, the loop reads sheet 2 only.
			final int nbOfSections = 1;
			final int indexOfFirstSheet = 2;
			final int indexOfLastSheet = indexOfFirstSheet + nbOfSections - 1;
			for (int srcIndexOfSheet = indexOfFirstSheet; srcIndexOfSheet <= indexOfLastSheet; srcIndexOfSheet++)
			{
				final int baseSrc = 8; // premiere ligne de la liste dans la feuille source
				final Sheet srcSheet = xlsSrcFile.getSheetAt(srcIndexOfSheet);
				// getLastRowNum is zero-based while cell references use spreadsheet row numbers,
				// so adding one keeps the last row in range.
				for (int i = baseSrc; i <= srcSheet.getLastRowNum() + 1; i++)
				{
					String gpe = "";
					try
					{
						// A missing or non-text group cell throws, and the row is skipped without
						// a message.
						gpe = XLSXLSXCreator.getCell(srcSheet, "F" + i).getStringCellValue().trim();
					}
					catch (final Exception e)
					{
						continue;
					}

					if (!gpe.equals(""))
					{
						// Codes outside A1 to H8, such as Z1 set by RetirerEtudiants, return null,
						// so those students are written to no file.
						final ParametresGroupe pg = parametresGroupe.get(gpe);
						if (pg != null)
						{
							String matricule = "";
							try
							{
								matricule = XLSXLSXCreator.getCell(srcSheet, "B" + i).getStringCellValue().trim();
								// A blank registration number skips the row before any counter
								// advances.
								if (matricule.equals(""))
									continue;
							}
							catch (final Exception e)
							{
								System.out.println("Feuille : " + srcIndexOfSheet + "  cellule : B" + i);
								// An unreadable registration number ends the program at once with
								// status 0, and none of the workbooks are saved.
								System.exit(0);
							}
							String lastName = XLSXLSXCreator.getCell(srcSheet, "C" + i).getStringCellValue();
							String firstName = XLSXLSXCreator.getCell(srcSheet, "D" + i).getStringCellValue();
							final String sp = XLSXLSXCreator.getCell(srcSheet, "E" + i).getStringCellValue();

							// Names are normalised once, so all five workbooks show the same
							// spelling.
							lastName = lastName.toUpperCase();
							firstName = StringUtils.firstLetterCapitalEachPart(firstName);

							int ir;
							Sheet destSheetFA1;
							Sheet destSheetFA2;

							Sheet destSheetTD;
							Sheet destSheetTP;
							Sheet destSheetEMD;

							// Each getIndexFor call returns the group's next free row and then
							// advances it, so it is called once per student and per workbook; a
							// second call would leave a blank row.
							ir = pg.getIndexForFicheAssiduite1();
							destSheetFA1 = pg.getDestSheetFicheAssiduite1();
							xlsFicheAssiduite1.setCellValue(destSheetFA1, "B" + ir, matricule);
							xlsFicheAssiduite1.setCellValue(destSheetFA1, "C" + ir, lastName);
							xlsFicheAssiduite1.setCellValue(destSheetFA1, "D" + ir, firstName);
							xlsFicheAssiduite1.setCellValue(destSheetFA1, "E" + ir, sp);

							ir = pg.getIndexForFicheAssiduite2();
							destSheetFA2 = pg.getDestSheetFicheAssiduite2();
							xlsFicheAssiduite2.setCellValue(destSheetFA2, "B" + ir, matricule);
							xlsFicheAssiduite2.setCellValue(destSheetFA2, "C" + ir, lastName);
							xlsFicheAssiduite2.setCellValue(destSheetFA2, "D" + ir, firstName);
							xlsFicheAssiduite2.setCellValue(destSheetFA2, "E" + ir, sp);

							ir = pg.getIndexForFicheEvaluationTD();
							destSheetTD = pg.getDestSheetFicheEvaluationTD();
							xlsFicheEvalTD.setCellValue(destSheetTD, "B" + ir, matricule);
							xlsFicheEvalTD.setCellValue(destSheetTD, "C" + ir, lastName);
							xlsFicheEvalTD.setCellValue(destSheetTD, "D" + ir, firstName);
							xlsFicheEvalTD.setCellValue(destSheetTD, "E" + ir, sp);

							ir = pg.getIndexForFicheEvaluationTP();
							destSheetTP = pg.getDestSheetFicheEvaluationTP();
							xlsFicheEvalTP.setCellValue(destSheetTP, "B" + ir, matricule);
							xlsFicheEvalTP.setCellValue(destSheetTP, "C" + ir, lastName);
							xlsFicheEvalTP.setCellValue(destSheetTP, "D" + ir, firstName);
							xlsFicheEvalTP.setCellValue(destSheetTP, "E" + ir, sp);

							ir = pg.getIndexForFicheEmargementExamen();
							destSheetEMD = pg.getDestSheetFicheEmargementExamen();
							xlsFicheEmargementEMD.setCellValue(destSheetEMD, "B" + ir, matricule);
							xlsFicheEmargementEMD.setCellValue(destSheetEMD, "C" + ir, lastName);
							xlsFicheEmargementEMD.setCellValue(destSheetEMD, "D" + ir, firstName);
							xlsFicheEmargementEMD.setCellValue(destSheetEMD, "E" + ir, sp);

						}
					}
				}
			}

			// The source is closed without saving because it is only read.
			xlsSrcFile.close();

			// Each workbook is saved and then closed; an exception earlier in the try block skips
			// all of these, leaving the copies unfilled.
			xlsFicheAssiduite1.save();
			xlsFicheAssiduite1.close();
			xlsFicheAssiduite2.save();
			xlsFicheAssiduite2.close();
			xlsFicheEvalTD.save();
			xlsFicheEvalTD.close();
			xlsFicheEvalTP.save();
			xlsFicheEvalTP.close();
			xlsFicheEmargementEMD.save();
			xlsFicheEmargementEMD.close();
		}
		catch (final Exception e)
		{
			e.printStackTrace();
		}

		System.out.println(StringUtils.getTimeOfThisMoment());

	}

	/**
	 * Holds one group's section number, slot within the section and sheet offset, and reads the
	 * per-workbook counters and workbooks that all groups share through the static excelsFiles
	 * map.
	 */
	static class ParametresGroupe
	{
		private int numSection = -1;
		private String groupe = "";
		private int indexGroupe = -1;
		/**
		 * Stays null until setExcelsFiles is called, so any sheet or row lookup made earlier
		 * throws a NullPointerException.
		 */
		private static Map<String, ExcelFileParameter> excelsFiles = null;
		private int indexOfSheet = -1;

		public ParametresGroupe(final int indexOfSheet, final int numSection, final String groupe, final int indexGroupe)
		{
			this.indexOfSheet = indexOfSheet;
			this.numSection = numSection;
			this.groupe = groupe;
			this.indexGroupe = indexGroupe;
		}

		public int getNumSection()
		{
			return numSection;
		}

		public void setNumSection(final int numSection)
		{
			this.numSection = numSection;
		}

		public String getGroupe()
		{
			return groupe;
		}

		public void setGroupe(final String groupe)
		{
			this.groupe = groupe;
		}

		public int getIndexGroupe()
		{
			return indexGroupe;
		}

		public void setIndexGroupe(final int indexGroupe)
		{
			this.indexGroupe = indexGroupe;
		}

		public static Map<String, ExcelFileParameter> getExcelsFiles()
		{
			return excelsFiles;
		}

		public static void setExcelsFiles(final Map<String, ExcelFileParameter> excelsFiles)
		{
			ParametresGroupe.excelsFiles = excelsFiles;
		}

		public int getIndexOfSheet()
		{
			return indexOfSheet;
		}

		public void setIndexOfSheet(final int indexOfSheet)
		{
			this.indexOfSheet = indexOfSheet;
		}

		// retourne la feuille de la section dans le fichier des fiches
		public Sheet getDestSheetFicheAssiduite1()
		{
			// All groups of one section write to the same sheet, reached with indexOfSheet + 1,
			// and the same offset is used in all five workbooks.
			return excelsFiles.get(ExcelFileParameter.FICHE_ASSIDUITE_1).excelFile.getSheet(indexOfSheet + 1);
		}

		public Sheet getDestSheetFicheAssiduite2()
		{
			return excelsFiles.get(ExcelFileParameter.FICHE_ASSIDUITE_2).excelFile.getSheet(indexOfSheet + 1);
		}

		public Sheet getDestSheetFicheEvaluationTD()
		{
			return excelsFiles.get(ExcelFileParameter.FICHE_EVAL_TD).excelFile.getSheet(indexOfSheet + 1);
		}

		public Sheet getDestSheetFicheEvaluationTP()
		{
			return excelsFiles.get(ExcelFileParameter.FICHE_EVAL_TP).excelFile.getSheet(indexOfSheet + 1);
		}

		public Sheet getDestSheetFicheEmargementExamen()
		{
			return excelsFiles.get(ExcelFileParameter.FICHE_EMARG_EXAMEN).excelFile.getSheet(indexOfSheet + 1);
		}

		public int getIndexForFicheAssiduite1()
		{
			int index = 0;
			final ExcelFileParameter efp = excelsFiles.get(ExcelFileParameter.FICHE_ASSIDUITE_1);
			// The section's array is found by numSection (1 to 8) and the slot by indexGroupe (0
			// to 7); the current value is returned and then incremented. In the first attendance
			// file (base 13, step 50), group B2 gets row 63, and the next student of B2 gets 64.
			index = efp.currentLines.get(getNumSection())[indexGroupe];
			efp.currentLines.get(getNumSection())[indexGroupe]++;
			return index;
		}

		public int getIndexForFicheAssiduite2()
		{
			int index = 0;
			final ExcelFileParameter efp = excelsFiles.get(ExcelFileParameter.FICHE_ASSIDUITE_2);
			index = efp.currentLines.get(getNumSection())[indexGroupe];
			efp.currentLines.get(getNumSection())[indexGroupe]++;
			return index;
		}

		public int getIndexForFicheEvaluationTD()
		{
			int index = 0;
			final ExcelFileParameter efp = excelsFiles.get(ExcelFileParameter.FICHE_EVAL_TD);
			index = efp.currentLines.get(getNumSection())[indexGroupe];
			efp.currentLines.get(getNumSection())[indexGroupe]++;
			return index;
		}

		public int getIndexForFicheEvaluationTP()
		{
			int index = 0;
			final ExcelFileParameter efp = excelsFiles.get(ExcelFileParameter.FICHE_EVAL_TP);
			index = efp.currentLines.get(getNumSection())[indexGroupe];
			efp.currentLines.get(getNumSection())[indexGroupe]++;
			return index;
		}

		public int getIndexForFicheEmargementExamen()
		{
			int index = 0;
			final ExcelFileParameter efp = excelsFiles.get(ExcelFileParameter.FICHE_EMARG_EXAMEN);
			index = efp.currentLines.get(getNumSection())[indexGroupe];
			efp.currentLines.get(getNumSection())[indexGroupe]++;
			return index;
		}

	}

	/**
	 * Describes one destination workbook: where each group's block of rows begins, and the running
	 * next row for every section and group.
	 */
	static class ExcelFileParameter
	{
		public static final String FICHE_ASSIDUITE_1 = "FICHE_ASSIDUITE_1";
		public static final String FICHE_ASSIDUITE_2 = "FICHE_ASSIDUITE_2";
		public static final String FICHE_EVAL_TD = "FICHE_EVAL_TD";
		public static final String FICHE_EVAL_TP = "FICHE_EVAL_TP";
		public static final String FICHE_EMARG_EXAMEN = "FICHE_EMARG_EXAMEN";

		private int baseLine = -1;
		private int stepLine = -1;
		private XLSXLSXCreator excelFile;
		private int nbSections;
		private int nbGroupesParSection;
		private char colAU = 'G';
		/**
		 * Keyed by section number from 1 to nbSections; each array holds the next free row of
		 * every group in that section.
		 */
		private Map<Integer, int[]> currentLines = null;

		public ExcelFileParameter(final XLSXLSXCreator excelFile, final int baseLine, final int stepLine, final char colAU)
		{
			// Defaults to 8 sections of 8 groups, matching the A1 to H8 codes built in main.
			this(excelFile, baseLine, stepLine, 8, 8, colAU);
		}

		public ExcelFileParameter(final XLSXLSXCreator excelFile, final int baseLine, final int stepLine, final int nbSections,
				final int nbGroupesParSection, final char colAU)
		{
			super();
			this.excelFile = excelFile;
			this.baseLine = baseLine;
			this.stepLine = stepLine;
			this.nbSections = nbSections;
			this.nbGroupesParSection = nbGroupesParSection;
			this.colAU = colAU;
			this.currentLines = new LinkedHashMap<>();
			// Every section gets the same starting rows: group k starts at baseLine + k *
			// stepLine, so base 10 and step 46 give 10, 56, 102 and so on up to 332 for k = 7.
			for (int numSection = 1; numSection <= nbSections; numSection++)
			{
				int currentLine = baseLine;
				final int[] lines = new int[nbGroupesParSection];
				for (int i = 0; i < lines.length; i++)
				{
					lines[i] = currentLine;
					currentLine += stepLine;
				}
				currentLines.put(numSection, lines);
			}
		}

		public int getBaseLine()
		{
			return baseLine;
		}

		public int getStepLine()
		{
			return stepLine;
		}

		public int getNbSections()
		{
			return nbSections;
		}

		public int getNbGroupesParSection()
		{
			return nbGroupesParSection;
		}

		public char getColAU()
		{
			return colAU;
		}

		private static Map<String, ExcelFileParameter> generateParametreExcelFile(final XLSXLSXCreator xlsFicheAssiduite1,
				final XLSXLSXCreator xlsFicheAssiduite2, final XLSXLSXCreator xlsFicheEvalTD, final XLSXLSXCreator xlsFicheEvalTP,
				final XLSXLSXCreator xlsFicheEmargementEMD)
		{
			final Map<String, ExcelFileParameter> excelsFiles = new LinkedHashMap<>();

			// A group's block is step rows long, so a group takes at most step students before its
			// rows reach the first row of the next group.
			final int baseFA1 = 13;
			final int stepFA1 = 50;
			final int baseFA2 = 10;
			final int stepFA2 = 46;
			final int baseFE = 12;
			final int stepFE = 50;
			final int baseFEx = 10;
			final int stepFEx = 48;

			final ExcelFileParameter efpFA1 = new ExcelFileParameter(xlsFicheAssiduite1, baseFA1, stepFA1, 'K');
			final ExcelFileParameter efpFA2 = new ExcelFileParameter(xlsFicheAssiduite2, baseFA2, stepFA2, 'Y');
			final ExcelFileParameter efpFE1 = new ExcelFileParameter(xlsFicheEvalTD, baseFE, stepFE, 'K');
			// The TD and TP sheets share the same base and step, but each has its own object, so
			// their counters advance separately.
			final ExcelFileParameter efpFE2 = new ExcelFileParameter(xlsFicheEvalTP, baseFE, stepFE, 'J');
			final ExcelFileParameter efpFEx = new ExcelFileParameter(xlsFicheEmargementEMD, baseFEx, stepFEx, 'G');

			// The keys are the constants the ParametresGroupe getters look up; a key missing here
			// would give null there.
			excelsFiles.put(FICHE_ASSIDUITE_1, efpFA1);
			excelsFiles.put(FICHE_ASSIDUITE_2, efpFA2);
			excelsFiles.put(FICHE_EVAL_TD, efpFE1);
			excelsFiles.put(FICHE_EVAL_TP, efpFE2);
			excelsFiles.put(FICHE_EMARG_EXAMEN, efpFEx);
			return excelsFiles;
		}

	}

}
