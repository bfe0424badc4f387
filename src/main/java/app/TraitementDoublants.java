/*
 * Marks, for each repeating student on the first sheet, the subjects still to retake, using the
 * two semester result sheets of the same workbook, and counts them per subject. Each matricule in
 * column B, rows 6 to 554, is searched in column B of the first semester sheet from row 13 to
 * 2008. The matched row number is then used on the second semester sheet too, so both sheets must
 * list students on the same rows. A 1 is written into the student's row for each failed subject,
 * the workbook is saved, and the totals are printed.
 */
package app;

import java.io.File;

import org.apache.poi.ss.usermodel.Sheet;

import utils.StringUtils;
import utils.XLSXLSXCreator;

public class TraitementDoublants {

	public static void main(String[] args) {
		try {

			String path = "G:/DpBox/Dropbox/Département/Année Universitaire 2017-2018/";
			String strFile = "Liste Doublants.xlsx";
			File srcFile = new File(path + strFile);
			if (!srcFile.exists()) {
				System.err.println("Error in the source file : " + srcFile.getName());
				return;
			}
			XLSXLSXCreator xlsSrcFile = new XLSXLSXCreator(srcFile);

			// The sheet order is fixed: index 0 receives the marks, while 1 and 2 hold the first
			// and second semester results.
			Sheet sheetDoublants = xlsSrcFile.getSheetAt(0);
			Sheet sheetPVS1 = xlsSrcFile.getSheetAt(1);
			Sheet sheetPVS2 = xlsSrcFile.getSheetAt(2);

			int base = 6;
			int last = 555;

			int nbTpPhys01 = 0;
			int nbTpChim01 = 0;
			int nbPhys01 = 0;
			int nbMath01 = 0;
			int nbChim01 = 0;
			int nbTpPhys02 = 0;
			int nbTpChim02 = 0;
			int nbPhys02 = 0;
			int nbMath02 = 0;
			int nbChim02 = 0;

			for (int i = base; i < last; i++) {
				String matricule = XLSXLSXCreator.getCell(sheetDoublants, "B" + i).getStringCellValue();
				boolean found = false;
				// The !found guard ends the search at the first matching row, so a matricule
				// repeated further down is never read.
				for (int j = 13; j < 2009 && !found; j++) {
					String resultat, matricule2 = "";
					int nbCreditS01, nbCreditS02;
					float moyenneUEF11, moyPhys01, moyMath01, moyChim01, moyenneUEM11, moyTPPhy01, moyTPChim01, moyenneUEF12, moyPhys02, moyMath02, moyChim02, moyenneUEM12, moyTPPhy02, moyTPChim02;
					try {
						// A numeric matricule cell is read as plain digits, so 1234 matches "1234".
						matricule2 = XLSXLSXCreator.getCell(sheetPVS1, "B" + j).getStringCellValue();
					} catch (Exception e) {
						matricule2 = StringUtils.doubleToString(XLSXLSXCreator.getCell(sheetPVS1, "B" + j).getNumericCellValue());
					}
					if (matricule.equals(matricule2)) {
						// The result text in AU and the credits in AR decide whether a semester is
						// examined: either the exact text "Ajourné ( e )" or fewer than 30
						// credits, so 28 credits is examined whatever the text says. A non-text AU
						// cell throws, and the outer catch then ends the whole run unsaved.
						resultat = XLSXLSXCreator.getCell(sheetPVS1, "AU" + j).getStringCellValue();
						nbCreditS01 = (int) XLSXLSXCreator.getCell(sheetPVS1, "AR" + j).getNumericCellValue();
						if (resultat.equals("Ajourné ( e )") || nbCreditS01 < 30) {
							moyenneUEF11 = 20;
							// Each mark read follows this pattern: a cell that cannot be read as a
							// number becomes 0, so it counts as below 10 and the subject is
							// marked.
							try {
								moyenneUEF11 = (float) XLSXLSXCreator.getCell(sheetPVS1, "Q" + j)
										.getNumericCellValue();
							} catch (Exception e) {
								moyenneUEF11 = 0;
							}
							// Subject marks in M, K and O are checked only when the unit average
							// in Q is below 10. A student with Q = 12 gets no mark in G, H or I,
							// even with a subject under 10.
							if (moyenneUEF11 < 10) {
								moyPhys01 = 20;
								try {
									moyPhys01 = (float) XLSXLSXCreator.getCell(sheetPVS1, "M" + j)
											.getNumericCellValue();
								} catch (Exception e) {
									moyPhys01 = 0;
								}
								// Each failed subject raises its counter and writes 1 into the
								// student's row: M goes to G, K to H and O to I.
								if (moyPhys01 < 10) {
									nbPhys01++;
									xlsSrcFile.setCellValue(sheetDoublants, "G" + i, 1);
								}
								moyMath01 = 20;
								try {
									moyMath01 = (float) XLSXLSXCreator.getCell(sheetPVS1, "K" + j)
											.getNumericCellValue();
								} catch (Exception e) {
									moyMath01 = 0;
								}
								if (moyMath01 < 10) {
									nbMath01++;
									xlsSrcFile.setCellValue(sheetDoublants, "H" + i, 1);

								}
								moyChim01 = 20;
								try {
									moyChim01 = (float) XLSXLSXCreator.getCell(sheetPVS1, "O" + j)
											.getNumericCellValue();
								} catch (Exception e) {
									moyChim01 = 0;
								}
								if (moyChim01 < 10) {
									nbChim01++;
									xlsSrcFile.setCellValue(sheetDoublants, "I" + i, 1);
								}

							}

							moyenneUEM11 = 20;
							try {
								moyenneUEM11 = (float) XLSXLSXCreator.getCell(sheetPVS1, "AB" + j).getNumericCellValue();
							} catch (Exception e) {
								moyenneUEM11 = 0;
							}

							// The second unit works the same way on AB, with T marked in E and V
							// in F.
							if (moyenneUEM11 < 10) {
								moyTPPhy01 = 20;
								try {
									moyTPPhy01 = (float) XLSXLSXCreator.getCell(sheetPVS1, "T" + j).getNumericCellValue();
								} catch (Exception e) {
									moyTPPhy01 = 0;
								}
								if (moyTPPhy01 < 10) {
									nbTpPhys01++;
									xlsSrcFile.setCellValue(sheetDoublants, "E" + i, 1);
								}
								moyTPChim01 = 20;
								try {
									moyTPChim01 = (float) XLSXLSXCreator.getCell(sheetPVS1, "V" + j).getNumericCellValue();
								} catch (Exception e) {
									moyTPChim01 = 0;
								}
								if (moyTPChim01 < 10) {
									nbTpChim01++;
									xlsSrcFile.setCellValue(sheetDoublants, "F" + i, 1);

								}
							}
						}

						// The second semester reuses resultat from the first sheet's AU and reads
						// only its own credits, in AR of the same row j.
						nbCreditS02 = (int) XLSXLSXCreator.getCell(sheetPVS2, "AR" + j).getNumericCellValue();
						if (resultat.equals("Ajourné ( e )") || nbCreditS02 < 30) {
							moyenneUEF12 = 20;
							try {
								moyenneUEF12 = (float) XLSXLSXCreator.getCell(sheetPVS2, "Q" + j)
										.getNumericCellValue();
							} catch (Exception e) {
								moyenneUEF12 = 0;
							}
							// The second semester runs the same checks, but the written columns
							// differ: M goes to L, K to N and O to M, and under AB, T goes to J
							// and V to K.
							if (moyenneUEF12 < 10) {
								moyPhys02 = 20;
								try {
									moyPhys02 = (float) XLSXLSXCreator.getCell(sheetPVS2, "M" + j)
											.getNumericCellValue();
								} catch (Exception e) {
									moyPhys02 = 0;
								}
								if (moyPhys02 < 10) {
									nbPhys02++;
									xlsSrcFile.setCellValue(sheetDoublants, "L" + i, 1);
								}
								moyMath02 = 20;
								try {
									moyMath02 = (float) XLSXLSXCreator.getCell(sheetPVS2, "K" + j)
											.getNumericCellValue();
								} catch (Exception e) {
									moyMath02 = 0;
								}
								if (moyMath02 < 10) {
									nbMath02++;
									xlsSrcFile.setCellValue(sheetDoublants, "N" + i, 1);
								}
								moyChim02 = 20;
								try {
									moyChim02 = (float) XLSXLSXCreator.getCell(sheetPVS2, "O" + j)
											.getNumericCellValue();
								} catch (Exception e) {
									moyChim02 = 0;
								}
								if (moyChim02 < 10) {
									nbChim02++;
									xlsSrcFile.setCellValue(sheetDoublants, "M" + i, 1);
								}
							}
							moyenneUEM12 = 20;
							try {
								moyenneUEM12 = (float) XLSXLSXCreator.getCell(sheetPVS2, "AB" + j)
										.getNumericCellValue();
							} catch (Exception e) {
								moyenneUEM12 = 0;
							}
							if (moyenneUEM12 < 10) {
								moyTPPhy02 = 20;
								try {
									moyTPPhy02 = (float) XLSXLSXCreator.getCell(sheetPVS2, "T" + j)
											.getNumericCellValue();
								} catch (Exception e) {
									moyTPPhy02 = 0;
								}
								if (moyTPPhy02 < 10) {
									nbTpPhys02++;
									xlsSrcFile.setCellValue(sheetDoublants, "J" + i, 1);
								}
								moyTPChim02 = 20;
								try {
									moyTPChim02 = (float) XLSXLSXCreator.getCell(sheetPVS2, "V" + j)
											.getNumericCellValue();
								} catch (Exception e) {
									moyTPChim02 = 0;
								}
								if (moyTPChim02 < 10) {
									nbTpChim02++;
									xlsSrcFile.setCellValue(sheetDoublants, "K" + i, 1);
								}
							}
						}

						// This flag is set after both semesters so the search stops at this row; a
						// student never matched is reported on standard error and left unmarked.
						found = true;

					}
				}
				if (!found) {
					System.err.println("Error - Not found : " + matricule);
				}
			}

			// Saving comes before the totals are printed, so an exception in the loop leaves the
			// file unchanged and prints no totals.
			xlsSrcFile.save();
			xlsSrcFile.close();

			System.out.println(
					"Le premier Semestre : ------------------------------------------------------------------------------");
			// Each total is divided by 72 for the per-group figure; for example, 36 students give
			// 0.5.
			System.out.println("Le nombre de doublant TD Phys01 : " + nbPhys01 + " Moyenne par groupe : " + (nbPhys01 / 72f));
			System.out.println("Le nombre de doublant TD Math01 : " + nbMath01 + " Moyenne par groupe : " + (nbMath01 / 72f));
			System.out.println("Le nombre de doublant TD Chim01 : " + nbChim01 + " Moyenne par groupe : " + (nbChim01 / 72f));
			System.out.println("Le nombre de doublant TP Phys01 : " + nbTpPhys01 + " Moyenne par groupe : " + (nbTpPhys01 / 72.0));
			System.out.println("Le nombre de doublant TP Chim01 : " + nbTpChim01 + " Moyenne par groupe : " + (nbTpChim01 / 72f));
			System.out.println(
					"----------------------------------------------------------------------------------------------------");
			System.out.println(
					"Le deuxième Semestre : ------------------------------------------------------------------------------");
			System.out.println("Le nombre de doublant TD Phys01 : " + nbPhys02 + " Moyenne par groupe : " + (nbPhys02 / 72f));
			System.out.println("Le nombre de doublant TD Math01 : " + nbMath02 + " Moyenne par groupe : " + (nbMath02 / 72f));
			System.out.println("Le nombre de doublant TD Chim01 : " + nbChim02 + " Moyenne par groupe : " + (nbChim02 / 72f));
			System.out.println("Le nombre de doublant TP Phys01 : " + nbTpPhys02 + " Moyenne par groupe : " + (nbTpPhys02 / 72.0));
			System.out.println("Le nombre de doublant TP Chim01 : " + nbTpChim02 + " Moyenne par groupe : " + (nbTpChim02 / 72f));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
