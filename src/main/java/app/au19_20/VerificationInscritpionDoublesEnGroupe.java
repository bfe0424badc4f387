/*
 * Reads student rows from a sections spreadsheet, collects the groups each registration number is
 * listed under, and prints them in the order the numbers were first met. A running count of group
 * entries numbers each printed line and gives the final total. Afterwards, every number listed
 * under more than one group is printed as an error case, followed by how many there are. The
 * source workbook is at a fixed local path and is closed before the report is printed.
 */
package app.au19_20;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Sheet;

import utils.StringUtils;
import utils.XLSXLSXCreator;

public class VerificationInscritpionDoublesEnGroupe {

	public static void main(String[] args) {
		
		System.out.println(StringUtils.getTimeOfThisMoment());
		
		// Keyed by registration number; insertion order keeps the printout in the order rows were
		// first read.
		Map<String, List<String>> mapEtudiantsGroupes = new LinkedHashMap<>();
		
		String path = "C:/Users/utilisateur/Dropbox/Année Universitaire 2019-2020/";
		String file = "Sections - Groupes_2019_11_17.xlsx";
		
		File srcFile = new File(path + file);
		if (!srcFile.exists()) {
			System.err.println("Error in the source file : " + srcFile.getName());
			return;
		}
		
		try {
			
			XLSXLSXCreator xlsSrcFile = new XLSXLSXCreator(srcFile);
			
			int nbOfSections = 1; // Nombre de feuilles de sections à parcourir
			// With one section sheet starting at index 2, the loop visits only zero-based sheet 2,
			// the third tab; raising nbOfSections extends it to the following tabs.
			int indexOfFirstSheet = 2;
			
			for (int indexOfSheet = indexOfFirstSheet; indexOfSheet <= nbOfSections + indexOfFirstSheet - 1; indexOfSheet ++) {
				
				int baseSrc = 8;
				
				Sheet srcSheet = xlsSrcFile.getSheetAt(indexOfSheet);
				
				System.out.println("-*-*-*-*- " + srcSheet.getSheetName() + " -*-*-*-*");
				
				// Data starts at spreadsheet row 8; the bound getLastRowNum() + 1 turns the
				// zero-based last row index into the one-based row used in the cell addresses.
				for (int i = baseSrc; i <= srcSheet.getLastRowNum() + 1; i ++) {
					
					String matricule = "", lastName = "", firstName = "", gpe = "";
					try {
						matricule		= XLSXLSXCreator.getCell(srcSheet, "B" + i).getStringCellValue();
					} catch (Exception e) {
						// A column B cell that cannot be read as text stops the whole run, after
						// printing which sheet and cell failed.
						System.out.println("Feuille : " + indexOfSheet + "  cellule : B" + i);
						System.exit(0);
					}
					
					if (!matricule.trim().equals("")) {
						
						lastName		= XLSXLSXCreator.getCell(srcSheet, "C" + i).getStringCellValue();
						firstName		= XLSXLSXCreator.getCell(srcSheet, "D" + i).getStringCellValue();
						XLSXLSXCreator.getCell(srcSheet, "E" + i).getStringCellValue();
						gpe				= XLSXLSXCreator.getCell(srcSheet, "F" + i).getStringCellValue();
						XLSXLSXCreator.getCell(srcSheet, "G" + i).getStringCellValue();
						
						// Rows without a group are skipped, so they appear neither in the total
						// nor among the error cases.
						if (gpe == null || gpe.equals("")) {
							continue;
						}
						
						lastName = lastName.toUpperCase();
						
						if (firstName != null && !firstName.equals("")) {
							firstName 	= StringUtils.firstLetterCapitalEachPart(firstName);
						}
						
						if (mapEtudiantsGroupes.get(matricule) == null) mapEtudiantsGroupes.put(matricule, new ArrayList<>());
						
						mapEtudiantsGroupes.get(matricule).add(gpe);
						
					}
					
				}
				
			}
			
			xlsSrcFile.close();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		int numOrder = 0;
		for (String matricule : mapEtudiantsGroupes.keySet()) {
			
			// The printed number is one past the entries already counted: a first student with one
			// group prints 0001, a second with two groups prints 0002, and a third prints 0004.
			System.out.println(StringUtils.intToString(numOrder + 1, 4) + " : " + matricule + " ==> " + mapEtudiantsGroupes.get(matricule));
			
			numOrder += mapEtudiantsGroupes.get(matricule).size();
		}
		
		System.out.println();
		System.out.println();
		System.out.println("Effectif des étudiants est : " + numOrder);
		System.out.println();
		System.out.println();
		
		System.out.println("---------------------------------------");
		System.out.println("-------** Les cas d'Erreurs **---------");
		System.out.println("---------------------------------------");
		
		int nbErreurs = 0;
		for (String matricule : mapEtudiantsGroupes.keySet()) {
			
			// A registration number collected two or more times is reported, even when the same
			// group was listed twice.
			if (mapEtudiantsGroupes.get(matricule).size() > 1) {
				
				System.out.println(matricule + " ==> " + mapEtudiantsGroupes.get(matricule));
				
				nbErreurs ++;
			}
		}
		
		if (nbErreurs == 0) {
			System.out.println("Il n'y a acune erreur trouvée ....");
		} else {
			System.out.println("Il y " + nbErreurs + " erreur(s) trouvée(s) ....");
		}
		
		System.out.println(StringUtils.getTimeOfThisMoment());
	
	}
		

}
