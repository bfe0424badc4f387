/*
 * Runs the two vote-summary programs through utils.Classeurs, passing the program class and the
 * votes workbook path. Each run copies the model workbook from the project's Vote_Elkseur folder
 * and writes a votes sheet with a header row and voters from row 2. It then finds the new result
 * workbook by its name prefix and checks its rows from 15.
 */
package app.norsatra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import utils.Classeurs;

/**
 * Runs under a display: the source is picked in the program's file chooser, and the message box
 * is closed.
 */
class RemplirNorsaTraTest {

	@TempDir
	File dossier;

	/**
	 * Files.copy is given no replace option, so each model may be copied into dossier only once
	 * per test.
	 */
	private String lancer(String modele, String classe, String source) throws Exception {
		new File(dossier, "Vote_Elkseur").mkdirs();
		Files.copy(new File("Vote_Elkseur/" + modele).toPath(), new File(dossier, "Vote_Elkseur/" + modele).toPath());
		Classeurs.ecrire(new File(dossier, "votes/votes.xlsx"), "Feuil1|A1=Nom" + source);

		return Classeurs.lancer(dossier, "utils.Classeurs", classe, "votes/votes.xlsx");
	}

	private File synthese(String modele, String classe, String source) throws Exception {
		String sortie = lancer(modele, classe, source);

		// The box's message is looked for in the output after "Boîte : ".
		assertTrue(sortie.contains("Boîte : Un nouveau fichier est crée"), sortie);
		return new File(dossier, "votes");
	}

	@Test
	void departement() throws Exception {
		File votes = synthese("synthese-dpt.xlsx", "app.norsatra.RemplirNorsaTraDepartement",
				"|A2=ali|B2=karim|J2=GC|K2=Oui\nsans réserve|L2=rien|A3=ben|B3=sami|J3=ELN|K3=Non|L3=plus");

		File resultat = Classeurs.trouver(votes, "Votes_Elkseur_Departement_");
		// Voters are numbered from 01, and column C holds "Technologie" for a department vote.
		assertEquals("01/ali karim/Technologie/GC/Ouisans réserve/rien", Classeurs.ligne(resultat, "0", 15, "ABCDEF"));
		assertEquals("02/ben sami/Technologie/ELN/Non/plus", Classeurs.ligne(resultat, "0", 16, "ABCDEF"));
		assertEquals("N°", Classeurs.lire(resultat, "0", "A14"));
	}

	@Test
	void faculte() throws Exception {
		File votes = synthese("synthese-fact.xlsx", "app.norsatra.RemplirNorsaTraFaculte",
				"|A2=ali|B2=karim|J2=ST|K2=GC|L2=Oui|M2=rien|A3=ben|B3=sami|J3=SM|K3=MI|L3=Non|M3=plus");

		File resultat = Classeurs.trouver(votes, "Votes_Elkseur_Faculte_");
		assertEquals("01/ali karim/ST/GC/Oui/rien", Classeurs.ligne(resultat, "0", 15, "ABCDEF"));
		assertEquals("02/ben sami/SM/MI/Non/plus", Classeurs.ligne(resultat, "0", 16, "ABCDEF"));
	}

	@Test
	void uneCelluleIllisibleEstSignaleeSansAnnoncerDeNouveauFichier() throws Exception {
		String[][] programmes = { { "synthese-dpt.xlsx", "app.norsatra.RemplirNorsaTraDepartement" },
				{ "synthese-fact.xlsx", "app.norsatra.RemplirNorsaTraFaculte" } };
		for (String[] programme : programmes) {
			new File(dossier, "votes/votes.xlsx").delete();
			// K2 and L2 hold numbers here, so the box must report an IllegalStateException and no
			// new file.
			String sortie = lancer(programme[0], programme[1], "|A2=ali|B2=karim|J2=GC|K2=#5|L2=#5|M2=rien");

			assertTrue(sortie.contains("Boîte : Erreur : java.lang.IllegalStateException"), sortie);
			assertFalse(sortie.contains("Un nouveau fichier est crée"), sortie);
		}
	}
}
