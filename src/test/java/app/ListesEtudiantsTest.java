/*
 * Runs each student-list program against workbooks written under the temp folder and checks what
 * it prints and the cells it writes. The sources keep gaps, blank or "NULL" cells and matricules
 * with stray spaces ahead of a last student, so a reader that stops at the first gap or trims
 * nothing fails. The last test removes each program's source in turn and expects an error naming
 * that file and an untouched folder.
 */
package app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static utils.Classeurs.ecrire;
import static utils.Classeurs.etudiant;
import static utils.Classeurs.feuilles;
import static utils.Classeurs.lancer;
import static utils.Classeurs.ligne;
import static utils.Classeurs.lire;
import static utils.Classeurs.trouver;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The student-list programs, each run on lists whose last row holds a student.
 */
class ListesEtudiantsTest {

	/**
	 * The year folders the programs read; AU19U sits under a different user folder from AU19.
	 */
	private static final String AU17 = "C:/Users/user/Dropbox/Année Universitaire 2017-2018/";
	private static final String AU18 = "C:/Users/user/Dropbox/Année Universitaire 2018-2019/";
	private static final String AU19 = "C:/Users/user/Dropbox/Année Universitaire 2019-2020/";
	private static final String AU19U = "C:/Users/utilisateur/Dropbox/Année Universitaire 2019-2020/";

	@TempDir
	File dossier;

	/**
	 * Places one of the programs' fixed paths inside the temp folder.
	 */
	private File fichier(String chemin) {
		return new File(dossier, chemin);
	}

	@Test
	void listMailOfStudents() throws Exception {
		// Emails are read from row 6 of column AF. "NULL", a lone space and the empty row 9 are
		// skipped, and reading goes on to row 11, giving three addresses joined by ';'.
		ecrire(fichier(AU17 + "Liste ST1 2017-2018.xlsx"), "S0|AF6=a@univ.dz|AF7=NULL|AF8= |AF10=b@univ.dz|AF11=c@univ.dz");

		assertTrue(lancer(dossier, "app.ListMailOfStudents").contains("\na@univ.dz;b@univ.dz;c@univ.dz\n"));
	}

	@Test
	void listEmailsEtudiants() throws Exception {
		// The spaces around the first address are trimmed, and the join uses ", ".
		ecrire(fichier("C:/Users/user/Downloads/Liste VRP 15-11-2017.xlsx"), "S0|AF6= a@univ.dz |AF7=NULL|AF9=b@univ.dz");

		assertTrue(lancer(dossier, "app.ListEmailsEtudiants").contains("\na@univ.dz, b@univ.dz\n"));
	}

	@Test
	void testPOIExcel2() throws Exception {
		ecrire(fichier("G:/DpBox/Dropbox/Département/Année Universitaire 2017-2018/RE2.xlsx"),
				"Section A" + etudiant(8, "M1", "A1") + etudiant(9, "M2", "A2"));

		String sortie = lancer(dossier, "app.test.TestPOIExcel2");

		// Rows are numbered from 1, and names are printed as stored, with no change of case.
		assertTrue(sortie.contains("1 M1 - nomM1 jean PAUL  - ST -  Gp:A1\n2 M2 - nomM2 jean PAUL  - ST -  Gp:A2\n"), sortie);
	}

	@Test
	void verificationInscritpionDoublesEnGroupe() throws Exception {
		// The lone space in B10 is passed over without ending the list, so M1 is seen again in A3
		// and counted as the one error.
		ecrire(fichier(AU19U + "Sections - Groupes_2019_11_17.xlsx"),
				feuilles("", "", etudiant(8, "M1", "A1") + etudiant(9, "M2", "A2") + "|B10= " + etudiant(11, "M1", "A3")));

		String sortie = lancer(dossier, "app.au19_20.VerificationInscritpionDoublesEnGroupe");

		assertTrue(sortie.contains("0001 : M1 ==> [A1, A3]\n0003 : M2 ==> [A2]\n"), sortie);
		assertTrue(sortie.contains("M1 ==> [A1, A3]\nIl y 1 erreur(s) trouvée(s) ...."), sortie);
	}

