/*
 * Lays out the doc-ralredex year folder with an empty L1 folder and one L2 debts workbook. It runs
 * RemplireEquationsMD01 in a JVM of its own and reads the workbook back. The markers at M32 and
 * M67 each open a block, and the text at M102 ends the group.
 */
package app.ralredex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import utils.Classeurs;
import utils.XLSXLSXCreator;

class RemplireEquationsMD01Test {

	@TempDir
	File dossier;

	@Test
	void relieChaqueReleveALaColonnePDuPVAnnuel() throws Exception {
		File dettes = new File(dossier, "doc-ralredex/2018_2019/PV Dettes (2019)");
		new File(dettes, "Dettes L1 (2019)").mkdirs();
		// A number above a block goes on, zero included; text ends the group.
		File xls = Classeurs.ecrire(new File(dettes, "Dettes L2 (2019)/2ème Année - Groupe 1 (Dettes).xls"),
				"RELEVE DE NOTE CANVAS|M32=#1|M67=#0|M102=fin", "PVS Annuel|P9=#12.5|P10=#8");

		String sortie = Classeurs.lancer(dossier, "app.ralredex.RemplireEquationsMD01");

		// The printed output must report two linked cells.
		assertTrue(sortie.contains("est : 2"), sortie);
		XLSXLSXCreator releve = new XLSXLSXCreator(xls);
		// Each formula goes one row below its marker and takes successive PV rows: M33 gets P9 and
		// M68 gets P10.
		assertEquals("'PVS Annuel'!P9", releve.getCell(1, "M33").getCellFormula());
		assertEquals("'PVS Annuel'!P10", releve.getCell(1, "M68").getCellFormula());
		releve.close();
		// These values come back through the formula's cached result.
		assertEquals("12.5", Classeurs.lire(xls, "0", "M33"));
		assertEquals("8", Classeurs.lire(xls, "0", "M68"));
		// The text marker ends the group, so M103 is left blank.
		assertEquals("", Classeurs.lire(xls, "0", "M103"));
	}
}
