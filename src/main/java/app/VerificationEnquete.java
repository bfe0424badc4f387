/*
 * Marks in an attendance workbook which students answered a survey and reports who is still
 * missing, by group. The ML folder is copied into a new folder named after the current date and
 * time, and the copy of Fiches Assiduite-1.xlsx there is edited. On its first eight sheets, each
 * numbered student row from row 13 is looked up in column A of the survey export, and column K
 * receives OUI or MANQUANT. Missing students, apart from those with d in column E, are counted and
 * listed per group. Each group's name is read from a title cell above its block of rows. Only the
 * attendance copy is saved.
 */
package app;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.poi.ss.usermodel.Sheet;

import utils.FilesAndLaunchUtils;
import utils.StringUtils;
import utils.XLSXLSXCreator;

public class VerificationEnquete {
	public static void main(String args[]){
		System.out.println(StringUtils.getTimeOfThisMoment());
		
		String path = "C:/Users/user/Dropbox/Année Universitaire 2018-2019/01 - Enquetes Etudiants ST/Travail_Enquete_2018/";
		String file = "results-survey494541(2).xlsx";
		File srcFile = new File(path + file);
		if (!srcFile.exists()) {
			System.err.println("Error in the source file : " + srcFile.getName());
			return;
		}
		
		File srcDirectoryList = new File(path + "ML");
		if (!srcDirectoryList.exists()) {
			System.err.println("Error Source folder not found : " + srcDirectoryList.getAbsolutePath());
			return;
		}
		
		// Colons from the time are replaced by hyphens because they are not allowed in Windows
		// folder names.
		File destDirectoryList = new File(path + "ZZ-Listes - " + StringUtils.getDateTimeOfThisMoment().replaceAll(":", "-"));
		destDirectoryList.mkdir();
		if (!destDirectoryList.exists()) {
			System.err.println("Error in creating the folder : " + destDirectoryList.getAbsolutePath());
			return;
		}
		
		// Edits are saved only into this copy; files in the ML folder are not opened.
		FilesAndLaunchUtils.copyFileToFile(srcDirectoryList, destDirectoryList);
		
		try {
			XLSXLSXCreator xlsSrcFile = new XLSXLSXCreator(srcFile);
			
			XLSXLSXCreator xlsFicheAssiduite1 = new XLSXLSXCreator(destDirectoryList.getAbsoluteFile() + "/Fiches Assiduite-1.xlsx");
			
			int nbOfSections = 8;
			
			Sheet srcSheet = xlsSrcFile.getSheetAt(0);
			int nbreOUI = 0;
			int nbreManquant = 0;
			
			// Listes des mancquants sur chaque groupes
			Map<String, Integer> mapNbreManquantsGroupes = new LinkedHashMap<>();
			// Holds, per group, the newline-separated lines of missing students; insertion order
			// keeps groups in the order first met for the report.
			Map<String, String> mapGroupesEtudiants = new LinkedHashMap<>();
						
			for (int indexOfSheet = 0; indexOfSheet < nbOfSections; indexOfSheet++) {
				
				Sheet destSheetFA1 = xlsFicheAssiduite1.getSheetAt(indexOfSheet);
				int baseDest = 13;
				// Group blocks are taken to be 50 rows apart: order number 1 moves this to 9 for
				// the first block, then to 59, 109 and so on. It restarts at -41 on every sheet.
				int rowGroupe = -41;
				for (int ir = baseDest; ir <= destSheetFA1.getLastRowNum() + 1; ir++) {
					double numOrdre = 0;
					try {
						numOrdre = xlsFicheAssiduite1.getCell(destSheetFA1, "A" + ir).getNumericCellValue();
					} catch (Exception e) {
						continue;
					}
					
					// Non-numeric A cells are skipped by the catch above and zero is skipped here,
					// so only numbered rows are handled.
					if (numOrdre == 0) continue;
					
					if (numOrdre == 1)
						rowGroupe += 50;
					
					String matriculeAChercher = null;
					try {
						matriculeAChercher = xlsFicheAssiduite1.getCell(destSheetFA1, "B" + ir).getStringCellValue().trim();
					} catch (Exception e) {
						System.out.println("erreur dans le matricuel " + matriculeAChercher);
						System.exit(0);
					}
					
					if (matriculeAChercher.equals(""))
						continue;
					
					String sp = xlsFicheAssiduite1.getCell(destSheetFA1, "E" + ir).getStringCellValue().trim();
					String nom = xlsFicheAssiduite1.getCell(destSheetFA1, "C" + ir).getStringCellValue().trim().toUpperCase();
					String prenom = xlsFicheAssiduite1.getCell(destSheetFA1, "D" + ir).getStringCellValue().trim().toUpperCase();
					
					String gp = xlsFicheAssiduite1.getCell(destSheetFA1, "B" + rowGroupe).getStringCellValue().trim();
					// The title must hold exactly two space-separated words; the second becomes
					// the group key, so a title such as "Groupe 05" gives "05".
					if (gp.split(" ").length != 2) {
						System.err.println("Problème de lecture de groupe ....");
						System.exit(0);
					}
					gp = (gp.split(" ")[1]);
					
					// Both maps get their entry together, so the lookup and increment below never
					// see null.
					if (mapNbreManquantsGroupes.get(gp) == null) {
						mapNbreManquantsGroupes.put(gp, 0);
						mapGroupesEtudiants.put(gp, "");
					}
					
					boolean enqueteFaite = false;
					
					for (int numSrcLine = 1; numSrcLine <= srcSheet.getLastRowNum() + 1; numSrcLine ++) {
						String matricule = "";
						
						try {
							matricule = xlsSrcFile.getCell(srcSheet, "A" + numSrcLine).getStringCellValue().trim();
						} catch (Exception e) {
							try {
								// Registrations stored as numbers are turned into text so they can
								// be compared with the string from the attendance sheet.
								matricule = StringUtils.doubleToString(xlsSrcFile.getCell(srcSheet, "A" + numSrcLine).getNumericCellValue());
							} catch (Exception e2) {
								System.out.println("Feuille : " + indexOfSheet + "  cellule : A" + numSrcLine);
					        	System.exit(0);
							}
						}
						
						// A blank survey cell is nobody's answer.
						if (matricule.equals(""))
							continue;
						
						// Besides equality, a survey value contained in the attendance
						// registration counts as a match, so a shortened value can still match.
						if (matricule.equals(matriculeAChercher) || matriculeAChercher.contains(matricule))
						{
							// Verification
							if (matricule.length() < 8 && (matricule.startsWith("1818") || matricule.startsWith("1717"))) {
								// Short values with one of these prefixes are rejected, and the
								// search goes on to later survey rows.
								System.err.println("Erreur matricule : " + matricule);
								continue;
							}
							
							enqueteFaite = true;
		  		        	nbreOUI ++;
							break;
						}
					}
					
					// A student with d in column E is left out of the counts and lists but still
					// gets MANQUANT in column K when not found.
					if (!enqueteFaite && !sp.equalsIgnoreCase("d")) {
						nbreManquant ++;
						mapNbreManquantsGroupes.put(gp, mapNbreManquantsGroupes.get(gp) + 1);
						String str = mapGroupesEtudiants.get(gp);
						if (!str.equals("")) {
							str += "\n";
						}
						
						str +=  matriculeAChercher + "  " + nom + " " + prenom;
						mapGroupesEtudiants.put(gp, str);
						
					}
					
					// Enregistrement par transformation d'information 
					xlsFicheAssiduite1.setCellValue(destSheetFA1, "K" + ir, ((enqueteFaite)?"OUI":"MANQUANT"));
				}
			
			}
			
			System.out.println("Nombre de réponse OUI : " + nbreOUI + " étudiants");
			System.out.println("Nombre de réponse MANQUANT (Non doublant) : " + nbreManquant + " étudiants");
			for (String group : mapNbreManquantsGroupes.keySet()) {
				System.out.println(group + "  ==>  " + mapNbreManquantsGroupes.get(group));
			}
			
			for (String group : mapGroupesEtudiants.keySet()) {
				String list = mapGroupesEtudiants.get(group);
				if(list.equals("")) continue;
				
				System.out.println(group + " : ");
				System.out.println(list);
			}
			
			// The survey workbook is closed without saving.
			xlsSrcFile.close();
			
			xlsFicheAssiduite1.save();
			xlsFicheAssiduite1.close();
		} catch (Exception x) {
			x.printStackTrace();
		}
		System.out.println(StringUtils.getTimeOfThisMoment());
	}
}