	@Test
	void creationListeVraque() throws Exception {
		ecrire(fichier(AU18 + "00 - Modèle de Fiches/listEtudiantsVraque.xlsx"), "Liste|B1=Matricule");
		// M2 has no group and is left out, so M3 from sheet 9 comes directly after M1; G8's note
		// is carried into column G.
		ecrire(fichier(AU18 + "Sections - Groupes_2019_01_16.xlsx"), feuilles("", "", etudiant(8, "M1", "A1") + "|G8=obs" + etudiant(9, "M2", ""),
				"", "", "", "", "", "", etudiant(8, "M3", "H1") + etudiant(9, "M4", "H2")));

		lancer(dossier, "app.CreationListeVraque");

		File liste = trouver(fichier(AU18), "listEtudiantsVraque-");
		assertEquals("M1/NOMM1/Jean Paul/ST/A1/obs", ligne(liste, "0", 2, "BCDEFG"));
		assertEquals("M3", lire(liste, "0", "B3"));
		assertEquals("M4/H2", ligne(liste, "0", 4, "BF"));
		assertEquals("", lire(liste, "0", "B5"));
	}

	@Test
	void creationListeVraqueAvecMail() throws Exception {
		ecrire(fichier(AU17 + "listEtudiantsVraque.xlsx"), "Liste|B1=Matricule");
		// " M3 " in the mail list still matches M3. M2 is missing from that list and gets an empty
		// mail cell.
		ecrire(fichier(AU17 + "Liste ST1 2017-2018.xlsx"), "S0|I6=M1|AF6=m1@univ.dz|I7= M3 |AF7=m3@univ.dz");
		ecrire(fichier(AU17 + "Sections - Groupes_2017_11_26_CG.xlsx"),
				feuilles("", etudiant(8, "M1", "A1"), "", "", "", "", "", "", etudiant(8, "M2", "H1") + etudiant(9, "M3", "H2")));

		lancer(dossier, "app.CreationListeVraqueAvecMail");

		File liste = trouver(fichier(AU17), "000 - listEtudiantsVraqueAvecMail-");
		assertEquals("M1/NOMM1/Jean Paul/ST/A1/m1@univ.dz", ligne(liste, "0", 2, "BCDEFG"));
		assertEquals("M2/", ligne(liste, "0", 3, "BG"));
		assertEquals("M3/m3@univ.dz", ligne(liste, "0", 4, "BG"));
	}

	@Test
	void verficationBaseEtudiant() throws Exception {
		File base = ecrire(fichier(AU18 + "listeVerficationBase_2018_10_30.xlsx"), "Base|B2=M1|B3=M3");
		// G8 on sheet 2 is already marked NON-TROUVE, and the expected empty cell shows the mark
		// is cleared for a student found in the base.
		File sections = ecrire(fichier(AU18 + "Sections - Groupes_2018_10_30.xlsx"),
				feuilles("", "", etudiant(8, "M1", "A1") + "|G8=NON-TROUVE", "", "", "", "", "", "", etudiant(8, "M2", "H1") + etudiant(9, "M3", "H2")));

		String sortie = lancer(dossier, "app.VerficationBaseEtudiant");

		assertTrue(sortie.contains("TOTAL TRAITE : 2\nEtudiant Non Trouve : 1\n[H1 : M2 [ nomM2 jean PAUL ]]"), sortie);
		assertEquals("A1 H2", lire(base, "0", "F2") + " " + lire(base, "0", "F3"));
		assertEquals("/NON-TROUVE/", lire(sections, "2", "G8") + "/" + lire(sections, "9", "G8") + "/" + lire(sections, "9", "G9"));
	}

	@Test
	void verficationBaseEtudiant2() throws Exception {
		File liste = ecrire(fichier(AU19 + "Liste_02_2020_09_17.xlsx"),
				"S0" + etudiant(8, "M1", "A1") + etudiant(9, "M2", "A2") + etudiant(10, "M3", "A3"));
		// The direction is reversed here: found students get their group in column F of sheet 2,
		// and M2 is marked in column G of the per-group list.
		File sections = ecrire(fichier(AU19 + "Sections - Groupes_2020_09_19.xlsx"), feuilles("", "", "|B8=M1|B9=M3"));

		String sortie = lancer(dossier, "app.VerficationBaseEtudiant2");

		assertTrue(sortie.contains("TOTAL TRAITE : 2\nEtudiant Non Trouve : 1\n[A2 : M2 [ nomM2 jean PAUL ]]"), sortie);
		assertEquals("A1 A3", lire(sections, "2", "F8") + " " + lire(sections, "2", "F9"));
		assertEquals("/NON-TROUVE/", lire(liste, "0", "G8") + "/" + lire(liste, "0", "G9") + "/" + lire(liste, "0", "G10"));
	}

