/*
 * Builds the list of students from a bulk list who are absent from the inscrits workbook. Each
 * numbered row of the bulk list's first sheet, from row 2, has its column B registration searched
 * in column A of the inscrits sheet, read as text or as a number. Students not found are written
 * to consecutive rows of listNonInscritsSurPF.xlsx, and only that workbook is saved. The number of
 * written rows is printed at the end.
 */
package app;

import java.io.File;

import org.apache.poi.ss.usermodel.Sheet;

import utils.StringUtils;
import utils.XLSXLSXCreator;

public class VerificationPFElearning {

	@SuppressWarnings("resource")
	public static void main(String args[]) {
		System.out.println(StringUtils.getTimeOfThisMoment());
		
		String path = "./doc/PFElearning/";
		String file = "listEtudiantsVraque-2019-01-29 10-27-45-490.xlsx";
		String fileInscrits = "listInscritsSurPF.xlsx";
		File srcFile = new File(path + file);
		if (!srcFile.exists()) {
			System.err.println("Error in the source file : " + srcFile.getName());
			return;
		}
		
		try {
			XLSXLSXCreator xlsSrcFile = new XLSXLSXCreator(srcFile);
			XLSXLSXCreator xlsInscritFile = new XLSXLSXCreator(new File(path + fileInscrits));
			XLSXLSXCreator xlsNonInscritFile = new XLSXLSXCreator(new File(path + "listNonInscritsSurPF.xlsx"));
			
			Sheet srcSheet = xlsSrcFile.getSheetAt(0);
			Sheet destNonInscritSheet = xlsNonInscritFile.getSheetAt(0);
			Sheet inscritPFSheet = xlsInscritFile.getSheetAt(0);
			
			// Next free output row; writing starts at row 2, leaving row 1 as it is.
			int numLine = 2;
			
			for (int ir = 2; ir <= srcSheet.getLastRowNum() + 1; ir++) {
				double numOrdre = 0;
				try {
					numOrdre = xlsSrcFile.getCell(srcSheet, "A" + ir).getNumericCellValue();
				} catch (Exception e) {
					continue;
				}
				
				if (numOrdre == 0) continue;
				
				// These cells are read as text before the registration check. A non-text cell here
				// throws to the outer catch, which ends the run without saving.
				String lastName = xlsSrcFile.getCell(srcSheet, "C" + ir).getStringCellValue();	
				String firstName = xlsSrcFile.getCell(srcSheet, "D" + ir).getStringCellValue();	
				String sp = xlsSrcFile.getCell(srcSheet, "E" + ir).getStringCellValue();	
				String grp = xlsSrcFile.getCell(srcSheet, "F" + ir).getStringCellValue();	
				
				String matriculeAChercher = null;
				try {
					matriculeAChercher = xlsSrcFile.getCell(srcSheet, "B" + ir).getStringCellValue().trim();
				} catch (Exception e) {
					System.out.println("erreur dans le matricuel " + matriculeAChercher);
					System.exit(0);
				}
				
				// A blank registration ends the whole scan, not just this row, so students listed
				// after it are ignored.
				if (matriculeAChercher.equals("")) break;
				
				boolean trouve = false;
				for (int numSrcLine = 2; numSrcLine <= inscritPFSheet.getLastRowNum() + 1; numSrcLine ++) {
					String matricule = "";
					
					try {
						matricule = xlsInscritFile.getCell(inscritPFSheet, "A" + numSrcLine).getStringCellValue().trim();
					} catch (Exception e) {
						try {
							// Numeric registrations are converted to text so they compare with the
							// trimmed string from column B.
							matricule = StringUtils.doubleToString(xlsInscritFile.getCell(inscritPFSheet, "A" + numSrcLine).getNumericCellValue());
						} catch (Exception e2) {
							System.out.println("Erreur  cellule : A" + numSrcLine);
				        	System.exit(0);
						}
					}
					
					if (matricule.equals("")) {
						continue;
					}
					
					// Only exact equality counts as a match here.
					if (matricule.equals(matriculeAChercher))
					{	
						trouve = true;
						break;
					}
				}
				
				if (!trouve) {
					xlsNonInscritFile.setCellValue(destNonInscritSheet, "B" + numLine, matriculeAChercher);
					xlsNonInscritFile.setCellValue(destNonInscritSheet, "C" + numLine, lastName);
					xlsNonInscritFile.setCellValue(destNonInscritSheet, "D" + numLine, firstName);
					// The group goes to column E and the source's column E value to column F, the
					// reverse of their source order.
					xlsNonInscritFile.setCellValue(destNonInscritSheet, "E" + numLine, grp);
					xlsNonInscritFile.setCellValue(destNonInscritSheet, "F" + numLine, sp);
					
					numLine ++;
				}
			}
			
			// numLine started at 2 and grew once per written student, so three non-registered
			// students leave it at 5 and print 3.
			System.out.println("Nombre d'étudiants à inscrire : "  + (numLine - 2));
			
			// The two input workbooks are closed without saving.
			xlsInscritFile.close();
			xlsSrcFile.close();
			xlsNonInscritFile.save();
			xlsNonInscritFile.close();
		} catch (Exception x) {
			x.printStackTrace();
		}
		
		System.out.println(StringUtils.getTimeOfThisMoment());
		
	}
}
