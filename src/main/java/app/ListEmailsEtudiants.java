/*
 * Prints every e-mail address of a student export as one comma-separated line. Column AF is read
 * from row 6 to the last row. Blank cells and the exact text NULL are skipped, and each kept value
 * is trimmed and appended.
 */
package app;

import java.io.File;

import org.apache.poi.ss.usermodel.Sheet;

import utils.StringUtils;
import utils.XLSXLSXCreator;

public class ListEmailsEtudiants {

    public static void main(String[] args) {

        System.out.println(StringUtils.getTimeOfThisMoment());

        String path = "C:/Users/user/Downloads/";

        String file = "Liste VRP 15-11-2017.xlsx";

        File srcFile = new File(path + file);
        if (!srcFile.exists()) {
            System.err.println("Error in the source file : " + srcFile.getName());
            return;
        }

        try {

            XLSXLSXCreator xlsSrcFile;

            xlsSrcFile = new XLSXLSXCreator(srcFile);


            Sheet srcSheet = xlsSrcFile.getSheet(1);

            String mailList = "";
            // There is no per-row catch, so one unreadable cell ends the listing through the outer
            // catch.
            for (int i = 6; i <= srcSheet.getLastRowNum() + 1; i++) {

                String value = XLSXLSXCreator.getCell(srcSheet, "AF" + i).getStringCellValue();

                if (value == null || value.trim().equals("") || value.equals("NULL"))
                    continue;

                // The separator goes before every value but the first, so three addresses give a,
                // b, c with no leading comma.
                if (!mailList.equals(""))
                    mailList += ", ";

                mailList += value.trim();

            }

            System.out.println(mailList);


            xlsSrcFile.close();

        } catch (Exception e) {
            e.printStackTrace();
        }


        System.out.println(StringUtils.getTimeOfThisMoment());
    }

}
