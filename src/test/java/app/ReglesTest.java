/*
 * Checks the shared helpers directly, without running a program. It covers how a cell name maps to
 * a zero-based row and column, how cells and styles are made in a new workbook, how a save with a
 * password and user name protects both workbook formats, and which form column each filière gets.
 */
package app;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.xssf.usermodel.helpers.XSSFPasswordHelper;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTFileSharing;

import app.pridatra.RemplirPridaTra;
import utils.XLSXLSXCreator;

/**
 * The rules every program rests on: cell positions, styles and protected saves, and the filière
 * columns of the forms.
 */
class ReglesTest {

	@TempDir
	File dossier;

	@Test
	void unePositionDonneLigneEtColonneAPartirDeZero() {
		// Row comes first, then column, both counted from zero; letters may be lower case, so "i8"
		// gives column 8.
		assertArrayEquals(new int[] { 11, 1 }, XLSXLSXCreator.decodeCellString("B12"));
		assertArrayEquals(new int[] { 5, 31 }, XLSXLSXCreator.decodeCellString("AF6"));
		assertArrayEquals(new int[] { 7, 8 }, XLSXLSXCreator.decodeCellString("i8"));
		assertEquals(25, XLSXLSXCreator.getRangOfColumn("Z"));
		assertEquals(26, XLSXLSXCreator.getRangOfColumn("AA"));
		assertEquals(52, XLSXLSXCreator.getRangOfColumn("ba"));
		// Columns count A as 0, so AA follows Z at 26. AAA comes after the 26 single-letter and
		// 676 two-letter columns: 26 + 676 = 702.
		assertEquals(702, XLSXLSXCreator.getRangOfColumn("AAA"));
	}

	@Test
	void uneCelluleAuDelaDeLaLigne32767EtUnAlignementQuiNeToucheQueSaCellule() throws Exception {
		XLSXLSXCreator xls = new XLSXLSXCreator(new File(dossier, "c.xlsx"));
		Sheet sheet = xls.addWorkSheet("S");
		// A row past 32767, the largest short value, must still be reachable.
		assertEquals(39999, XLSXLSXCreator.getCell(sheet, "A40000").getRowIndex());
		xls.setCellAlignement(1, "A1", HorizontalAlignment.RIGHT.getCode());
		assertEquals(HorizontalAlignment.RIGHT, xls.getCell(1, "A1").getCellStyle().getAlignment());
		// B1 keeps GENERAL, so A1's alignment went on a style of its own rather than on a shared
		// one.
		assertEquals(HorizontalAlignment.GENERAL, xls.getCell(1, "B1").getCellStyle().getAlignment());
		xls.close();
	}

	@Test
	void unClasseurEnregistreAvecMotDePasseEstProtegeEnEcriture() throws Exception {
		for (String nom : new String[] { "p.xlsx", "p.xls" }) {
			XLSXLSXCreator xls = new XLSXLSXCreator(new File(dossier, nom));
			xls.addWorkSheet("S");
			// Password first, then the user name that the .xlsx file-sharing record keeps.
			xls.save("secret", "chef");
			xls.close();
		}
		try (XSSFWorkbook xlsx = new XSSFWorkbook(new FileInputStream(new File(dossier, "p.xlsx")));
				HSSFWorkbook xls = new HSSFWorkbook(new FileInputStream(new File(dossier, "p.xls")))) {
			CTFileSharing partage = xlsx.getCTWorkbook().getFileSharing();
			assertEquals("chef", partage.getUserName());
			assertTrue(XSSFPasswordHelper.validatePassword(partage, "secret", null));
			assertFalse(XSSFPasswordHelper.validatePassword(partage, "autre", null));
			assertTrue(xls.isWriteProtected());
		}
	}

	@Test
	void chaqueFiliereASaColonneDeGAO() {
		assertEquals("G", RemplirPridaTra.getColByFiliere("GÉNIE MINIER"));
		assertEquals("N", RemplirPridaTra.getColByFiliere("ELECTRONIQUE"));
		assertEquals("O", RemplirPridaTra.getColByFiliere("ELECTROTECHNIQUE"));
		// Matched exactly: another spelling falls back to G.
		assertEquals("G", RemplirPridaTra.getColByFiliere("Génie minier"));
	}
}
