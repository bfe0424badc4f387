/*
 * Runs the three grade-report programs on PV workbooks built by pv() or written directly. It reads
 * back the grades they copy in and the results of the template formulas that depend on them. Cells
 * written with '#' hold numbers and the rest text, so each match pairs a number with a text
 * matricule. A value that starts with a second '=' is a formula.
 */
package app.md;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static utils.Classeurs.ecrire;
import static utils.Classeurs.lancer;
import static utils.Classeurs.ligne;
import static utils.Classeurs.lire;
import static utils.Classeurs.trouver;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The grade-report programs, each with a student on its sources' last row and a matricule stored
 * as a number on one side and as text on the other.
 */
class NotesMDTest {

	private static final String[] MATIERES = { "Maths1,Phys1,Chim1,TPPhys1,TPChim1,Info1,MR,MST1,Fran1,Angl1",
			"Maths2,Phys2,Chim2,TPPhys2,TPChim2,Info2,MP,MST2,Fran2,Angl2" };

	@TempDir
	File dossier;

	/**
	 * The sheets of a semester's PV, with the unit and semester sheets when asked, filled with the
	 * given sheets' cells.
	 */
	private static String[] pv(int semestre, boolean unites, String... contenus) {
		// With units, five more sheets follow, and '#' is replaced by the semester, so semester 1
		// gives UEF11 and PV Semestre1.
		String noms = MATIERES[semestre - 1] + (unites ? ",UEF1#,UEM1#,UED1#,UET1#,PV Semestre#".replace("#", "" + semestre) : "");
		List<String> feuilles = new ArrayList<>();
		for (String nom : noms.split(",")) {
			String feuille = nom;
			// A sheet takes the content whose text starts with its name and '|', and stays empty
			// otherwise; the '|' keeps a name from matching a longer one that begins the same way.
			for (String contenu : contenus) {
				feuille = contenu.startsWith(nom + "|") ? contenu : feuille;
			}
			feuilles.add(feuille);
		}
		return feuilles.toArray(new String[0]);
	}

	@Test
	void remplireNotesMDEtape01() throws Exception {
		File md = new File(dossier, "doc/MD_2018_2019");
		File modele = new File(md, "01 - Modèle-PV Matières En-Dette-Vide - ListeEtudiants");
		ecrire(new File(modele, "PV Semetre1_MD.xlsx"), pv(1, true, "Maths1|B13=#181802|B14=181801|K13==G13+I13|K14==G14+I14",
				"UEF11|H13==Maths1!G13*2", "PV Semestre1|AX13==UEF11!H13+1"));
		ecrire(new File(modele, "PV Semetre2_MD.xlsx"), pv(2, true, "TPPhys2|B13=181803|I13==G13/2"));
		ecrire(new File(md, "02 - data-source1/PV Semetre1_MD.xlsx"), pv(1, false, "Maths1|B13=181801|I13=#12|L13=#14|B14=181802|I14=#9|L14=#11"));
		// 181899 has no row in the template and is ignored. 181803 brings J14=16 into G13, and the
		// I13 formula halves it to 8.
		ecrire(new File(md, "02 - data-source1/PV Semetre2_MD.xlsx"), pv(2, false, "TPPhys2|B13=181899|J13=#1|B14=#181803|J14=#16"));

		lancer(dossier, "app.md.RemplireNotesMDEtape01");

		File resultat = trouver(md, "Resultat01 - ");
		File s1 = new File(resultat, "PV Semetre1_MD.xlsx");
		assertEquals("11/9/20", ligne(s1, "Maths1", 13, "GIK"));
		assertEquals("14/12/26", ligne(s1, "Maths1", 14, "GIK"));
		// UEF11 doubles Maths1 G13 to 22 and PV Semestre1 adds 1 to reach 23, so the formulas are
		// recalculated.
		assertEquals("22/23", lire(s1, "UEF11", "H13") + "/" + lire(s1, "PV Semestre1", "AX13"));
		assertEquals("16/8", ligne(new File(resultat, "PV Semetre2_MD.xlsx"), "TPPhys2", 13, "GI"));
	}

