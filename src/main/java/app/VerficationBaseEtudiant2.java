/*
 * Copies students' groups from a single source sheet into a sections workbook, matching rows by
 * the registration value in column B. Rows of the first source sheet from row 8 that have a group
 * in column F are looked up in the destination sheet at index 2, scanned from row 8 to its last
 * row. The first matching destination row receives the group in column F. Unmatched source rows
 * get NON-TROUVE in column G and are listed in the console report.
 */
package app;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Sheet;

import utils.StringUtils;
import utils.XLSXLSXCreator;

public class VerficationBaseEtudiant2 {

	@SuppressWarnings("resource")
	public static void main(String args[]) {
		System.out.println(StringUtils.getTimeOfThisMoment());
		
		String path = "C:/Users/user/Dropbox/Année Universitaire 2019-2020/";
		String file = "Sections - Groupes_2020_03_11.xlsx";
		// The second assignment replaces the first, so the workbook named here is the one opened.
		file = "Liste_02_2020_09_17.xlsx";
		File srcFile = new File(path + file);
		if (!srcFile.exists()) {
			System.err.println("Error in the source file : " + srcFile.getName());
			return;
		}
		
		File destFile = new File(path + "Sections - Groupes_2020_09_19.xlsx");
		if (!destFile.exists()) {
			System.err.println("Error in the destination file : " + destFile.getName());
			return;
		}
		
		int nbTotal = 0;
		List<String> listMatriculesNonTrouve = new ArrayList<>();
		
		try {
			// Both sheets are read from row 8 onward; rows above it are not examined.
			int srcBase = 8;
			int destBase = 8;
			XLSXLSXCreator xlsSrcFile = new XLSXLSXCreator(srcFile);
			XLSXLSXCreator xlsDestFile = new XLSXLSXCreator(destFile);
			Sheet destSheet = xlsDestFile.getSheetAt(2);
			
			{
				int srcIndexOfSheet = 0;
				
				Sheet srcSheet = xlsSrcFile.getSheetAt(srcIndexOfSheet);
				for (int i = srcBase; i <= srcSheet.getLastRowNum() + 1; i++) {
					String matricule = "";
			        try {
			        	matricule = xlsSrcFile.getCell(srcSheet, "B" + i).getStringCellValue();
			        	
			        } catch (Exception e) {
			        	System.out.println("Feuille : " + srcIndexOfSheet + "  cellule : B" + i);
			        	// An unreadable B cell ends the process at once, before any save.
			        	System.exit(0);
					}
					
					String gpe = xlsSrcFile.getCell(srcSheet, "F" + i).getStringCellValue();
					if (gpe == null || gpe.equals(""))
						continue;
					        	
					String nomPrenom = xlsSrcFile.getCell(srcSheet, "C" + i).getStringCellValue()
								+ " " + xlsSrcFile.getCell(srcSheet, "D" + i).getStringCellValue();  
										
					boolean trouve = false;
					// The bound follows the destination sheet's own last row, plus 1 for the
					// one-based references.
					for (int ir = destBase; ir <= destSheet.getLastRowNum() + 1; ir++) {
						String matricule2 = "";
				        try {
				        	matricule2 = xlsSrcFile.getCell(destSheet, "B" + ir).getStringCellValue();
				        	
				        } catch (Exception e) {
				        	e.printStackTrace();
				        	continue;
						}
						
						// Only the first equal registration is updated; later duplicates keep
						// their old F value.
						if (matricule.equals(matricule2)) {
							xlsDestFile.setCellValue(destSheet, "F" + ir, gpe);
		  		        	nbTotal ++;
		  		        	trouve = true;
							break;
						}
					}
					
					// Cleared before marking, so a student found now loses any earlier NON-TROUVE
					// mark.
					xlsSrcFile.setCellValue(srcSheet, "G" + i, "");
					if (!trouve) {
						xlsSrcFile.setCellValue(srcSheet, "G" + i, "NON-TROUVE");
						listMatriculesNonTrouve.add(gpe + " : " + matricule + " [ " + nomPrenom + " ]");
					}
				}
			}
			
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
	}
}
