/*
 * Builds a per-room grid of invigilators from the ListEnseignants sheet and writes it into one of
 * the Surveillants-Local sheets of the same workbook. mapLocalRow fixes the destination row for
 * each room name, and the seven columns D to J are read and written one to one. main first blanks
 * that grid, then walks the teacher rows and appends each teacher's short name to the cell named
 * by the room and column in the source. getLocalMinSurveillant and locaux4 pick a least-loaded
 * room from a count map. The workbook is saved only if no exception is raised before the save,
 * since every exception lands in the single catch.
 */
package app;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Sheet;

import utils.StringUtils;
import utils.XLSXLSXCreator;

public class LocauxSurveillants {

	/**
	 * Selectors for typeEnseignant: PERMANANT reads from row 12 into sheet index 3, VACATAIRE from
	 * SEP_ROW into index 4, and TOUS from row 12 across both blocks into index 5.
	 */
	private static final int PERMANANT = 1;
	private static final int VACATAIRE = 2;
	private static final int TOUS = 3;

	/**
	 * This row separates the two teacher blocks in ListEnseignants; the main loop skips it, and
	 * the VACATAIRE setting starts from it.
	 */
	private static int SEP_ROW = 86;
	/**
	 * These are the row counts of each block; with TOUS they add up to 148 teacher rows.
	 */
	private static int NB_ENSEIGNANTS_PERMANANTS = 74;
	private static int NB_ENSEIGNANTS_VACATAIRES = 74;

