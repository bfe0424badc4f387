/*
 * Runs the survey check, the attendance-fiche builder and the repeater program end to end, each
 * against workbooks written by ecrire under the JUnit temp folder at the paths the program
 * expects. lancer runs a program by class name from that folder and returns what it printed, and
 * lire reads single cells back from the workbooks the program wrote. Each scenario puts a student
 * on the last row the program reads, so a loop that stops one row early fails a check.
 */
package app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static utils.Classeurs.ecrire;
import static utils.Classeurs.etudiant;
import static utils.Classeurs.FICHES;
import static utils.Classeurs.feuilles;
import static utils.Classeurs.fichesVierges;
import static utils.Classeurs.lancer;
import static utils.Classeurs.lire;
import static utils.Classeurs.trouver;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Attendance fiches, survey and repeaters, each run on lists whose last row holds a student.
 */
class FichesEtDoublantsTest {

	@TempDir
	File dossier;

	@Test
	void verificationEnquete() throws Exception {
		// Survey row 3 is blank: it answers for nobody.
		File travail = new File(dossier, "C:/Users/user/Dropbox/Année Universitaire 2018-2019/01 - Enquetes Etudiants ST/Travail_Enquete_2018/");
		// A2 holds its matricule as text and A4 as a number; both must match to give the two OUI,
		// and the blank row 3 must not end the reading.
		ecrire(new File(travail, "results-survey494541(2).xlsx"), "S0|A1=Matricule|A2=20200001|A4=#20200003");
		// Groups A1 and A2 start at rows 13 and 63 of the first sheet, 50 rows apart. The D in E14
		// keeps 20200002 out of the non-repeater count, so A1 shows 0 missing and A2 shows only
		// 20200004.
		String[] fiches = feuilles("|B9=Groupe A1|A13=#1|A14=#2|B59=Groupe A2|A63=#1|A64=#2" + etudiant(13, "20200001", "")
				+ etudiant(14, "20200002", "") + "|E14=D" + etudiant(63, "20200003", "") + etudiant(64, "20200004", ""), "", "", "", "", "", "", "");
		ecrire(new File(travail, "ML/Fiches Assiduite-1.xlsx"), fiches);

		String sortie = lancer(dossier, "app.VerificationEnquete");

		assertTrue(sortie.contains("OUI : 2 étudiants\nNombre de réponse MANQUANT (Non doublant) : 1 étudiants\nA1  ==>  0\nA2  ==>  1\n"
				+ "A2 : \n20200004  NOM20200004 JEAN PAUL\n"), sortie);
		File copie = new File(trouver(travail, "ZZ-Listes - "), "Fiches Assiduite-1.xlsx");
		assertEquals("OUI/MANQUANT/OUI/MANQUANT", lire(copie, "0", "K13") + "/" + lire(copie, "0", "K14") + "/" + lire(copie, "0", "K63")
				+ "/" + lire(copie, "0", "K64"));
		assertEquals("", lire(new File(travail, "ML/Fiches Assiduite-1.xlsx"), "0", "K13"));
	}

	@Test
	void creationFichesAssiduite() throws Exception {
		File annee = new File(dossier, "C:/Users/user/Dropbox/Année Universitaire 2020-2021/");
		fichesVierges(new File(annee, "00 - Modèle de Fiches/Fiches_Vierges_S1"), 1);
		// Sheet 2 holds the A groups, and sheet 9, the last of the ten, holds group H3.
		ecrire(new File(annee, "Sections - Groupes_2021_02_21.xlsx"), feuilles("", "", etudiant(8, "M1", "A1") + etudiant(9, "M2", "A1")
				+ etudiant(10, "M3", "A2"), "", "", "", "", "", "", etudiant(8, "M4", "H3")));

		lancer(dossier, "app.CreationFichesAssiduite");

		File listes = trouver(annee, "ZZ-Listes - ");
		// First row and block height of each fiche: 13/50, 10/46, 12/50 (TD and TP), 10/48.
		int[][] lignes = { { 13, 14, 63, 113 }, { 10, 11, 56, 102 }, { 12, 13, 62, 112 }, { 12, 13, 62, 112 }, { 10, 11, 58, 106 } };
		// Sheet 7 of each fiche takes the H groups, and H3 is its third block: first row plus two
		// block heights, so 13 + 2×50 = 113 on the first fiche. The surname comes back in capitals
		// and the first names with a capital on each word.
		for (int f = 0; f < FICHES.length; f++) {
			File fiche = new File(listes, String.format(FICHES[f], 1) + ".xlsx");
			int[] l = lignes[f];
			assertEquals("M1/M2/M3/M4/NOMM4/Jean Paul/ST", lire(fiche, "0", "B" + l[0]) + "/" + lire(fiche, "0", "B" + l[1]) + "/"
					+ lire(fiche, "0", "B" + l[2]) + "/" + lire(fiche, "7", "B" + l[3]) + "/" + lire(fiche, "7", "C" + l[3]) + "/"
					+ lire(fiche, "7", "D" + l[3]) + "/" + lire(fiche, "7", "E" + l[3]), fiche.getName());
		}
	}

	@Test
	void traitementDoublants() throws Exception {
		// The class reads repeaters from row 6 to 554 and the PVs from row 13 to 2008.
		StringBuilder doublants = new StringBuilder("Doublants|B6=7777|B554=9999");
		// Rows 7 to 553 hold matricules found in neither PV, so each is reported; R553 shows the
		// scan reaches the row just above the last.
		for (int row = 7; row < 554; row++) {
			doublants.append("|B" + row + "=R" + row);
		}
		File liste = ecrire(new File(dossier, "G:/DpBox/Dropbox/Département/Année Universitaire 2017-2018/Liste Doublants.xlsx"),
				doublants.toString(), "PV S1|B13=#7777|AU13=Ajourné ( e )|AR13=#20|Q13=#8|M13=#9|K13=#12|O13=#5|AB13=#12"
						+ "|B2008=9999|AU2008=Admis|AR2008=#30",
				"PV S2|AR13=#30|Q13=#12|AB13=#8|T13=#9|V13=#15|AR2008=#20|Q2008=#5|M2008=#15|K2008=#4|O2008=#12|AB2008=#10");

		String sortie = lancer(dossier, "app.TraitementDoublants");

		assertFalse(sortie.contains("Not found : 7777") || sortie.contains("Not found : 9999"), sortie);
		assertTrue(sortie.contains("Error - Not found : R553"), sortie);
		String flags = "";
		// Each column joins the flags of rows 6, 7 and 554, so a "1" can only come from the two
		// found students, and only G, I, J and N get one.
		for (String col : new String[] { "E", "F", "G", "H", "I", "J", "K", "L", "M", "N" }) {
			flags += lire(liste, "0", col + 6) + lire(liste, "0", col + 7) + lire(liste, "0", col + 554) + "/";
		}
		assertEquals("/" + "/1/" + "/1/1/" + "/" + "/" + "/1/", flags);
	}
}
