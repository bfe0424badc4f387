package app;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import app.pridatra.RemplirPridaTra;
import utils.XLSXLSXCreator;

/**
 * The rules every program rests on: cell positions, and the filière columns of the forms.
 */
class ReglesTest {

	@Test
	void unePositionDonneLigneEtColonneAPartirDeZero() {
		assertArrayEquals(new int[] { 11, 1 }, XLSXLSXCreator.decodeCellString("B12"));
		assertArrayEquals(new int[] { 5, 31 }, XLSXLSXCreator.decodeCellString("AF6"));
		assertArrayEquals(new int[] { 7, 8 }, XLSXLSXCreator.decodeCellString("i8"));
		assertEquals(25, XLSXLSXCreator.getRangOfColumn("Z"));
		assertEquals(26, XLSXLSXCreator.getRangOfColumn("AA"));
		assertEquals(52, XLSXLSXCreator.getRangOfColumn("ba"));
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
