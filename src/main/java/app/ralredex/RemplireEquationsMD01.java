/*
 * Inserts cross-workbook links and formulas into per-group grade workbooks, in three passes, each
 * switched on by a local flag. The first pass walks the student rows of each promo's group files
 * and looks up each matricule in the L1 and L2 debt workbooks. For each match it writes a
 * reference to that row's column M into column M or N. The second pass fills column M of each
 * student block on the transcript sheet with a formula pointing back to that student's row on the
 * annual sheet, then evaluates it. The third pass does the same for one fixed debt file, using
 * column P. A group workbook is saved and closed only when its end row is found.
 */
package app.ralredex;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Sheet;

import utils.StringUtils;
import utils.XLSXLSXCreator;

@SuppressWarnings("unused")
public class RemplireEquationsMD01 {

	public static final int NB_STUDENTS = 274;
	public static final int MAX_ROWS = NB_STUDENTS + 12;

	public static void main(String[] args) {

		System.out.println(StringUtils.getTimeOfThisMoment());

		// As set here, only extra is true, so only the third pass runs.
		boolean traitementFormulesDettes = false;
		boolean traitementFormulesRelevesNotes = false;
		boolean extra = true;

		String path = "doc-ralredex/2018_2019/";
		String[] promosATraite = { "PV L3 (HU) 2019", "PV L3 (OAH) 2019" };

		String sourceInformation = "PV Dettes (2019)";

		File dirSourceInformation = new File(path + sourceInformation);
		if (!dirSourceInformation.exists()) {
			System.err.println("Erreur : " + dirSourceInformation.getName() + " n'existe pas");
			System.exit(0);
		}
		File[] dirsXLSSources = dirSourceInformation.listFiles();

		// The first two entries of the debt folder's listing are used as the L1 and L2 debt
		// folders; their workbooks are the sources searched by matricule.
		File[] listXlsSourceDettesL1 = dirsXLSSources[0].listFiles();// Dettes L1
		File[] listXlsSourceDettesL2 = dirsXLSSources[1].listFiles();// Dettes L2

		Map<String, FormulaEvaluator> map = new HashMap<String, FormulaEvaluator>();

		if (traitementFormulesDettes)
			for (String promo : promosATraite) {

				String promoPath = path + promo;

				File dirPromo = new File(promoPath);
				if (!dirPromo.exists()) {
					System.err.println("Erreur : " + dirPromo.getName() + " n'existe pas");
					continue;
				}

				System.out.println("======================================================");

				System.out.println("Début de Traitement de la Promo : " + promo);

				// The level is the single character after "PV L": "PV L3 (HU) 2019" yields "3".
				int niveau = Integer.parseInt(promo.substring("PV L".length(), "PV L".length() + 1).trim());

				System.out.println("Niveau : " + niveau);
				System.out.println("\n\n");

				File[] xlsFiles = dirPromo.listFiles();
				for (File xlsFile : xlsFiles) { // Boucle sur les groupes (Fichier Excel)

					System.out.println("Traitement de groupe : " + xlsFile.getName());

					try {

						XLSXLSXCreator xlsDestFile = new XLSXLSXCreator(xlsFile.getAbsolutePath());
						map.put(xlsFile.getAbsolutePath(), xlsDestFile.getFormulaEvaluator());
						// Level 2 groups use the "PVS Annuel" sheet; any other level uses "Annuel
						// L3".
						Sheet destSheet = xlsDestFile.getSheet(niveau == 2 ? "PVS Annuel" : "Annuel L3");
						int base = 9;
						int index = 0;
						int nbEtudiants = 0;
						while (true) {
							int row = base + index;
							// Check Fin de groupe
							int d = -1;
							try {
								d = (int) XLSXLSXCreator.getCell(destSheet, "A" + row).getNumericCellValue();
							} catch (Exception e) {

							}
							if (d == -1 || d == 0) {
								xlsDestFile.save();
								xlsDestFile.close();
								System.out.println("Nombre d'étudiant en gourpe : " + xlsFile.getName() + " est : "
										+ nbEtudiants);
								break;
							}
							String matricule = "";
							try {
								matricule = XLSXLSXCreator.getCell(destSheet, "B" + row).getStringCellValue();
							} catch (Exception e) {
								System.out.println("Erreur à la ligne : B" + row);
							}

							// trouve lets the file loop stop at the first debt workbook that
							// contains the matricule. Within that workbook, the row scan still
							// runs to its end.
							boolean trouve = false;

							// ETAPE 1
							if (niveau == 2 || niveau == 3) {
								for (File xlsSrc : listXlsSourceDettesL1) {
									// The folder part is cut at the last backslash, so the
									// absolute path is expected to use Windows separators. The
									// result goes into a quoted "'folder\[file]PVS Annuel'!M<row>"
									// external reference.
									String dossierXLSSource = xlsSrc.getAbsolutePath().substring(0,
											xlsSrc.getAbsolutePath().lastIndexOf("\\"));

									// Each candidate source workbook is reopened for every student
									// row and closed after its scan.
									XLSXLSXCreator xlsSrcFile = new XLSXLSXCreator(xlsSrc.getAbsolutePath());
									map.put(xlsSrc.getAbsolutePath(), xlsSrcFile.getFormulaEvaluator());
									Sheet srcSheet = xlsSrcFile.getSheet("PVS Annuel");

									int srcBase = 9;
									int srcIndex = 0;
									while (true) {
										int srcRow = srcBase + srcIndex;
										int srcD = -1;
										try {
											srcD = (int) XLSXLSXCreator.getCell(srcSheet, "A" + srcRow)
													.getNumericCellValue();
										} catch (Exception e) {

										}
										if (srcD == -1 || srcD == 0) {
											break;
										}

										String srcMatricule = "";
										try {
											srcMatricule = XLSXLSXCreator.getCell(srcSheet, "B" + srcRow)
													.getStringCellValue();
										} catch (Exception e) {
											System.out.println("Erreur à la ligne : B" + srcRow);
										}

										// An empty matricule also ends the source scan, even if
										// column A still holds a number.
										if (srcMatricule == null || srcMatricule.equals("")) {
											break;
										}

										if (matricule.equals(srcMatricule)) {

											trouve = true;
											// =[c:\User\...]PVS
											// Annuel!M17

											String formule = "='" + dossierXLSSource + "\\[" + xlsSrc.getName() + "]"
													+ "PVS Annuel" + "'!M" + srcRow;

											// Si déjà existe.

											boolean contientFormula = false;
											try {
												String formula = XLSXLSXCreator.getCell(destSheet, "M" + row)
														.getCellFormula();
												if (formula != null && !formula.trim().equals("")) {
													contientFormula = true;
												}
											} catch (Exception e) {

											}
											if (!contientFormula) {
												// Mettre la formule
												xlsDestFile.setCellValue(destSheet, "M" + row, formule);
											}

										}

										srcIndex++;
									}
									xlsSrcFile.close();

									if (trouve) {
										break;
									}
								}
							}

							// ETAPE 2
							if (niveau == 3) {
								// Step 2 resets trouve and repeats the lookup in the L2 debt
								// workbooks, writing into column N instead of M; it runs only for
								// level 3.
								trouve = false;
								for (File xlsSrc : listXlsSourceDettesL2) {
									String dossierXLSSource = xlsSrc.getAbsolutePath().substring(0,
											xlsSrc.getAbsolutePath().lastIndexOf("\\"));
									XLSXLSXCreator xlsSrcFile = new XLSXLSXCreator(xlsSrc.getAbsolutePath());
									map.put(xlsSrc.getAbsolutePath(), xlsSrcFile.getFormulaEvaluator());
									Sheet srcSheet = xlsSrcFile.getSheet("PVS Annuel");

									int srcBase = 9;
									int srcIndex = 0;
									while (true) {
										int srcRow = srcBase + srcIndex;

										int srcD = -1;
										try {
											srcD = (int) XLSXLSXCreator.getCell(srcSheet, "A" + srcRow)
													.getNumericCellValue();
										} catch (Exception e) {

										}
										if (srcD == -1 || srcD == 0) {
											break;
										}

										String srcMatricule = "";
										try {
											srcMatricule = XLSXLSXCreator.getCell(srcSheet, "B" + srcRow)
													.getStringCellValue();
										} catch (Exception e) {
											System.out.println("Erreur à la ligne : B" + srcRow);
										}

										if (srcMatricule == null || srcMatricule.equals("")) {
											break;
										}

										if (matricule.equals(srcMatricule)) {

											trouve = true;
											// =[c:\User\...]PVS
											// Annuel!M17
											String formule = "='" + dossierXLSSource + "\\[" + xlsSrc.getName() + "]"
													+ "PVS Annuel" + "'!M" + srcRow;

											// Si déjà existe.

											boolean contientFormula = false;

											try {
												String formula = XLSXLSXCreator.getCell(destSheet, "N" + row)
														.getCellFormula();
												if (formula != null && !formula.trim().equals("")) {
													contientFormula = true;
												}
											} catch (Exception e) {

											}

											if (!contientFormula) {
												// Mettre la formule
												xlsDestFile.setCellValue(destSheet, "N" + row, formule);
											}

										}

										srcIndex++;
									}
									xlsSrcFile.close();

									if (trouve) {
										break;
									}
								}

							}

							nbEtudiants += 1;
							index++;
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

					System.out.println("Fin Traitement de groupe : " + xlsFile.getName() + "\n");

				}

				System.out.println("\n\nFin de Traitement de la Promo : " + promo);
				System.out.println("======================================================");

			}

		if (traitementFormulesRelevesNotes)
			for (String promo : promosATraite) {

				String promoPath = path + promo;

				File dirPromo = new File(promoPath);
				if (!dirPromo.exists()) {
					System.err.println("Erreur : " + dirPromo.getName() + " n'existe pas");
					continue;
				}

				System.out.println("======================================================");

				System.out.println("Début de Traitement de la Promo : " + promo);

				System.out.println("\n\n");

				File[] xlsFiles = dirPromo.listFiles();
				for (File xlsFile : xlsFiles) { // Boucle sur les groupes (Fichier Excel)

					System.out.println("Traitement de groupe : " + xlsFile.getName());

					try {

						XLSXLSXCreator xlsDestFile = new XLSXLSXCreator(xlsFile.getAbsolutePath());
						map.put(xlsFile.getAbsolutePath(), xlsDestFile.getFormulaEvaluator());
						Sheet destSheet = xlsDestFile.getSheet("RELEVE DE NOTE CANVAS");

						int niveau = Integer.parseInt(promo.substring("PV L".length(), "PV L".length() + 1).trim());

						System.out.println("Niveau : " + niveau);

						// Transcripts are stacked blocks on one sheet. The value cell for a
						// student index is at row base + index*step, so with the defaults 33 and
						// 35 the students land on rows 33, 68, 103 and so on.
						int base = 33;
						int step = 35;
						int index = 0;

						if (niveau == 3) {
							// For L3, the option between the parentheses changes the block layout:
							// OAH uses base 34 and step 36, and HU uses 36 and 38. "PV L3 (HU)
							// 2019" gives "HU".
							String option = promo.substring(promo.indexOf("(") + 1, promo.indexOf(")"));
							if (option.equals("OAH")) {
								base = 34;
								step = 36;
							} else if (option.equals("HU")) {
								base = 36;
								step = 38;
							}
						}

						int nbEtudiants = 0;

						while (true) {
							int row = base + index * step;
							// Check Fin de groupe

							int d = -1;

							// The cell just above the target row shows whether a block exists. If
							// the first read throws, d stays -1; a numeric zero whose text is also
							// blank is set to -1. Both cases end the group.
							try {
								d = (int) XLSXLSXCreator.getCell(destSheet, "M" + (row - 1)).getNumericCellValue();
								if (d == 0 && (XLSXLSXCreator.getCell(destSheet, "M" + (row - 1)).getStringCellValue()
										.trim().equals(""))) {
									d = -1;
								}
							} catch (Exception e) {
							}

							if (d == -1) {
								xlsDestFile.save();
								xlsDestFile.close();
								System.out.println("Nombre d'étudiant en gourpe : " + xlsFile.getName() + " est : "
										+ nbEtudiants);
								break;
							}

							// Student index i sits on row i + 9 of "PVS Annuel", matching the
							// first pass's start row 9. Index 0 reads O9, and index 2 reads O11.
							String formula = "'PVS Annuel'!O" + (index + 9);
							xlsDestFile.setFormula(destSheet, "M" + row, formula);
							try {
								// The formula is evaluated right after it is set, so the cell also
								// holds a computed value. A failure is printed and the loop moves
								// on to the next block.
								xlsDestFile.evaluate(destSheet, "M" + row);
							} catch (Exception e) {
								e.printStackTrace();
							}
							index++;
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

					System.out.println("Fin Traitement de groupe : " + xlsFile.getName() + "\n");

				}

				System.out.println("\n\nFin de Traitement de la Promo : " + promo);
				System.out.println("======================================================");

			}

		if (extra) {

			try {
				// The extra pass handles one fixed L2 debt workbook with the default 33/35 block
				// layout, and links column P instead of O.
				File xlsFile = new File(path + "PV Dettes (2019)/Dettes L2 (2019)/2ème Année - Groupe 1 (Dettes).xls");

				XLSXLSXCreator xlsDestFile = new XLSXLSXCreator(xlsFile.getAbsolutePath());
				Sheet destSheet = xlsDestFile.getSheet("RELEVE DE NOTE CANVAS");

				int base = 33;
				int step = 35;
				int index = 0;

				int nbEtudiants = 0;

				while (true) {
					int row = base + index * step;
					// Check Fin de groupe

					int d = -1;

					try {
						d = (int) XLSXLSXCreator.getCell(destSheet, "M" + (row - 1)).getNumericCellValue();
						if (d == 0 && (XLSXLSXCreator.getCell(destSheet, "M" + (row - 1)).getStringCellValue().trim()
								.equals(""))) {
							d = -1;
						}
					} catch (Exception e) {
					}

					if (d == -1) {
						xlsDestFile.save();
						xlsDestFile.close();
						System.out.println(
								"Nombre d'étudiant en gourpe : " + xlsFile.getName() + " est : " + nbEtudiants);
						break;
					}

					String formula = "'PVS Annuel'!P" + (index + 9);
					xlsDestFile.setFormula(destSheet, "M" + row, formula);
					try {
						xlsDestFile.evaluate(destSheet, "M" + row);
					} catch (Exception e) {
						e.printStackTrace();
					}
					nbEtudiants += 1;
					index++;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		System.out.println(StringUtils.getTimeOfThisMoment());

	}

}
