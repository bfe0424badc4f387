/*
 * For each semester, copies the previous-year average (column G) into a destination workbook by
 * matching student matricules in column B. Each destination row from 13 through MAX_ROWS is looked
 * up first in the first source workbook and, only if no row matches there, in the second source
 * workbook. The arrays srcFiles, srcFiles2, destFiles and sheetNames are read in parallel by the
 * same index, so entry i of each belongs to the same semester. After every sheet of a semester is
 * processed, both sources are closed and the destination is saved and closed.
 */
package app.md;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import org.apache.poi.ss.usermodel.Sheet;

import utils.StringUtils;
import utils.XLSXLSXCreator;

public class CorrigerMoyenneN_1 {
	public static final int NB_STUDENTS = 207;
	/**
	 * Last destination row scanned, inclusive; rows past 219 are never updated.
	 */
	public static final int MAX_ROWS = 219;
	
	public static void main(String[] args) {
		// The timestamps printed at start and end bracket the whole run.
		System.out.println(StringUtils.getTimeOfThisMoment());
		
		String path 	= "doc/MD_2018_2019/02 - data-source1/";
		String path2 	= "doc/MD_2018_2019/03 - data-source2/";
		String destPath = "/home/user/Dropbox/D\u00c3\u00a9partement/Ann\u00c3\u00a9e Universitaire 2018-2019/02 - Mati\u00c3\u00a8res en Dettes/ZZ- PV Mati\u00c3\u00a8res En-Dette S.Normale - 2018-2019 - 16-07-19/";
		File destDirectoryPV = new File(destPath);
		
		try{
			String[] srcFiles = new String[]{
					"PV Semetre1_MD.xlsx",
					"PV Semetre2_MD.xlsx"
					};
			String[] srcFiles2 = new String[]{
					"PV S1 2017-2018 SR.xlsx",
					"PV S2 2017-2018 SR.xlsx"
						};
			String[] destFiles = new String[]{
					"PV Semetre1_MD.xlsx",
					"PV Semetre2_MD.xlsx"
						};
			String[][] sheetNames = new String[][]{
							new String[] { "PV Semestre1" },
							new String[] { "PV Semestre2" }
					};
			
			// The default-locale formatter turns a numeric cell such as 20171234.0 into
			// "20171234", with no decimal part and no grouping separators.
			NumberFormat nf = DecimalFormat.getInstance();
			// Numeric matricules are formatted with no decimals and no grouping, so they compare
			// equal to the same matricule stored as text.
			nf.setMaximumFractionDigits(0);
			nf.setGroupingUsed(false);
			
			for(int i=0;i<srcFiles.length;i++){
				
				// <DEST File> ///////////////////////////////////////////////////////
				File destFile 		= new File(destDirectoryPV.getAbsolutePath()+"/"+destFiles[i]);
				XLSXLSXCreator xlsDestFile 	= new XLSXLSXCreator(destFile);
				////////////////////////////////////////////////////////////////////////
				
				// <SRC File> ///////////////////////////////////////////////////////
				File srcFile 		= new File(path+srcFiles[i]);
				XLSXLSXCreator xlsSrcFile 	= new XLSXLSXCreator(srcFile);
				////////////////////////////////////////////////////////////////////////
				
				// <SRC File 2> ///////////////////////////////////////////////////////
				File srcFile2 		= new File(path2+srcFiles2[i]);
				XLSXLSXCreator xlsSrcFile2 	= new XLSXLSXCreator(srcFile2);
				////////////////////////////////////////////////////////////////////////
				
				int initRow = 13;
				
				// The same sheet name is opened in all three workbooks, so each workbook needs a
				// sheet with that exact name.
				for (String sheetName : sheetNames[i]) {
					
					System.out.println("------------------------------------");
					System.out.println("SHEET : "+sheetName);
					System.out.println("------------------------------------");
					
					Sheet srcSheet 	= xlsSrcFile.getSheet(sheetName);
					Sheet destSheet = xlsDestFile.getSheet(sheetName);
					
					Sheet srcSheet2 	= xlsSrcFile2.getSheet(sheetName);
					
					
					for(int rowDest = initRow; rowDest <= MAX_ROWS; rowDest++)	{
						
						// Set only when the first source supplies the value; while it stays false,
						// the second source is searched.
						boolean etudiantTraite = false;
						
						String matriculeDest = null;
						
						// A matricule is read as text first, and the numeric read is tried only if
						// that throws. If neither works, System.exit ends the program before
						// anything is saved.
						try	{
							matriculeDest = XLSXLSXCreator.getCell(destSheet, "b" + rowDest).getStringCellValue();
							
						}catch(Exception e)	{
							try	{
								matriculeDest = nf.format(XLSXLSXCreator.getCell(destSheet, "b" + rowDest).getNumericCellValue());
								// Removes any space characters from the formatted number before it
								// is compared.
								matriculeDest = matriculeDest.replaceAll(" ", "");
							}catch(Exception e2){
								System.err.println("Error in the source file "+sheetName+" - Cell : B"+rowDest);
								System.exit(0);
							}
							
						}
						
						// The bound adds one to the zero-based last row index, so the
						// letter-and-number addresses such as "b14" can reach the sheet's final
						// row.
						for ( int rowSrc = initRow; rowSrc <= srcSheet.getLastRowNum() + 1; rowSrc++) {
							System.out.println();
							String matriculeSRC = null;
							
							try	{
								matriculeSRC = XLSXLSXCreator.getCell(srcSheet, "b" + rowSrc).getStringCellValue();
								
							}catch(Exception e)	{
								try	{
									matriculeSRC = nf.format(XLSXLSXCreator.getCell(srcSheet, "b" + rowSrc).getNumericCellValue());
									matriculeSRC = matriculeSRC.replaceAll(" ", "");
								}catch(Exception e2){
									System.err.println("Error in the source file "+sheetName+" - Cell : B"+rowSrc);
									System.exit(0);
								}
								
							}
							
							// Matching is exact string equality, so "0123" held as text and 123
							// held as a number do not match.
							if(matriculeSRC.equals(matriculeDest))	{
								
								try	{
									
									double valueMoyN_1 = XLSXLSXCreator.getCell(srcSheet, "g" + rowSrc).getNumericCellValue();
									
									// Only the in-memory destination sheet changes here; nothing
									// reaches the file until save is called.
									xlsDestFile.setCellValue(destSheet, "g" + rowDest, valueMoyN_1);
									
								}
								catch(Exception e)
								{
									System.err.println("Error in the source file "+sheetName+" - Cell : i"+rowSrc+"  or   Cell : k"+rowSrc);
									System.exit(0);
								}
								
								etudiantTraite = true;
								
								// Stops at the first matching row, so any later row with the same
								// matricule is ignored.
								break;
							}
						}
						
						// Check the other file
						for ( int rowSrc = initRow; (rowSrc <= srcSheet2.getLastRowNum() + 1) && !etudiantTraite; rowSrc++) {
							// This search has no flag of its own; the break ends it on the first
							// match. If nothing matches, column G of the destination row is left
							// unchanged.
							System.out.println();
							String matriculeSRC = null;
							
							try	{
								matriculeSRC = XLSXLSXCreator.getCell(srcSheet2, "b" + rowSrc).getStringCellValue();
								
							}catch(Exception e)	{
								try	{
									matriculeSRC = nf.format(XLSXLSXCreator.getCell(srcSheet2, "b" + rowSrc).getNumericCellValue());
									matriculeSRC = matriculeSRC.replaceAll(" ", "");
								}catch(Exception e2){
									System.err.println("Error in the source file "+sheetName+" - Cell : B"+rowSrc);
									System.exit(0);
								}
								
							}
							
							if(matriculeSRC.equals(matriculeDest))	{
								
								try	{
									
									double valueMoyN_1 = XLSXLSXCreator.getCell(srcSheet2, "g" + rowSrc).getNumericCellValue();
									
									xlsDestFile.setCellValue(destSheet, "g" + rowDest, valueMoyN_1);
									
									System.out.print("  - Traitement de sa moyenne N-1 : "+valueMoyN_1);
								}
								catch(Exception e)
								{
									System.err.println("Error in the source file "+sheetName+" - Cell : i"+rowSrc+"  or   Cell : k"+rowSrc);
									System.exit(0);
								}
								
								break;
							}
						}
						
					}

				}
				
				
				// Both sources are closed before the destination is saved. The destination is
				// saved before it is closed so the edits are written.
				xlsSrcFile.close();
				xlsSrcFile2.close();
				
				xlsDestFile.save();
				
				xlsDestFile.close();
			}
				
		}catch(Exception e){
			// An exception not caught inside the loops ends the run here, and any semesters not
			// yet reached are not processed.
			e.printStackTrace();
		}
		
		System.out.println(StringUtils.getTimeOfThisMoment());
	}
	
}
