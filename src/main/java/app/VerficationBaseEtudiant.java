/*
 * Copies each student's group from a sections workbook into a verification workbook, matching rows
 * by the registration value in column B. Eight source sheets are scanned from row 8. For each row
 * with a non-empty group in column F, the first sheet of the destination is searched, and the
 * first matching row receives the group in its column F. Source rows with no match are marked
 * NON-TROUVE in column G and collected for the console report.
 */
package app;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Sheet;

import utils.StringUtils;
import utils.XLSXLSXCreator;

public class VerficationBaseEtudiant {

	@SuppressWarnings("resource")
	public static void main(String args[]) {
		System.out.println(StringUtils.getTimeOfThisMoment());
		
		String path = "C:/Users/user/Dropbox/Année Universitaire 2018-2019/";
		String file = "Sections - Groupes_2018_10_30.xlsx";
		File srcFile = new File(path + file);
		if (!srcFile.exists()) {
			System.err.println("Error in the source file : " + srcFile.getName());
			return;
		}
		
		File destFile = new File(path + "listeVerficationBase_2018_10_30.xlsx");
		if (!destFile.exists()) {
			System.err.println("Error in the destination file : " + destFile.getName());
			return;
		}
		
		int nbTotal = 0;
		List<String> listMatriculesNonTrouve = new ArrayList<>();
		
		try {
			XLSXLSXCreator xlsSrcFile = new XLSXLSXCreator(srcFile);
			XLSXLSXCreator xlsDestFile = new XLSXLSXCreator(destFile);
			Sheet destSheet = xlsDestFile.getSheetAt(0);
			
			Sheet srcSheet = null;
			int nbOfSections = 8;
			int baseSheetIndex = 2;
			// Sheets 2 through 8 + (2 - 1) = 9 are read, eight sheets in all.
			for (int indexOfSheet = baseSheetIndex; indexOfSheet <= nbOfSections + (baseSheetIndex - 1); indexOfSheet++) {
				
				int baseSrc = 8;
				srcSheet = xlsSrcFile.getSheetAt(indexOfSheet);
				// getLastRowNum is zero-based while the A1-style references built here are
				// one-based, so adding 1 reaches the last filled row.
				for (int i = baseSrc; i <= srcSheet.getLastRowNum() + 1; i++) {
					String matricule = "";
			        try {
			        	matricule = xlsSrcFile.getCell(srcSheet, "B" + i).getStringCellValue();
			        	
			        } catch (Exception e) {
			        	// A B cell that cannot be read as text stops the whole run before either
			        	// workbook is saved.
			        	System.out.println("Feuille : " + indexOfSheet + "  cellule : B" + i);
			        	System.exit(0);
					}
					
					String gpe = xlsSrcFile.getCell(srcSheet, "F" + i).getStringCellValue();
					if (gpe == null || gpe.equals(""))
						continue;
					        	
					String nomPrenom = xlsSrcFile.getCell(srcSheet, "C" + i).getStringCellValue()
								+ " " + xlsSrcFile.getCell(srcSheet, "D" + i).getStringCellValue();  
										
					boolean trouve = false;
					// The destination search covers the fixed rows 2 to 2999 and stops at the
					// first match, so only the first of duplicate registrations gets the group.
					for (int ir = 2; ir < 3000; ir++) {
						String matricule2 = "";
				        try {
				        	matricule2 = xlsSrcFile.getCell(destSheet, "B" + ir).getStringCellValue();
				        	
				        } catch (Exception e) {
				        	e.printStackTrace();
				        	continue;
						}
						
						if (matricule.equals(matricule2)) {
							xlsDestFile.setCellValue(destSheet, "F" + ir, gpe);
		  		        	nbTotal ++;
		  		        	trouve = true;
							break;
						}
					}
					
					// Column G is cleared first, so a mark left by an earlier run disappears once
					// the student is matched.
					xlsSrcFile.setCellValue(srcSheet, "G" + i, "");
					if (!trouve) {
						xlsSrcFile.setCellValue(srcSheet, "G" + i, "NON-TROUVE");
						listMatriculesNonTrouve.add(gpe + " : " + matricule + " [ " + nomPrenom + " ]");
					}
				}
			}
			
			// Reached only if nothing in the loop threw; an exception skips saving both files.
			xlsSrcFile.save();
			xlsSrcFile.close();
			xlsDestFile.save();
			xlsDestFile.close();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		System.out.println(StringUtils.getTimeOfThisMoment());
		
		System.out.println("TOTAL TRAITE : " + nbTotal);
		
		System.out.println("Etudiant Non Trouve : " + listMatriculesNonTrouve.size());
		System.out.println(listMatriculesNonTrouve);
		
		// affichage verticale
		listMatriculesNonTrouve.forEach(System.out::println);
	}
}
