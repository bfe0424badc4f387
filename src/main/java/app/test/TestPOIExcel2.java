/*
 * Prints one summary line per row of the "Section A" sheet, starting at row 8 and reading columns
 * B to F through cell addresses built from a column letter and the row number.
 */
package app.test;

import org.apache.poi.ss.usermodel.Sheet;

import utils.XLSXLSXCreator;

public class TestPOIExcel2 
{
	
    public static void main(String[] args) 
    {
    	String path = "G:/DpBox/Dropbox/Département/Année Universitaire 2017-2018/";
    	String file = "RE2.xlsx";
    	try {
			XLSXLSXCreator xlsCreator = new XLSXLSXCreator(path + file);
			
			int base = 8;
			Sheet sheet = xlsCreator.getSheet("Section A");
			// getLastRowNum is zero-based, so adding one reaches the last row's one-based number.
			// For example, with a last index of 20, rows 8 to 21 are read.
			for (int i = base; i <= sheet.getLastRowNum() + 1; i++) {
				try {
					String matricule = xlsCreator.getCell(sheet, "B" + (i)).getStringCellValue();
					String LastName = xlsCreator.getCell(sheet, "C" + (i)).getStringCellValue();
					String FirstName = xlsCreator.getCell(sheet, "D" + (i)).getStringCellValue();
					String SP = xlsCreator.getCell(sheet, "E" + (i)).getStringCellValue();
					String gpe = xlsCreator.getCell(sheet, "F" + (i)).getStringCellValue();
					// i - base + 1 numbers the first data row (row 8) as 1.
					System.out.println(("" + (i - base + 1)) + " " + matricule + " - " + LastName + " " + FirstName + "  - " + SP + " -  Gp:" + gpe);
				}catch(Exception e) {
					// A row with a missing or non-text cell is skipped, so gaps or blank rows do
					// not end the listing.
					continue;
				}
			}
	    	xlsCreator.close();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
        
      
    }
}
