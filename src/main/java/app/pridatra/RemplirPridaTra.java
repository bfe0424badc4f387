/*
 * Builds a filled copy of the wish-form template from an exported sheet of answers, with one
 * output row per valid form. Rows whose status in column E does not start with "terminé" are
 * skipped. The "filière->rank" pairs in column J are checked for a count of nine, for a missing
 * rank and for a repeated rank. A form that fails any check has its matricule added to a
 * timestamped CSV instead of the output. Valid forms get the matricule and names in columns B–D
 * and each rank in the column picked by getColByFiliere, and the workbook is saved before the CSV
 * is written.
 */
package app.pridatra;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Sheet;

import utils.FilesAndLaunchUtils;
import utils.StringUtils;
import utils.XLSXLSXCreator;

public class RemplirPridaTra {

	public static void main(String[] args) {

		System.out.println(StringUtils.getTimeOfThisMoment());

		String path = "./doc/Fiches_Voeux/";
		File srcFile = new File(path + "ZZZZ.xlsx");
		if (!srcFile.exists()) {
			System.err.println("Error in the source file : " + srcFile.getName());
			return;
		}

		String grpFVAnnulee = "grp_fiche_voeux_annulee";

		try {

			// Colons in the timestamp are replaced by hyphens so the result can be used as a file
			// name; the template is copied first so the output keeps its layout.
			File destFile = new File(path + "Fiche_Voeux_"
					+ StringUtils.getDateTimeOfThisMoment().replaceAll(":", "-") + ".xlsx");
			FilesAndLaunchUtils.copyFile(path + "Fiche_Voeux.xlsx", destFile.getAbsolutePath());
			File fileCSV = new File(path + "fiche_voeux_annulees"
					+ StringUtils.getDateTimeOfThisMoment().replaceAll(":", "-") + ".csv");
			// The CSV text is built in memory with this header line and written only once, after
			// the workbook is saved.
			String contentFileCSV = "matricule;grp\n";

			XLSXLSXCreator xlsSrcFile = new XLSXLSXCreator(srcFile);
			XLSXLSXCreator xlsDestFile = new XLSXLSXCreator(destFile);

			int baseSrc = 2;
			Sheet srcSheet = xlsSrcFile.getSheetAt(0);

			Sheet destSheet = xlsDestFile.getSheetAt(0);
			// ir is the next free output row. Data starts at row 9 and moves down only for
			// accepted forms, so cancelled or unfinished forms leave no gap.
			int ir = 9;
			// Rows are addressed by spreadsheet labels starting at 2, past the header.
			// getLastRowNum is zero-based, so adding one reaches the last labelled row.
			for (int i = baseSrc; i <= srcSheet.getLastRowNum() + 1; i++) {
				String matricule = XLSXLSXCreator.getCell(srcSheet, "D" + i).getStringCellValue();
				String nom = XLSXLSXCreator.getCell(srcSheet, "A" + i).getStringCellValue();
				String prenom = XLSXLSXCreator.getCell(srcSheet, "B" + i).getStringCellValue();
				String reponse = XLSXLSXCreator.getCell(srcSheet, "J" + i).getStringCellValue();
				String termine = XLSXLSXCreator.getCell(srcSheet, "E" + i).getStringCellValue();
				if (!termine.toLowerCase().startsWith("terminé")) {
					System.err.println("Fiche de voeux non terminé ....");
					continue;
				}

				// Line breaks inside the answer cell are removed before splitting, so each of the
				// nine pieces is one "name->rank" pair.
				reponse = reponse.replaceAll("\n", "");
				String lesChoix[] = reponse.split(";");

				if (lesChoix.length != 9) {
					System.out.println("Fiche de voeux Annullée (Nombre de choix " + lesChoix.length + ") : "
							+ matricule + "  " + nom + "  " + prenom);
					contentFileCSV += (matricule + ";" + grpFVAnnulee + "\n");
					continue;
				}

				List<String> listNumeros = new ArrayList<String>();

				// A form is cancelled when the same order number is used twice
				boolean pridaTraAnnullee = false;
				for (String choix : lesChoix) {
					String partChoix[] = choix.split("->");
					// A choice without its "->" order number cancels the form too.
					if (partChoix.length < 2) {
						pridaTraAnnullee = true;
						break;
					}
					String numOrdre = partChoix[1].trim();
					if (listNumeros.contains(numOrdre)) {
						pridaTraAnnullee = true;
						break;
					}
					listNumeros.add(numOrdre);

				}

				if (pridaTraAnnullee) {
					System.out.println("Fiche de voeux Annullée : " + matricule + "  " + nom + "  " + prenom);
					contentFileCSV += (matricule + ";" + grpFVAnnulee + "\n");
				} else {

					xlsDestFile.setCellValue(destSheet, "B" + ir, matricule);
					xlsDestFile.setCellValue(destSheet, "C" + ir, nom);
					xlsDestFile.setCellValue(destSheet, "D" + ir, prenom);
					xlsDestFile.setCellValue(destSheet, "E" + ir, "");
					xlsDestFile.setCellValue(destSheet, "F" + ir, "");

					// Every piece reaching this loop passed the checks above, so each split has a
					// rank at index 1.
					for (String choix : lesChoix) {
						String partChoix[] = choix.split("->");
						String cellule = getColByFiliere(partChoix[0].trim()) + ir;
						xlsDestFile.setCellValue(destSheet, cellule, partChoix[1].trim());
					}

					ir += 1;
				}
			}

			xlsSrcFile.close();
			xlsDestFile.save();
			xlsDestFile.close();

			FilesAndLaunchUtils.createFileFromText(fileCSV, contentFileCSV);

		} catch (Exception e) {
			e.printStackTrace();
		}

		System.out.println(StringUtils.getTimeOfThisMoment());

	}

	/**
	 * Maps a filière label to a one-letter column from G to O. An unlisted label keeps offset 0
	 * and lands in G, like "GÉNIE MINIER". For example, "GÉNIE CIVIL" has offset 4, and 'G' + 4
	 * gives 'K'.
	 */
	public static String getColByFiliere(String filiere) {
		int offset = 0;
		switch (filiere) {
		case "GÉNIE MINIER":
			offset = 0;
			break;
		case "TÉLÉCOMMUNICATION":
			offset = 1;
			break;
		case "ELECTROMÉCANIQUE":
			offset = 2;
			break;
		case "AUTOMATIQUE":
			offset = 3;
			break;
		case "GÉNIE CIVIL":
			offset = 4;
			break;
		case "GÉNIE DES PROCÉDÉS":
			offset = 5;
			break;
		case "GÉNIE MÉCANIQUE":
			offset = 6;
			break;
		case "ELECTRONIQUE":
			offset = 7;
			break;
		case "ELECTROTECHNIQUE":
			offset = 8;
			break;
		default:
			break;
		}

		// Columns start at G
		int col = 'G' + offset;

		return (char) col + "";
	}

}