	@Test
	void retirerEtudiants() throws Exception {
		// The matricules in B5 and B144 of sheet 2 are removed. For those students the group moves
		// to column H and F becomes Z1, while M2 keeps A2 with H empty.
		ecrire(fichier(AU19U + "ZZZ_Traitement Effectif ST1 201-2020_2019_11_04.xlsx"), feuilles("", "", "|B5=M1|B144=M3"));
		File sections = ecrire(fichier(AU19U + "Sections - Groupes_2019_11_04.xlsx"),
				feuilles("", "", etudiant(8, "M1", "A1") + etudiant(9, "M2", "A2") + etudiant(10, "M3", "A3")));

		String sortie = lancer(dossier, "app.au19_20.RetirerEtudiants");

		assertTrue(sortie.contains("Le nombre d'étudiant(s) enlevé(s) est : 2"), sortie);
		assertEquals("Z1/A1", ligne(sections, "2", 8, "FH"));
		assertEquals("A2/", ligne(sections, "2", 9, "FH"));
		assertEquals("Z1/A3", ligne(sections, "2", 10, "FH"));
	}

	@Test
	void verificationPFElearning() throws Exception {
		File pf = fichier("doc/PFElearning");
		pf.mkdirs();
		// Row 3 of the registered list is blank, and the list goes on after it.
		Files.copy(new File("doc/PFElearning/listNonInscritsSurPF.xlsx").toPath(), new File(pf, "listNonInscritsSurPF.xlsx").toPath());
		// 181802 is stored as a number and still matches, so only 181803 and 181804 remain to be
		// registered.
		ecrire(new File(pf, "listInscritsSurPF.xlsx"), "S0|A1=Matricule|A2=181899|A4=#181802|A5=181801");
		ecrire(new File(pf, "listEtudiantsVraque-2019-01-29 10-27-45-490.xlsx"), "S0|A2=#1|A3=#2|A4=#3|A5=#4" + etudiant(2, "181801", "A1")
				+ etudiant(3, "181802", "A2") + etudiant(4, "181803", "A3") + etudiant(5, "181804", "A4"));

		String sortie = lancer(dossier, "app.VerificationPFElearning");

		assertTrue(sortie.contains("Nombre d'étudiants à inscrire : 2"), sortie);
		File nonInscrits = new File(pf, "listNonInscritsSurPF.xlsx");
		// Unregistered students are written from row 2 as matricule, surname, first names, group
		// and "ST", and row 4 stays empty.
		assertEquals("181803/nom181803/jean PAUL/A3/ST", ligne(nonInscrits, "0", 2, "BCDEF"));
		assertEquals("181804", lire(nonInscrits, "0", "B3"));
		assertEquals("", lire(nonInscrits, "0", "B4"));
	}

	@Test
	void unFichierSourceManquantEstSignaleSansRienEcrire() throws Exception {
		// Each program is paired with the source file it must name as missing; none of these files
		// is created.
		String[][] programmes = { { "app.ListEmailsEtudiants", "Liste VRP 15-11-2017.xlsx" },
				{ "app.au19_20.VerificationInscritpionDoublesEnGroupe", "Sections - Groupes_2019_11_17.xlsx" },
				{ "app.CreationListeVraque", "Sections - Groupes_2019_01_16.xlsx" },
				{ "app.CreationListeVraqueAvecMail", "Sections - Groupes_2017_11_26_CG.xlsx" },
				{ "app.VerficationBaseEtudiant", "Sections - Groupes_2018_10_30.xlsx" },
				{ "app.VerficationBaseEtudiant2", "Liste_02_2020_09_17.xlsx" },
				{ "app.au19_20.RetirerEtudiants", "Sections - Groupes_2019_11_04.xlsx" },
				{ "app.VerificationPFElearning", "listEtudiantsVraque-2019-01-29 10-27-45-490.xlsx" } };
		for (String[] programme : programmes) {
			String sortie = lancer(dossier, programme[0]);

			assertTrue(sortie.contains("Error in the source file : " + programme[1]), sortie);
			// The temp folder must still be empty after every run: no output file or folder is
			// made when the source is missing.
			assertEquals(0, dossier.list().length, programme[0]);
		}
	}
}
