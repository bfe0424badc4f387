/*
 * Prints the e-mail addresses on the first sheet of a student workbook as one semicolon-separated
 * line, reading column AF from row 6 to the last row.
 */
package app;

import java.io.File;

import org.apache.poi.ss.usermodel.Sheet;

import utils.StringUtils;
import utils.XLSXLSXCreator;

public class ListMailOfStudents {

    public static void main(String[] args) {

        System.out.println(StringUtils.getTimeOfThisMoment());

        String path = "C:/Users/user/Dropbox/Année Universitaire 2017-2018/";

        File mailFile = new File(path + "Liste ST1 2017-2018.xlsx");

        try {


            XLSXLSXCreator xlsMailFile = new XLSXLSXCreator(mailFile);

            Sheet mailSheet = xlsMailFile.getSheetAt(0);

            String listMails = "";
            for (int iii = 6; iii <= mailSheet.getLastRowNum() + 1; iii++) {
                try {
                    String mail = XLSXLSXCreator.getCell(mailSheet, "AF" + iii).getStringCellValue();

                    // Blank cells and the word null in any letter case are skipped; a kept address
                    // is appended as read, without trimming.
                    if (mail == null || mail.trim().equals("") || mail.toLowerCase().equals("null"))
                        continue;
                    if (!listMails.equals(""))
                        listMails = listMails + ";";

                    listMails = listMails + mail;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            xlsMailFile.close();


            System.out.println(listMails);
        } catch (Exception e) {
            e.printStackTrace();
        }


        System.out.println(StringUtils.getTimeOfThisMoment());
    }
}
