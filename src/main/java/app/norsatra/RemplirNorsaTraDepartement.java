/*
 * Asks the user for an xlsx file of vote answers, copies a fixed summary template next to it under
 * a timestamped name, and fills the template's first sheet with one numbered row per source row.
 * Each output row holds the full name, a fixed department label, the stream, the answer with its
 * line breaks removed, and the proposal. Formulas are then recalculated and the copy is saved, and
 * a dialog reports either success or the exception that stopped the run.
 */
package app.norsatra;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

import org.apache.poi.ss.usermodel.Sheet;

import utils.FilesAndLaunchUtils;
import utils.StringUtils;
import utils.XLSXLSXCreator;

public class RemplirNorsaTraDepartement {

	public static void main(String[] args) {
		
		System.out.println(StringUtils.getTimeOfThisMoment());

		String path = "./Vote_Elkseur/";
		
		JFileChooser fileChooser = new JFileChooser(".");
		
		fileChooser.setFileFilter(new FileFilter() {
			@Override
			public String getDescription() {
				return "Fichier excel (*.xlsx)";
			}
			@Override
			public boolean accept(File f) {
				// Directories are accepted so the user can browse into them; files match on a
				// case-insensitive xlsx ending.
				if (f.isDirectory()) return true;
				if (f.isFile() && f.getName().toLowerCase().endsWith("xlsx")) return true;
				return false;
			}
		});
		
		int reponseFile = fileChooser.showOpenDialog(null);

		if (reponseFile != JFileChooser.APPROVE_OPTION) {
			return;
		}
		
		File srcFile = fileChooser.getSelectedFile();
		if (!srcFile.exists()) {
			System.err.println("Error in the source file : " + srcFile.getName());
			return;
		}
		
		try {
			// Colons in the current date-time are swapped for dashes because Windows rejects them
			// in file names; the output lands in the same folder as the chosen file.
			File destFile = new File(srcFile.getParentFile().getAbsolutePath() + "/" + "Votes_Elkseur_Departement_" + StringUtils.getDateTimeOfThisMoment().replaceAll(":", "-") + ".xlsx");
			
			FilesAndLaunchUtils.copyFile(path + "synthese-dpt.xlsx", destFile.getAbsolutePath());
			
			XLSXLSXCreator xlsSrcFile = new XLSXLSXCreator(srcFile);
			
			XLSXLSXCreator xlsDestFile = new XLSXLSXCreator(destFile);
			
			int baseSrc = 2;
			
			Sheet srcSheet 	= xlsSrcFile.getSheetAt(0);
			
			Sheet destSheet	= xlsDestFile.getSheetAt(0);
			
			// Source rows start at 2 and output rows at 15, so source row i is written to row i +
			// 13; source row 2 becomes entry 01 on row 15.
			int ir = 15;  // baseDest
			
			int numOrder = 1;
			
			// Every output row gets this same department label; it is not read from the source.
			String departement = "Technologie";
			
			for (int i=baseSrc; i <= srcSheet.getLastRowNum() + 1; i++) {
				
				String nom		= XLSXLSXCreator.getCell(srcSheet, "A" + i).getStringCellValue();
				String prenom	= XLSXLSXCreator.getCell(srcSheet, "B" + i).getStringCellValue();
				String filiere	= XLSXLSXCreator.getCell(srcSheet, "J" + i).getStringCellValue();
				String reponse	= XLSXLSXCreator.getCell(srcSheet, "K" + i).getStringCellValue();
				String proposition = XLSXLSXCreator.getCell(srcSheet, "l" + i).getStringCellValue();
				
				System.out.println(nom + "  " + prenom + "  " + filiere + "    -     " + reponse + "   -   " + proposition);
				
				// Only the answer has its line breaks removed before it is written.
				reponse = reponse.replaceAll("\n", "");
				
				xlsDestFile.setCellValue(destSheet, "A" + ir, StringUtils.intToString(numOrder, 2));
				xlsDestFile.setCellValue(destSheet, "B" + ir, nom + " " + prenom);
				xlsDestFile.setCellValue(destSheet, "C" + ir, departement);
				xlsDestFile.setCellValue(destSheet, "D" + ir, filiere);
				xlsDestFile.setCellValue(destSheet, "E" + ir, reponse);
				xlsDestFile.setCellValue(destSheet, "F" + ir, proposition);
				
				ir++;
				numOrder++;
			}
			
			try {
				// Any failure while recalculating formulas is ignored, so the filled copy is still
				// saved.
				xlsDestFile.evaluateAllFormulaCells();
			} catch (Exception e) {}
			
			xlsSrcFile.close();
			
			xlsDestFile.save();
			
			xlsDestFile.close();
			
		} catch (Exception e) {
			e.printStackTrace();
			// The method returns here, so the success message below is shown only when saving
			// completed.
			JOptionPane.showMessageDialog(null, "Erreur : " + e, "Opération Echouée", JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		System.out.println(StringUtils.getTimeOfThisMoment());
		
		JOptionPane.showMessageDialog(null, "Un nouveau fichier est crée", "Opértion Réussi", JOptionPane.INFORMATION_MESSAGE);
	}
}