	@Test
	void remplireNotesMDEtape02() throws Exception {
		File md = new File(dossier, "doc/MD_2018_2019");
		ecrire(new File(md, "Resultats/PV Semetre1_MD.xlsx"), pv(1, true, "Maths1|B13=#181802|B14=181801|K13==G13+I13",
				"UEF11|Q13==Maths1!G13*2", "PV Semestre1|AX13==UEF11!G13+1"));
		ecrire(new File(md, "Resultats/PV Semetre2_MD.xlsx"), pv(2, true, "TPPhys2|B13=181803|I13==G13/2"));
		ecrire(new File(md, "03 - data-source2/PV S1 2017-2018 SR.xlsx"), pv(1, false, "Maths1|B10=181801|H10=#12|K10=#14|B11=181802|H11=#9|K11=#11"));
		ecrire(new File(md, "03 - data-source2/PV S2 2017-2018 SR.xlsx"), pv(2, false, "TPPhys2|B10=181899|I10=#1|B11=#181803|I11=#16"));

		lancer(dossier, "app.md.RemplireNotesMDEtape02");

		File resultat = trouver(md, "ZZ- PV Matières En-Dette S.Normale - ");
		File s1 = new File(resultat, "PV Semetre1_MD.xlsx");
		assertEquals("11/9/20", ligne(s1, "Maths1", 13, "GIK"));
		assertEquals("14/12", ligne(s1, "Maths1", 14, "GI"));
		// UEF11 G13 shows the 22 the template computed in Q13, and PV Semestre1 G13 shows the 23
		// from AX13.
		assertEquals("22/23", lire(s1, "UEF11", "G13") + "/" + lire(s1, "PV Semestre1", "G13"));
		assertEquals("16/8", ligne(new File(resultat, "PV Semetre2_MD.xlsx"), "TPPhys2", 13, "GI"));
	}

	@Test
	void corrigerMoyenneN_1() throws Exception {
		// The program works on this fixed path outside the temp folder, and everything created
		// here is deleted at the end, so it must not exist beforehand.
		File resultats = new File("/home/user/Dropbox/D\u00c3\u00a9partement/Ann\u00c3\u00a9e Universitaire 2018-2019/02 - Mati\u00c3\u00a8res en Dettes/"
				+ "ZZ- PV Mati\u00c3\u00a8res En-Dette S.Normale - 2018-2019 - 16-07-19/");
		assertFalse(resultats.exists());
		File cree = resultats;
		// Climbs to the topmost folder still missing, the first one ecrire creates.
		while (!cree.getParentFile().exists()) {
			cree = cree.getParentFile();
		}
		try {
			File s1 = ecrire(new File(resultats, "PV Semetre1_MD.xlsx"), "PV Semestre1|B13=#181801|B14=181802|B15=181803|G15=#5");
			ecrire(new File(resultats, "PV Semetre2_MD.xlsx"), "PV Semestre2");
			File md = new File(dossier, "doc/MD_2018_2019");
			ecrire(new File(md, "02 - data-source1/PV Semetre1_MD.xlsx"), "PV Semestre1|B13=181801|G13=#11|B14=181802|G14=#12");
			ecrire(new File(md, "02 - data-source1/PV Semetre2_MD.xlsx"), "PV Semestre2");
			// The "x" in row 13 matches nothing, and 181803 in row 14 replaces the 5 in G15 with
			// 9.
			ecrire(new File(md, "03 - data-source2/PV S1 2017-2018 SR.xlsx"), "PV Semestre1|B13=x|G13=#1|B14=#181803|G14=#9");
			ecrire(new File(md, "03 - data-source2/PV S2 2017-2018 SR.xlsx"), "PV Semestre2");

			lancer(dossier, "app.md.CorrigerMoyenneN_1");

			assertEquals("11/12/9", lire(s1, "0", "G13") + "/" + lire(s1, "0", "G14") + "/" + lire(s1, "0", "G15"));
		} finally {
			// Reverse order deletes files and subfolders before their parent folder.
			Files.walk(cree.toPath()).sorted(Comparator.reverseOrder()).forEach(chemin -> chemin.toFile().delete());
		}
	}
}
