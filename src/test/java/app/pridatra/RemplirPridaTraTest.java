/*
 * Sets up a temporary folder holding a copy of the blank Fiche_Voeux.xlsx and a ZZZZ.xlsx with
 * five student rows. It then runs RemplirPridaTra in a JVM of its own, started in that folder.
 * Finally it checks which rows reach the Fiche_Voeux_ output workbook and which are listed in the
 * fiche_voeux_annulees file.
 */
package app.pridatra;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import utils.Classeurs;

class RemplirPridaTraTest {

	/**
	 * The order matters because choix gives the i-th rank to FILIERES[i]. The ranks of the first,
	 * second and ninth entries come back in columns G, H and O.
	 */
	private static final String[] FILIERES = { "GÉNIE MINIER", "TÉLÉCOMMUNICATION", "ELECTROMÉCANIQUE", "AUTOMATIQUE", "GÉNIE CIVIL",
			"GÉNIE DES PROCÉDÉS", "GÉNIE MÉCANIQUE", "ELECTRONIQUE", "ELECTROTECHNIQUE" };

	@TempDir
	File dossier;

	/**
	 * choix(1, 2) gives "GÉNIE MINIER->1;\nTÉLÉCOMMUNICATION->2". Passing more than nine ranks
	 * would index past FILIERES.
	 */
	private static String choix(int... ordres) {
		String reponse = "";
		for (int i = 0; i < ordres.length; i++) {
			reponse += (i == 0 ? "" : ";\n") + FILIERES[i] + "->" + ordres[i];
		}
		return reponse;
	}

	/**
	 * Builds one row in the cell format of Classeurs.ecrire: A name, B first name, D matricule, E
	 * state and J the answer text.
	 */
	private static String fiche(int row, String matricule, String etat, String reponse) {
		return "|A" + row + "=nom" + row + "|B" + row + "=pre" + row + "|D" + row + "=" + matricule + "|E" + row + "=" + etat + "|J" + row + "=" + reponse;
	}

	@Test
	void recopieLesFichesTermineesEtAnnuleLesAutres() throws Exception {
		File voeux = new File(dossier, "doc/Fiches_Voeux");
		voeux.mkdirs();
		Files.copy(new File("doc/Fiches_Voeux/Fiche_Voeux.xlsx").toPath(), new File(voeux, "Fiche_Voeux.xlsx").toPath());
		// Row 3 is "En cours" and must appear in neither output. Row 4 is lower-case with rank 2
		// repeated, and row 5 ranks only three filieres. Both are expected among the cancelled.
		Classeurs.ecrire(new File(voeux, "ZZZZ.xlsx"), "Feuil1|A1=Nom" + fiche(2, "M2", "Terminé", choix(3, 1, 2, 4, 5, 6, 7, 8, 9))
				+ fiche(3, "M3", "En cours", choix(1, 2, 3, 4, 5, 6, 7, 8, 9)) + fiche(4, "M4", "terminé", choix(1, 2, 2, 4, 5, 6, 7, 8, 9))
				+ fiche(5, "M5", "Terminé", choix(1, 2, 3)) + fiche(6, "M6", "Terminé", choix(9, 8, 7, 6, 5, 4, 3, 2, 1)));

		Classeurs.lancer(dossier, "app.pridatra.RemplirPridaTra");

		File resultat = Classeurs.trouver(voeux, "Fiche_Voeux_");
		// Row 2 ranks 3, 1 … 9, which reads back as 3/1/9 in G, H and O. Rows 2 and 6 land on rows
		// 9 and 10 in input order.
		assertEquals("M2/nom2/pre2/3/1/9", Classeurs.ligne(resultat, "0", 9, "BCDGHO"));
		assertEquals("M6/nom6/pre6/9/8/1", Classeurs.ligne(resultat, "0", 10, "BCDGHO"));
		// A blank B11 shows that no third fiche was copied.
		assertEquals("", Classeurs.lire(resultat, "0", "B11"));
		assertEquals("matricule;grp\nM4;grp_fiche_voeux_annulee\nM5;grp_fiche_voeux_annulee\n",
				Files.readString(Classeurs.trouver(voeux, "fiche_voeux_annulees").toPath()));
	}
}
