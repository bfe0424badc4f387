package app.md;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import org.apache.poi.ss.usermodel.Sheet;

import utils.FilesAndLaunchUtils;
import utils.StringUtils;
import utils.XLSXLSXCreator;

/**
 * Dans cette étape, on va remplire les notes aux nouvelles matières avec les
 * notes de la session normale ainsi que remplire les notes aux unités spéciales
 * avec les notes de la session normale. Puis, recalculer toutes les formules
 * qui existent dans le fichier Excel des PV
 *
 */
public class RemplireNotesMDEtape02 {

	/**
	 * Last destination row processed, inclusive. With baseLine 13, rows 13 to 219 are visited,
	 * which is 207 rows per sheet.
	 */
	private static final int MAX_ROWS = 219;

	/**
	 *
	 * 1- Lire la source : PV S1 2017-2018 SR.xlsx et PV S2 2017-2018 SR.xlsx 2-
	 * Remplire le PV correspendeur PV MD 2018-2019 3- Générer le PV final dans le
	 * dossier ZZ
	 * 
	 * @param args
	 * @see NE PAS envoyer les notes des nouvelle matières générales => Pour ce
	 *      faire, Mettre comme Moyenne Générale dans le fichier source : source 1-
	 *      pour Maths1 , Maths2 , Phys1 , Phys2 , Chim1 , Chim2 , Info1 et Info2 :
	 *      mettre la colonne (I TD) dans la colonne (G Moyen) dans le fichier
	 *      source 2- pour TPPhys1 , TPChim1 , TPPhys2 et TPChim2: mettre la
	 *      colonne i dans G
	 *      
	 */
	public static void main(String[] args) {

		// Start and end timestamps bracket the whole run.
		System.out.println(StringUtils.getTimeOfThisMoment());
		String path = "doc/MD_2018_2019/";

		/**
		 * 1- Copier le dossier que se trouve comme modèle dans le dossier qui contient
		 * les notes dans le même path , puis, renommer le avec la date d'aujourdhi sous
		 * le même dossier que se trouve le 03 data-source
		 */
		String pvModelDirName = "Resultats";
		File pvModelDir = new File(path + pvModelDirName);
		if (!pvModelDir.exists()) {
			System.err.println("Error in the PV Model dirctory : " + pvModelDir.getName());
			return;
		}
		// Colons from the timestamp are replaced because they are not allowed in Windows file
		// names.
		File destDirectoryPV = new File(path + "ZZ- PV Matières En-Dette S.Normale - "
				+ StringUtils.getDateTimeOfThisMoment().replaceAll(":", "-"));

		destDirectoryPV.mkdir();
		// The result of mkdir is not used. This check also accepts a folder that already existed.
		if (!destDirectoryPV.exists()) {
			System.err.println("Error in creating the folder : " + destDirectoryPV.getAbsolutePath());
			return;
		}
		// The template copy must exist before the destination workbooks are opened from this
		// folder.
		FilesAndLaunchUtils.copyFileToFile(pvModelDir, destDirectoryPV);

		/**
		 * 2- Ouvrir le fichier source
		 */
		try {

			String[] srcFileNames = { "PV S1 2017-2018 SR.xlsx", "PV S2 2017-2018 SR.xlsx" };
			String[] destFileNames = { "PV Semetre1_MD.xlsx", "PV Semetre2_MD.xlsx" };
			String[][] sheetNames = { { "Maths1", "Phys1", "Chim1", "TPPhys1", "TPChim1", "Info1", "MR", "MST1",
					"Fran1", "Angl1" },
					{ "Maths2", "Phys2", "Chim2", "TPPhys2", "TPChim2", "Info2", "MP", "MST2", "Fran2", "Angl2" } };

			// Uses the default locale. Rounding to zero fraction digits also rounds a value such
			// as 12345.6 to 12346.
			NumberFormat numberFormat = DecimalFormat.getInstance();
			numberFormat.setMaximumFractionDigits(0);
			numberFormat.setGroupingUsed(false);

			for (int fileIndex = 0; fileIndex < srcFileNames.length; fileIndex++) {

				// The destination workbook is the copy made in the new folder, so the template
				// folder itself is never modified.
				File destFile = new File(destDirectoryPV.getAbsolutePath() + "/" + destFileNames[fileIndex]);
				XLSXLSXCreator xlsDestFile = new XLSXLSXCreator(destFile);
				File srcFile = new File(path + "/" + "03 - data-source2/" + srcFileNames[fileIndex]);
				XLSXLSXCreator xlsSrcFile = new XLSXLSXCreator(srcFile);

				// First data row of the destination sheets. The unit sheets below also start at
				// this row.
				int baseLine = 13;

				for (String sheetName : sheetNames[fileIndex]) {

					System.out.println("------------------------------------");
					System.out.println("SHEET : " + sheetName);
					System.out.println("------------------------------------");

					Sheet srcSheet = xlsSrcFile.getSheet(sheetName);
					Sheet destSheet = xlsDestFile.getSheet(sheetName);

					for (int rowDest = baseLine; rowDest <= MAX_ROWS; rowDest++) {

						String matriculeDest = null;
						try {
							matriculeDest = XLSXLSXCreator.getCell(destSheet, ("b" + rowDest)).getStringCellValue();
						} catch (Exception e) {
							try {
								// A numeric matricule makes getStringCellValue throw, so it is
								// formatted with no decimals instead. For example, 12345.0 gives
								// "12345", with no grouping whatever the locale. Both sides use
								// this same conversion, so they can compare equal.
								matriculeDest = numberFormat
										.format(XLSXLSXCreator.getCell(destSheet, ("b" + rowDest)).getNumericCellValue());
								matriculeDest = matriculeDest.replaceAll("\u00A0", "");
							} catch (Exception e2) {
								System.err.println("Error in the source file " + sheetName + " - " + "Cell : B" + rowDest);
								// Exits with status 0. The destination file of the current
								// semester is then never saved, but a semester already finished
								// stays saved.
								System.exit(0);
							}
						}

						// Source data starts at row 10, while destination data starts at row
						// baseLine. Each destination row rescans the source from the top.
						for (int rowSrc = 10; rowSrc <= srcSheet.getLastRowNum() + 1; rowSrc++) {

							String matriculeSRC = null;
							try {
								matriculeSRC = XLSXLSXCreator.getCell(srcSheet, ("b" + rowSrc)).getStringCellValue();
							} catch (Exception e) {
								try {
									matriculeSRC = numberFormat.format(
											XLSXLSXCreator.getCell(srcSheet, ("b" + rowSrc)).getNumericCellValue());
									matriculeSRC = matriculeSRC.replaceAll("\u00A0", "");
								} catch (Exception e2) {
									System.err.println("Error in the source file " + sheetName + " - " + "Cell : B" + rowSrc);
									System.exit(0);
								}
							}

							// A source row matches on exact string equality. A destination
							// matricule missing from the source leaves that row unchanged.
							if (matriculeSRC.equals(matriculeDest)) {

								String cTD = "";
								String cMoy = "";

								/**
								 * Ces matières ne possèdent pas un moyen pour les nouvelles matières
								 */
								if (sheetName.equals("Maths1") || sheetName.equals("Maths2") || sheetName.equals("Phys1")
										|| sheetName.equals("Phys2") || sheetName.equals("Chim1") || sheetName.equals("Chim2")
										|| sheetName.equals("Info1") || sheetName.equals("Info2")) {
									// For these subjects, source column h goes to destination i
									// and source column k goes to destination g.
									cTD = "h";
									cMoy = "k";
									try {
										double valueTD = XLSXLSXCreator
												.getCell(srcSheet, (cTD + rowSrc)).getNumericCellValue(); // TPS
										double valueMoy = XLSXLSXCreator
												.getCell(srcSheet, (cMoy + rowSrc)).getNumericCellValue(); // Moyen
										xlsDestFile.setCellValue(destSheet, ("i" + rowDest), valueTD);
										xlsDestFile.setCellValue(destSheet, ("g" + rowDest), valueMoy);
										// These evaluations run after both writes, so the
										// recomputed cells use the new i and g values.
										xlsDestFile.evaluate(destSheet, ("k" + rowDest)); // TPS
										xlsDestFile.evaluate(destSheet, ("l" + rowDest)); // EXAM
										xlsDestFile.evaluate(destSheet, ("m" + rowDest)); // RATRAPPAGE
										xlsDestFile.evaluate(destSheet, ("n" + rowDest)); // MOYEN GENERAL
									} catch (Exception e) {
										System.err.println("Error in the source file " + sheetName + " - " + "Cell : i" + rowSrc
												+ "  or   Cell : k" + rowSrc);
										System.exit(0);
									}
								}

								/**
								 * Ces matières possèdent un moyen propre à lui
								 */
								if (sheetName.equals("TPPhys1") || sheetName.equals("TPPhys2") || sheetName.equals("TPChim1")
										|| sheetName.equals("TPChim2")) {
									// For the TP subjects, the average comes from source column i
									// and is the only value copied.
									cMoy = "i";
									try {
										double valueMoy = XLSXLSXCreator
												.getCell(srcSheet, (cMoy + rowSrc)).getNumericCellValue(); // Moyen
										xlsDestFile.setCellValue(destSheet, ("g" + rowDest), valueMoy);
										xlsDestFile.evaluate(destSheet, ("i" + rowDest)); // TPCES
										xlsDestFile.evaluate(destSheet, ("j" + rowDest)); // EXAMEN
										xlsDestFile.evaluate(destSheet, ("k" + rowDest)); // RATRAPAGE
										xlsDestFile.evaluate(destSheet, ("l" + rowDest)); // MOYENE GENERALE
									} catch (Exception e) {
										System.err.println("Error in the source file " + sheetName + " - " + "Cell : i" + rowSrc
												+ "  or   Cell : k" + rowSrc);
										System.exit(0);
									}
								}

								/**
								 * Ces matières possèdent un moyen propre à lui
								 */
								if (sheetName.equals("MST1") || sheetName.equals("MST2") || sheetName.equals("Fran1")
										|| sheetName.equals("Fran2") || sheetName.equals("Angl1") || sheetName.equals("Angl2")) {
									// For these subjects, the average comes from source column j.
									cMoy = "j";
									try {
										double valueMoy = XLSXLSXCreator
												.getCell(srcSheet, (cMoy + rowSrc)).getNumericCellValue(); // Moyen
										xlsDestFile.setCellValue(destSheet, ("g" + rowDest), valueMoy);
										xlsDestFile.evaluate(destSheet, ("j" + rowDest)); // EXAM
										xlsDestFile.evaluate(destSheet, ("k" + rowDest)); // RATRAPAGE
										xlsDestFile.evaluate(destSheet, ("l" + rowDest)); // MOYEN GENERALE
										xlsDestFile.evaluate(destSheet, ("m" + rowDest)); // Moyen General
									} catch (Exception e) {
										System.err.println("Error in the source file " + sheetName + " - " + "Cell : i" + rowSrc
												+ "  or   Cell : k" + rowSrc);
										System.exit(0);
									}
								}

								/**
								 * Ces matières possèdent un moyen propre à lui Celle matières n'ont pas des
								 * gésions comme la matières sution
								 */
								if (sheetName.equals("MP") || sheetName.equals("MR")) {
									// MP reads its average from source column k, and MR reads it
									// from column j. Only g is written here, and no cell of this
									// sheet is re-evaluated.
									cMoy = sheetName.equals("MP") ? "k" : "j";
									try {
										double valueMoy = XLSXLSXCreator
												.getCell(srcSheet, (cMoy + rowSrc)).getNumericCellValue(); // Moyen
										xlsDestFile.setCellValue(destSheet, ("g" + rowDest), valueMoy);
									} catch (Exception e) {
										System.err.println("Error in the source file " + sheetName + " - " + "Cell : i" + rowSrc
												+ "  or   Cell : k" + rowSrc);
										System.exit(0);
									}
								}
								// Only the first source row with this matricule is used.
								break;
							}
						}

					}

				}
				// The source workbook is not needed past this point, because the unit sheets read
				// only the destination workbook.
				xlsSrcFile.close();
				
				System.out.println("Reculculer les formules des Unités et le Semestre ...");
				String[] uniteSemestre = { "UEF1", "UEM1", "UED1", "UET1", "PV Semestre" };

				for (String sheetName : uniteSemestre) {

					// The semester number is appended to each name. For fileIndex 0 this gives
					// "UEF11" and "PV Semestre1", and for fileIndex 1 it gives "UEF12" and "PV
					// Semestre2". The startsWith tests below still match because they check only
					// the prefix.
					Sheet sheet = xlsDestFile.getSheet(sheetName + (fileIndex + 1));

					if (sheetName.startsWith("UEF")) {
						for (int rowDest = baseLine; rowDest <= MAX_ROWS; rowDest++) {
							xlsDestFile.evaluate(sheet, ("h" + rowDest)); // MOYEN
							xlsDestFile.evaluate(sheet, ("i" + rowDest)); // TPS
							xlsDestFile.evaluate(sheet, ("j" + rowDest)); // EXAM
							xlsDestFile.evaluate(sheet, ("k" + rowDest)); // RAT
							xlsDestFile.evaluate(sheet, ("l" + rowDest)); // MOY EXAM
							xlsDestFile.evaluate(sheet, ("m" + rowDest)); // MOY RAT
							xlsDestFile.evaluate(sheet, ("n" + rowDest)); // MOY ANNUEL
							xlsDestFile.evaluate(sheet, ("o" + rowDest)); // DETTE
							xlsDestFile.evaluate(sheet, ("p" + rowDest)); // DETTE APRES DEDUCATION
							xlsDestFile.evaluate(sheet, ("q" + rowDest)); // MOY UEF
							xlsDestFile.evaluate(sheet, ("r" + rowDest)); // GESION
							xlsDestFile.evaluate(sheet, ("s" + rowDest)); // DECISION

							// RECUERER LA NOTE DE L'UEF DANS LE PV
							xlsDestFile.setCellValue(sheet, "g" + rowDest,
									XLSXLSXCreator.getCell(sheet, "q" + rowDest).getNumericCellValue());

						}
					} else if (sheetName.startsWith("UEM")) {
						for (int rowDest = baseLine; rowDest <= MAX_ROWS; rowDest++) {
							xlsDestFile.evaluate(sheet, ("h" + rowDest)); // qpi1
							xlsDestFile.evaluate(sheet, ("i" + rowDest)); // qpet1
							xlsDestFile.evaluate(sheet, ("j" + rowDest)); // qmr1
							xlsDestFile.evaluate(sheet, ("k" + rowDest)); // qmst1
							xlsDestFile.evaluate(sheet, ("l" + rowDest)); // qfran1
							xlsDestFile.evaluate(sheet, ("m" + rowDest)); // qangl1
							xlsDestFile.evaluate(sheet, ("n" + rowDest)); // TOTAL COEF
							xlsDestFile.evaluate(sheet, ("o" + rowDest)); // SOMME COEF ( TP Phys + TP CHIM )
							xlsDestFile.evaluate(sheet, ("p" + rowDest)); // SOMME MOY ( TP Phys + TP CHIM )
							xlsDestFile.evaluate(sheet, ("q" + rowDest)); // MOYEN TP
							xlsDestFile.evaluate(sheet, ("r" + rowDest)); // MOYEN ECRIT ( ECRIT + RACT )
							xlsDestFile.evaluate(sheet, ("s" + rowDest)); // DETTE
							xlsDestFile.evaluate(sheet, ("t" + rowDest)); // MOY UEM
							xlsDestFile.evaluate(sheet, ("u" + rowDest)); // DETTE RUSTAPAGE
							xlsDestFile.evaluate(sheet, ("v" + rowDest)); // DETTE APRES DEDUCATION
							xlsDestFile.evaluate(sheet, ("w" + rowDest)); // GESTION

							// RECUERER LA NOTE DE L'UEM DANS LE PV
							xlsDestFile.setCellValue(sheet, "g" + rowDest,
									XLSXLSXCreator.getCell(sheet, "t" + rowDest).getNumericCellValue());
						}

					} else if (sheetName.startsWith("UED")) {
						for (int rowDest = baseLine; rowDest <= MAX_ROWS; rowDest++) {
							xlsDestFile.evaluate(sheet, ("h" + rowDest)); // L/R
							xlsDestFile.evaluate(sheet, ("i" + rowDest)); // TOTAL COEF
							xlsDestFile.evaluate(sheet, ("j" + rowDest)); // SOMME COEF ( UED1 + ue3 )
							xlsDestFile.evaluate(sheet, ("k" + rowDest)); // MOY
							xlsDestFile.evaluate(sheet, ("l" + rowDest)); // DETTE
							xlsDestFile.evaluate(sheet, ("m" + rowDest)); // DETTE APRES DEDUCATION
							xlsDestFile.evaluate(sheet, ("n" + rowDest)); // GESION

							// RECUERER LA NOTE DE L'UED DANS LE PV
							xlsDestFile.setCellValue(sheet, "g" + rowDest,
									XLSXLSXCreator.getCell(sheet, "k" + rowDest).getNumericCellValue());

						}
					} else if (sheetName.startsWith("UET")) {
						for (int rowDest = baseLine; rowDest <= MAX_ROWS; rowDest++) {
							xlsDestFile.evaluate(sheet, ("h" + rowDest)); // MOY UET
							xlsDestFile.evaluate(sheet, ("i" + rowDest)); // ANGLAIS
							xlsDestFile.evaluate(sheet, ("j" + rowDest)); // FRANCAIS
							xlsDestFile.evaluate(sheet, ("k" + rowDest)); // Ex
							xlsDestFile.evaluate(sheet, ("l" + rowDest)); // Rat
							xlsDestFile.evaluate(sheet, ("m" + rowDest)); // Moy Ang
							xlsDestFile.evaluate(sheet, ("n" + rowDest)); // Moy Fr
							xlsDestFile.evaluate(sheet, ("o" + rowDest)); // DETTE
							xlsDestFile.evaluate(sheet, ("p" + rowDest)); // DETTE APRES DEDUCATION
							xlsDestFile.evaluate(sheet, ("q" + rowDest)); // GESTION

							// RECUERER LA NOTE DE L'UET DANS LE PV
							xlsDestFile.setCellValue(sheet, "g" + rowDest,
									XLSXLSXCreator.getCell(sheet, "n" + rowDest).getNumericCellValue());

						}
					} else if (sheetName.startsWith("PV Semestre")) {
						for (int rowDest = baseLine; rowDest <= MAX_ROWS; rowDest++) {
							xlsDestFile.evaluate(sheet, ("h" + rowDest)); // qpi1
							xlsDestFile.evaluate(sheet, ("i" + rowDest)); // qpc1
							xlsDestFile.evaluate(sheet, ("j" + rowDest)); // qmat1
							xlsDestFile.evaluate(sheet, ("k" + rowDest)); // qinf1
							xlsDestFile.evaluate(sheet, ("l" + rowDest)); // qmr1
							xlsDestFile.evaluate(sheet, ("m" + rowDest)); // qmst1
							xlsDestFile.evaluate(sheet, ("n" + rowDest)); // qfran1
							xlsDestFile.evaluate(sheet, ("o" + rowDest)); // qangl1

							xlsDestFile.evaluate(sheet, ("p" + rowDest)); // TOTAL COEF
							xlsDestFile.evaluate(sheet, ("q" + rowDest)); // SOMME COEF ( UEF1 + UEM1 )
							xlsDestFile.evaluate(sheet, ("r" + rowDest)); // UEF1
							xlsDestFile.evaluate(sheet, ("s" + rowDest)); // UEM1
							xlsDestFile.evaluate(sheet, ("t" + rowDest)); // MOYEN UEF1 + UEM1
							xlsDestFile.evaluate(sheet, ("u" + rowDest)); // UED 1
							xlsDestFile.evaluate(sheet, ("v" + rowDest)); // UET1
							xlsDestFile.evaluate(sheet, ("w" + rowDest)); // DETTE FINALE
							xlsDestFile.evaluate(sheet, ("x" + rowDest)); // DETTE SOMME
							xlsDestFile.evaluate(sheet, ("y" + rowDest)); // DETTE AVANT APRES DEDUCATION
							xlsDestFile.evaluate(sheet, ("z" + rowDest));
							// Evaluates columns aa to az in one pass. Column ax, which is read
							// below, falls in this range, so it is recomputed before it is read.
							for (char c = 'a'; c <= 'z'; c++) {
								xlsDestFile.evaluate(sheet, ("a" + c + rowDest)); // DEDUCATION
							}
							xlsDestFile.evaluate(sheet, ("ba" + rowDest));

							// RECUERER LA NOTE DU SEMESTRE DANS LE PV
							xlsDestFile.setCellValue(sheet, "g" + rowDest,
									XLSXLSXCreator.getCell(sheet, "ax" + rowDest).getNumericCellValue());

						}
					}
				}

				// Nothing is written to disk before save. An exception thrown earlier jumps to the
				// outer catch, which skips save and close for this file and for every remaining
				// file.
				xlsDestFile.save();
				xlsDestFile.close();

			}

		} catch (Exception e) {

			e.printStackTrace();
		}

		System.out.println(StringUtils.getTimeOfThisMoment());

	}

}
