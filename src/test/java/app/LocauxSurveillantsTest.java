/*
 * Runs the invigilator program on a teacher list that goes from row 12 to its last row, 160, and
 * checks the room sheet it fills. The teachers of room A1 on rows 12, 13 and 160 must all appear
 * in D14 as first-name initial, a dot and the surname in capitals, one per line. The old values in
 * D14 and F14 must be replaced.
 */
package app;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import utils.Classeurs;

class LocauxSurveillantsTest {

	@TempDir
	File dossier;

	@Test
	void listeLesSurveillantsDeChaqueLocalParCreneauJusquALaDerniereLigne() throws Exception {
		// Rows 12..160 but the separator row 86; every teacher needs a first name.
		StringBuilder enseignants = new StringBuilder("ListEnseignants|B12=ali|C12=karim|D12=A1|E12=/|B13=Ben|C13=sami|D13=A1|F13=Veille"
				+ "|B86=SEP|D86=A1|B160=zed|C160=omar|D160=A1|J160=S1B7");
		// Row 86 is left to the separator line, which must be skipped rather than end the reading.
		for (int row = 14; row < 160; row++) {
			if (row != 86) {
				enseignants.append("|B" + row + "=N" + row + "|C" + row + "=p");
			}
		}
		File fichier = Classeurs.ecrire(new File(dossier, "C:/Users/user/Dropbox/Année Universitaire 2018-2019/Gestion des Examens/"
				+ "Semestre 01/Examens-S1-SN/003 - Surveillants Locaux.xlsx"), enseignants.toString(), "S1", "S2", "Surveillants-Local-PERM",
				"Surveillants-Local-TOUS|D14=ancien|F14=ancien");

		Classeurs.lancer(dossier, "app.LocauxSurveillants");

		assertEquals("K.ALI\nS.BEN\nO.ZED", Classeurs.lire(fichier, "Surveillants-Local-TOUS", "D14"));
		assertEquals("", Classeurs.lire(fichier, "Surveillants-Local-TOUS", "E14"));
		assertEquals("", Classeurs.lire(fichier, "Surveillants-Local-TOUS", "F14"));
		// S1B7 in J160 also puts the last teacher in J51.
		assertEquals("O.ZED", Classeurs.lire(fichier, "Surveillants-Local-TOUS", "J51"));
	}
}
