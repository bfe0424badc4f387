/*
 * Marks students as removed in the sections workbook. For each registration number in rows 5 to
 * 144 of sheet 2 of a verification workbook, it scans sheet 2 of the sections workbook from row 8.
 * On the first matching row that still has a real group, it replaces the group in column F with Z1
 * and keeps the former group in column H. The number of marked students is then printed, and only
 * the sections workbook is saved.
 */
package app.au19_20;

import java.io.File;

import org.apache.poi.ss.usermodel.Sheet;

import utils.StringUtils;
import utils.XLSXLSXCreator;

public class RetirerEtudiants
{
	public static void main(final String[] args)
	{
		System.out.println(StringUtils.getTimeOfThisMoment());

		final String path = "C:/Users/utilisateur/Dropbox/Année Universitaire 2019-2020/";
		final String file = "Sections - Groupes_2019_11_04.xlsx";
		final String file2 = "ZZZ_Traitement Effectif ST1 201-2020_2019_11_04.xlsx";

		final File srcFile = new File(path + file);
		if (!srcFile.exists())
		{
			System.err.println("Error in the source file : " + srcFile.getName());
			return;
		}
		final File verificationFile = new File(path + file2);
		if (!verificationFile.exists())
		{
			System.err.println("Error in the verification file : " + verificationFile.getName());
			return;
		}
		try
		{
			final XLSXLSXCreator xlsSrcFile = new XLSXLSXCreator(srcFile);
			final XLSXLSXCreator xlsVerificationFile = new XLSXLSXCreator(verificationFile);

			final int nbOfSections = 1;
			final int indexOfFirstSheet = 2;
			final int indexVerificationSheet = 2; // contient la liste des etudiants a enlever

			final Sheet verificationSheetAEnlever = xlsVerificationFile.getSheetAt(indexVerificationSheet);
			// Counts the marked rows and is printed once the whole verification list is handled.
			int nbEnleves = 0;
			for (int j = 5; j < 145; j++)// lignes a retirer
			{
				String matriculeAEnlever = "";
				try
				{
					matriculeAEnlever = XLSXLSXCreator.getCell(verificationSheetAEnlever, "B" + j).getStringCellValue();
				}
				catch (final Exception e)
				{
					// An unreadable cell ends the program with status 0 before anything is saved.
					System.out.println("Feuille : " + indexVerificationSheet + "  cellule : B" + j);
					System.exit(0);
				}
				// Blank entries are skipped, but the value is kept untrimmed for the comparison
				// below.
				if (matriculeAEnlever.trim().equals(""))
					continue;
				System.out.println("-*-*-*-*-* " + matriculeAEnlever);
				// With one section starting at index 2, only sheet 2 is searched for each entry.
				for (int indexOfSheet = indexOfFirstSheet; indexOfSheet <= nbOfSections + indexOfFirstSheet
						- 1; indexOfSheet++)
				{
					final int baseSrc = 8; // premiere ligne de la liste dans la feuille source
					final Sheet srcSheet = xlsSrcFile.getSheetAt(indexOfSheet);
					// getLastRowNum is zero-based while references use row numbers, so adding one
					// reaches the last row.
					for (int i = baseSrc; i <= srcSheet.getLastRowNum() + 1; i++)
					{
						String matricule = "";
						try
						{
							matricule = XLSXLSXCreator.getCell(srcSheet, "B" + i).getStringCellValue();
						}
						catch (final Exception e)
						{
							System.out.println("Feuille : " + indexOfSheet + "  cellule : B" + i);
							System.exit(0);
						}
						if (matricule.trim().equals(""))
							continue;

						String lastName = XLSXLSXCreator.getCell(srcSheet, "C" + i).getStringCellValue();
						String firstName = XLSXLSXCreator.getCell(srcSheet, "D" + i).getStringCellValue();
						final String sp = XLSXLSXCreator.getCell(srcSheet, "E" + i).getStringCellValue();
						final String gpe = XLSXLSXCreator.getCell(srcSheet, "F" + i).getStringCellValue();
						final String obs = XLSXLSXCreator.getCell(srcSheet, "G" + i).getStringCellValue();

						// Rows without a group are skipped, and so are rows already moved to Z1, so a
						// second run keeps the former group in column H.
						if (gpe == null || gpe.equals("") || gpe.equals("Z1"))
							continue;

						lastName = lastName.toUpperCase();
						if (firstName != null && !firstName.equals(""))
							firstName = StringUtils.firstLetterCapitalEachPart(firstName);

						// The raw cell texts are compared, so a match needs identical strings,
						// spaces included.
						if (!matricule.equals(matriculeAEnlever))
							continue;

						System.out.println(matricule + "  " + lastName + "  " + firstName + "  " + sp + "  " + gpe + "  " + obs);
						xlsSrcFile.setCellValue(srcSheet, "F" + i, "Z1");
						xlsSrcFile.setCellValue(srcSheet, "H" + i, gpe);
						nbEnleves++;
						// Stops at the first match, so one entry marks at most one row per sheet.
						break;
					}
				}
			}
			System.out.println("");
			System.out.println("Le nombre d'étudiant(s) enlevé(s) est : " + nbEnleves);
			// Changes are written only here, after every entry has been processed.
			xlsSrcFile.save();
			xlsSrcFile.close();
			xlsVerificationFile.close();
		}
		catch (final Exception e)
		{
			e.printStackTrace();
		}
		System.out.println(StringUtils.getTimeOfThisMoment());
	}
}
