/*
 * Checks the semester-2 attendance fiches, first by running the program and then by driving its
 * group row counters directly. The counters take the first row and block height of each fiche from
 * a static map shared by every ParametresGroupe, and that map is filled before the first index
 * call. Each group then hands out consecutive rows starting at its own block.
 */
package app.au19_20;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static utils.Classeurs.ecrire;
import static utils.Classeurs.etudiant;
import static utils.Classeurs.FICHES;
import static utils.Classeurs.feuilles;
import static utils.Classeurs.fichesVierges;
import static utils.Classeurs.lancer;
import static utils.Classeurs.lire;
import static utils.Classeurs.trouver;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.au19_20.CreationFichesAssiduite2.ExcelFileParameter;
import app.au19_20.CreationFichesAssiduite2.ParametresGroupe;

class CreationFichesAssiduite2Test {

	@TempDir
	File dossier;

	@Test
	void remplitLesCinqFichesDeChaqueGroupe() throws Exception {
		File annee = new File(dossier, "C:/Users/utilisateur/Dropbox/Année Universitaire 2020-2021/");
		fichesVierges(new File(annee, "00 - Modèle de Fiches/Fiches_Vierges_S2"), 2);
		ecrire(new File(annee, "Sections - Groupes_2021_02_21.xlsx"),
				feuilles("", "", etudiant(8, "M1", "C3") + etudiant(9, "M2", "A1") + etudiant(10, "M4", "Z9") + etudiant(11, "M3", "C3")));

		lancer(dossier, "app.au19_20.CreationFichesAssiduite2");

		File listes = trouver(annee, "ZZ-Listes - ");
		// Group C3 is the third block of sheet 2; A1 the first block of sheet 0.
		int[][] lignes = { { 113, 13 }, { 102, 10 }, { 112, 12 }, { 112, 12 }, { 106, 10 } };
		for (int f = 0; f < FICHES.length; f++) {
			File fiche = new File(listes, String.format(FICHES[f], 2) + ".xlsx");
			int c3 = lignes[f][0];
			assertEquals("M1/M3/NOMM3/Jean Paul/ST//M2", lire(fiche, "2", "B" + c3) + "/" + lire(fiche, "2", "B" + (c3 + 1)) + "/"
					+ lire(fiche, "2", "C" + (c3 + 1)) + "/" + lire(fiche, "2", "D" + (c3 + 1)) + "/" + lire(fiche, "2", "E" + (c3 + 1)) + "/"
					+ lire(fiche, "2", "B" + (c3 + 2)) + "/" + lire(fiche, "0", "B" + lignes[f][1]), fiche.getName());
		}
	}

	@Test
	void chaqueGroupeDeChaqueSectionAvanceSonPropreCompteurDansChaqueFiche() {
		Map<String, ExcelFileParameter> fiches = new LinkedHashMap<>();
		// After the file come the first student row, the rows per block and a column letter.
		fiches.put(ExcelFileParameter.FICHE_ASSIDUITE_1, new ExcelFileParameter(null, 13, 50, 'K'));
		fiches.put(ExcelFileParameter.FICHE_ASSIDUITE_2, new ExcelFileParameter(null, 10, 46, 'Y'));
		ParametresGroupe.setExcelsFiles(fiches);
		// The last argument is the block number: C3 starts at 13 + 2×50 = 113 and C4 at 13 + 3×50
		// = 163, while D3, with different first arguments, also starts at 113.
		ParametresGroupe c3 = new ParametresGroupe(2, 3, "C3", 2);
		ParametresGroupe c4 = new ParametresGroupe(2, 3, "C4", 3);
		ParametresGroupe d3 = new ParametresGroupe(3, 4, "D3", 2);

		assertEquals(113, c3.getIndexForFicheAssiduite1());
		assertEquals(114, c3.getIndexForFicheAssiduite1());
		assertEquals(102, c3.getIndexForFicheAssiduite2());
		assertEquals(163, c4.getIndexForFicheAssiduite1());
		assertEquals(113, d3.getIndexForFicheAssiduite1());
		// C3's counter on the first fiche kept its place at 114 while other groups and the second
		// fiche were used, so it returns 115.
		assertEquals(115, c3.getIndexForFicheAssiduite1());
	}
}