	public static void main(String[] args) {
		try {

			String path = "C:/Users/user/Dropbox/Année Universitaire 2018-2019/Gestion des Examens/Semestre 01/Examens-S1-SN/";
			String strXlsxFile = "003 - Surveillants Locaux.xlsx";

			File xlsxFile = new File(path + strXlsxFile);
			if (!xlsxFile.exists()) {
				System.err.println(strXlsxFile + " File not found ....");
				return;
			}
			XLSXLSXCreator xlsx = new XLSXLSXCreator(xlsxFile);

			int destBaseLine = 14;
			// Room names map to destination rows: A1 to A29 land on rows 14 to 42 (Ai at row 13 +
			// i), and the nine other rooms continue from row 43 (S2B2) to row 51 (S1B7).
			Map<String, Integer> mapLocalRow = new LinkedHashMap<>();
			for (int i = 1; i < 30; i++) {
				mapLocalRow.put("A" + i, destBaseLine + i - 1);
			}
			mapLocalRow.put("S2B2", destBaseLine + 29);
			mapLocalRow.put("S3B2", destBaseLine + 30);
			mapLocalRow.put("S10B2", destBaseLine + 31);
			mapLocalRow.put("S21B2", destBaseLine + 32);
			mapLocalRow.put("S110B5", destBaseLine + 33);
			mapLocalRow.put("S205B5", destBaseLine + 34);
			mapLocalRow.put("S114BISB5", destBaseLine + 35);
			mapLocalRow.put("S120B5", destBaseLine + 36);
			mapLocalRow.put("S1B7", destBaseLine + 37);

			int nbEnseignants = NB_ENSEIGNANTS_PERMANANTS;
			int srcBaseLine = 12;


			boolean affectationLocauxVacataires = false;
			if (affectationLocauxVacataires) {
				Sheet srcSheet = xlsx.getSheet("ListEnseignants");

				char src = 'D';
				for (src = 'D'; src < 'K'; src++) {
					Map<String, Integer> mapAmphiNbSurveillants = new LinkedHashMap<>();
					for (int i = 1; i < 30; i++) {
						if (i == 9) {
							continue;
						}
						mapAmphiNbSurveillants.put("A" + i, 0);
					}

					for (int numRow = srcBaseLine; numRow < srcBaseLine + NB_ENSEIGNANTS_PERMANANTS; numRow++) {
						String local = XLSXLSXCreator.getCell(srcSheet, src + "" + numRow).getStringCellValue().trim();
						if (mapAmphiNbSurveillants.get(local) != null) {
							int nbSurv = mapAmphiNbSurveillants.get(local);
							mapAmphiNbSurveillants.put(local, nbSurv + 1);
						}
					}
					System.out.println("---------------------------------");
					System.out.println("Avant : " + mapAmphiNbSurveillants);

					for (int numRow = SEP_ROW + 1; numRow < SEP_ROW + 1 + NB_ENSEIGNANTS_VACATAIRES; numRow++) {
						String present = StringUtils
								.doubleToString(XLSXLSXCreator.getCell(srcSheet, ((char) (src + 7)) + "" + numRow)
										.getNumericCellValue());
						boolean concerne = present.equals("1");
						if (!concerne) {
							XLSXLSXCreator.getCell(srcSheet, src + "" + numRow).setCellValue("");
						} else {
							String local = getLocalMinSurveillant(mapAmphiNbSurveillants);
							XLSXLSXCreator.getCell(srcSheet, src + "" + numRow).setCellValue(local);
							mapAmphiNbSurveillants.put(local, mapAmphiNbSurveillants.get(local) + 1);
						}
					}

					System.out.println("Après " + mapAmphiNbSurveillants);
					System.out.println("---------------------------------");
				}

				xlsx.save();
				xlsx.close();
				System.exit(0);
			}

			
			int typeEnseignant = TOUS;

			nbEnseignants = NB_ENSEIGNANTS_PERMANANTS;
			String affectationLocal = "Surveillants-Local-PERM";
			srcBaseLine = 12;
			int numSheetDest = 3;
			if (typeEnseignant == VACATAIRE) {
				nbEnseignants = NB_ENSEIGNANTS_VACATAIRES;
				affectationLocal = "Surveillants-Local-VACA";
				srcBaseLine = SEP_ROW;
				numSheetDest = 4;
			} else if (typeEnseignant == TOUS) {
				nbEnseignants = NB_ENSEIGNANTS_PERMANANTS + NB_ENSEIGNANTS_VACATAIRES;
				affectationLocal = "Surveillants-Local-TOUS";
				srcBaseLine = 12;
				numSheetDest = 5;
			}
			
			Sheet srcSheet = xlsx.getSheet("ListEnseignants");
			Sheet destSheet = xlsx.getSheet(affectationLocal);

			// Every grid cell is blanked first, because the fill below appends to whatever text a
			// cell already holds. Cells are reached here by sheet index numSheetDest but by name
			// later, so that index must be the sheet named affectationLocal.
			for (String local : mapLocalRow.keySet()) {
				char src = 'D';
				for (src = 'D'; src < 'K'; src++) {
					int destRow = mapLocalRow.get(local);
					Cell cell = xlsx.getCell(numSheetDest, src + "" + destRow);
					cell.setCellValue("");

					// Wrap text lets the newline-separated names in one cell show on separate
					// lines.
					CellStyle cs = cell.getCellStyle();
					cs.setWrapText(true);
					cell.setCellStyle(cs);
				}
			}

			// one extra line because the separator row is skipped
			int lastSrcLine = nbEnseignants + srcBaseLine + 1;
			// For TOUS, lastSrcLine is 148 + 12 + 1 = 161, so rows 12 to 160 are visited and row
			// 86 is skipped, leaving exactly 148 teacher rows.
			for (int rowSrc = srcBaseLine; rowSrc < lastSrcLine; rowSrc++) {
				if (rowSrc == SEP_ROW) {
					continue;
				}
				// Columns B and C must hold text; otherwise getStringCellValue throws, and the
				// outer catch ends the run with nothing saved.
				String nomEnseignant = XLSXLSXCreator.getCell(srcSheet, "b" + rowSrc).getStringCellValue();
				String prenomEnseignant = XLSXLSXCreator.getCell(srcSheet, "c" + rowSrc).getStringCellValue();
				// The short name is the upper-cased first letter of the first name, a dot, then
				// the trimmed upper-cased surname. For example, surname "doe " and first name
				// "jane" give "J.DOE". An empty first name makes charAt throw.
				String nomPrenomEnseignant = (prenomEnseignant.charAt(0) + "").toUpperCase() + "."
						+ nomEnseignant.toUpperCase().trim();

				System.out.println(
						nomEnseignant + "  " + prenomEnseignant + "  --->  " + nomPrenomEnseignant);

				char src = 'D';
				for (src = 'D'; src < 'K'; src++) {
					String local = XLSXLSXCreator.getCell(srcSheet, src + "" + rowSrc).getStringCellValue()
							.trim();
					// Blank cells, "/", and entries containing Veille or Gestion get no placement,
					// and names absent from mapLocalRow are skipped as well.
					if (local.equals("") || local.equals("/") || local.contains("Veille") || local.contains("Gestion"))
						continue;
					if (mapLocalRow.get(local) == null) {
						continue;
					}

					int destRow = mapLocalRow.get(local);

					// A cell holding "A.X" becomes "A.X", a newline, then "J.DOE", while an empty
					// cell becomes just "J.DOE".
					String content = XLSXLSXCreator.getCell(destSheet, src + "" + destRow).getStringCellValue();
					content = content.trim();

					if (!content.equals("")) {
						content += "\n";
					}
					content += nomPrenomEnseignant.trim();

					xlsx.setCellValue(destSheet, src + "" + destRow, content);
				}
				System.out.println();
			}

			xlsx.save();
			xlsx.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The method takes the room among A1 to A29 with the lowest count below 100; the strict
	 * comparison keeps the lower number on ties, and "" is returned if nothing qualifies. If that
	 * count is 3 and the room is outside locaux4, only locaux4 is rescanned, and every one of
	 * those rooms must then be in the map. For example, A1 = 3, A3 = 3 and A4 = 4 give A3 rather
	 * than A1.
	 */
	private static String getLocalMinSurveillant(Map<String, Integer> mapAmphiNbSurveillants) {
		int min = 100;
		String local = "";
		int minNumLocal = 0;
		for (int numLocal = 1; numLocal < 30; numLocal++) {
			if (mapAmphiNbSurveillants.get("A" + numLocal) != null
					&& mapAmphiNbSurveillants.get("A" + numLocal) < min) {
				min = mapAmphiNbSurveillants.get("A" + numLocal);
				local = "A" + numLocal;
				minNumLocal = numLocal;
			}
		}
		if (min == 3) {
			if (!locaux4.contains(minNumLocal)) {
				min = 100;
				for (Integer numLocal : locaux4) {
					if (mapAmphiNbSurveillants.get("A" + numLocal) < min) {
						min = mapAmphiNbSurveillants.get("A" + numLocal);
						local = "A" + numLocal;
						minNumLocal = numLocal;
					}
				}
				return local;
			}
		}
		return local;
	}

	/**
	 * These are the room numbers used in the count-3 case, scanned in this order. An instance
	 * initializer of an anonymous ArrayList subclass fills them, which needs its own
	 * serialVersionUID because ArrayList is Serializable.
	 */
	private static final List<Integer> locaux4 = new ArrayList<Integer>() {
		private static final long serialVersionUID = 1L;
		{
			add(3);
			add(4);
			add(16);
			add(17);
			add(18);
			add(19);
			add(20);
			add(21);
			add(26);
			add(27);
			add(28);
			add(29);
		}
	};
}
