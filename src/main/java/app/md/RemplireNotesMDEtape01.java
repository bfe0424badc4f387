/*
 * Copies a template folder of grade workbooks into a new timestamped results folder, then fills
 * each semester's workbook with grades read from a matching source workbook. For each subject
 * sheet, it walks destination rows 13 to 219, reads the student ID in column B, scans the
 * same-named source sheet for the row with that ID, copies that row's grade cells across and
 * re-evaluates the dependent formula cells. Once every subject sheet of a semester is filled, the
 * unit sheets and the semester summary sheet are re-evaluated row by row, and the workbook is
 * saved and closed. A cell that can be read neither as text nor as a number ends the whole
 * program.
 */
package app.md;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import org.apache.poi.ss.usermodel.Sheet;

import utils.FilesAndLaunchUtils;
import utils.StringUtils;
import utils.XLSXLSXCreator;

public class RemplireNotesMDEtape01 {

    public final static int NB_STUDENTS = 207;
    /**
     * Last spreadsheet row, in A1 numbering, touched in every destination sheet; rows from
     * baseLine up to and including this one are processed, so 13 to 219 covers 207 rows.
     */
    public final static int MAX_ROWS = 219;


    public static void main(String[] args) {

        // Start time, printed so it can be compared with the end time printed as the last step.
        System.out.println(StringUtils.getTimeOfThisMoment());

        // Relative path, resolved against the working directory; it ends with a slash, so names
        // are appended directly.
        String path = "doc/MD_2018_2019/";




        String pvModelDirName = "01 - Modèle-PV Matières En-Dette-Vide - ListeEtudiants";
        File pvModelDir = new File(path+pvModelDirName);
        // Without the template folder nothing is created and the program returns before making the
        // results folder.
        if (! pvModelDir.exists()){
            System.err.println("Error in the PV Model dirctory : "+pvModelDir.getName());
            return;
        }

        // Colons from the time are replaced because they are not allowed in file names on some
        // systems; the timestamp gives each run its own folder.
        File destDirectoryPV = new File(path+"Resultat01 - "+StringUtils.getDateTimeOfThisMoment().replaceAll(":","-"));
        // mkdir creates only the last level and its return value is ignored; the exists check
        // below is what detects failure.
        destDirectoryPV.mkdir();
        if (! destDirectoryPV.exists()){
            System.err.println("Error in creating the folder : "+destDirectoryPV.getAbsolutePath());
            return;
        }

        // The destination workbooks opened below are looked up in this new folder, so they must
        // arrive with this copy.
        FilesAndLaunchUtils.copyFileToFile(pvModelDir, destDirectoryPV);

        try {
            // srcFiles, destFiles and sheetNames are aligned by semester index i; every name in
            // sheetNames[i] has to exist in both the source and the destination workbook of that
            // semester.
            String [] srcFiles = new String[]{"PV Semetre1_MD.xlsx", "PV Semetre2_MD.xlsx"};
            String [] destFiles = new String[]{"PV Semetre1_MD.xlsx", "PV Semetre2_MD.xlsx"};
            String [][] sheetNames = new String[][]{{"Maths1","Phys1","Chim1","TPPhys1","TPChim1","Info1","MR","MST1","Fran1","Angl1"},
                    {"Maths2","Phys2","Chim2","TPPhys2","TPChim2","Info2","MP","MST2","Fran2","Angl2"}};

            // One formatter is shared by the destination and source ID reads, so both sides turn
            // numeric IDs into text the same way.
            NumberFormat nf = DecimalFormat.getInstance();
            nf.setMaximumFractionDigits(0);
            nf.setGroupingUsed(false);


            for (int i=0; i<srcFiles.length; i++){
                File destFile = new File(destDirectoryPV.getAbsolutePath()+"/"+destFiles[i]);
                XLSXLSXCreator xlsDestFile = new XLSXLSXCreator(destFile);

                File srcFile = new File(path+"/"+"02 - data-source1/"+srcFiles[i]);
                XLSXLSXCreator xlsSrcFile = new XLSXLSXCreator(srcFile);



                // First data row in A1 numbering for both source and destination; rows above it
                // are never read or written.
                int baseLine = 13;
                for (String sheetName : sheetNames[i]){
                    System.out.println("------------------------------------");
                    System.out.println("SHEET : "+sheetName);
                    System.out.println("------------------------------------");
                    Sheet srcSheet = xlsSrcFile.getSheet(sheetName);
                    Sheet destSheet = xlsDestFile.getSheet(sheetName);

                    // The destination sheet drives the work: only IDs present in its column B get
                    // grades, in its row order.
                    for (int rowDest=baseLine; rowDest<=MAX_ROWS; rowDest++){
                        String matriculeDest = null;
                        try {
                            // IDs are read as text first; when the cell holds a number, Apache POI
                            // refuses the string read and the catch retries it as a number.
                            matriculeDest = XLSXLSXCreator.getCell(destSheet, "b"+rowDest).getStringCellValue();
                        } catch (Exception e) {
                            try {
                                matriculeDest = nf.format(XLSXLSXCreator.getCell(destSheet, "b"+rowDest).getNumericCellValue());
                                // A numeric matricule is formatted with no decimals and no
                                // grouping, whatever the locale: 12345678.0 gives "12345678", so
                                // it matches the same matricule stored as text.
                                matriculeDest = matriculeDest.replaceAll("\u00A0", "");
                            } catch (Exception e2) {
                                System.err.println("Error in the source file "+sheetName+" - Cell : B"+rowDest);
                                // Stops the JVM at once, so the workbook of the current semester
                                // is never saved; files saved for earlier semesters stay.
                                System.exit(0);
                            }
                        }

                        // getLastRowNum is zero-based, so adding one gives the A1 number of the
                        // last row; a last index of 218 makes the scan end at row 219. Every
                        // destination row rescans the source from the top.
                        for (int rowSrc=baseLine; rowSrc<=srcSheet.getLastRowNum()+1; rowSrc++){
                            String matriculeSRC = null;
                            try {
                                matriculeSRC = XLSXLSXCreator.getCell(srcSheet, "b"+rowSrc).getStringCellValue();
                            } catch (Exception e) {
                                try {
                                    matriculeSRC = nf.format(XLSXLSXCreator.getCell(srcSheet, "b"+rowSrc).getNumericCellValue());
                                    // Same normalization as for the destination ID, so two IDs
                                    // stored differently still compare as equal strings.
                                    matriculeSRC = matriculeSRC.replaceAll("\u00A0", "");
                                } catch (Exception e2) {
                                    System.err.println("Error in the source file "+sheetName+" - Cell : B"+rowSrc);
                                    System.exit(0);
                                }
                            }

                            // Exact, case-sensitive comparison; a destination row with no matching
                            // source row is left unchanged.
                            if (! matriculeSRC.equals(matriculeDest)){
                                continue;
                            }

                            if (sheetName.equals("Maths1") || sheetName.equals("Maths2") ||
                                    sheetName.equals("Phys1") || sheetName.equals("Phys2") ||
                                    sheetName.equals("Chim1") || sheetName.equals("Chim2") ||
                                    sheetName.equals("Info1") || sheetName.equals("Info2")) {

                                try {
                                    double valueTD = XLSXLSXCreator.getCell(srcSheet, "i"+rowSrc).getNumericCellValue();
                                    double valueMoy = XLSXLSXCreator.getCell(srcSheet, "l"+rowSrc).getNumericCellValue();

                                    xlsDestFile.setCellValue(destSheet, "i"+rowDest, valueTD);
                                    xlsDestFile.setCellValue(destSheet, "g"+rowDest, valueMoy);
                                    xlsDestFile.evaluate(destSheet, "k"+rowDest);
                                    xlsDestFile.evaluate(destSheet, "l"+rowDest);
                                    xlsDestFile.evaluate(destSheet, "m"+rowDest);
                                    xlsDestFile.evaluate(destSheet, "n"+rowDest);
                                } catch (Exception e){
                                    System.err.println("Error in the source file "+sheetName+" - Cell : i"+rowSrc+"  or   Cell : k"+rowSrc);
                                    System.exit(0);
                                }

                            }
                            if (sheetName.equals("TPPhys1") || sheetName.equals("TPPhys2") ||
                                    sheetName.equals("TPChim1") || sheetName.equals("TPChim2")) {

                                try {
                                    double valueMoy = XLSXLSXCreator.getCell(srcSheet, "j"+rowSrc).getNumericCellValue();

                                    xlsDestFile.setCellValue(destSheet, "g"+rowDest, valueMoy);
                                    xlsDestFile.evaluate(destSheet, "i"+rowDest);
                                    xlsDestFile.evaluate(destSheet, "j"+rowDest);
                                    xlsDestFile.evaluate(destSheet, "k"+rowDest);
                                    xlsDestFile.evaluate(destSheet, "l"+rowDest);
                                } catch (Exception e){
                                    System.err.println("Error in the source file "+sheetName+" - Cell : i"+rowSrc+"  or   Cell : k"+rowSrc);
                                    System.exit(0);
                                }

                            }
                            // The remaining subjects copy source K into destination G, then
                            // evaluate columns J to M. Every sheet name listed in sheetNames falls
                            // into exactly one of these three groups.
                            if (sheetName.equals("MST1") || sheetName.equals("MST2") ||
                                    sheetName.equals("MP") || sheetName.equals("MR") ||
                                    sheetName.equals("Fran1") || sheetName.equals("Fran2") ||
                                    sheetName.equals("Angl1") || sheetName.equals("Angl2")) {

                                try {
                                    double valueMoy = XLSXLSXCreator.getCell(srcSheet, "k"+rowSrc).getNumericCellValue();

                                    xlsDestFile.setCellValue(destSheet, "g"+rowDest, valueMoy);
                                    xlsDestFile.evaluate(destSheet, "j"+rowDest);
                                    xlsDestFile.evaluate(destSheet, "k"+rowDest);
                                    xlsDestFile.evaluate(destSheet, "l"+rowDest);
                                    xlsDestFile.evaluate(destSheet, "m"+rowDest);
                                } catch (Exception e){
                                    System.err.println("Error in the source file "+sheetName+" - Cell : i"+rowSrc+"  or   Cell : k"+rowSrc);
                                    System.exit(0);
                                }

                            }




                            // Only the first source row with a matching ID is used; later
                            // duplicates in the source are ignored.
                            break;
                        }
                    }
                }

                // All subject sheets of this semester have been read, so only the destination
                // workbook is still needed.
                xlsSrcFile.close();


                System.out.println("Reculculer les formules des Unités et le Semestre ...");
                // The semester number is appended to each name: for i = 0 this yields "UEF11",
                // "UEM11", "UED11", "UET11" and "PV Semestre1".
                String [] uniteSemestre = new String[]{"UEF1","UEM1","UED1","UET1","PV Semestre"};
                // These sheets are evaluated only after every subject sheet of the semester has
                // been filled, with the semester sheet last in the list.
                for (String sheetName : uniteSemestre){
                    Sheet sheet = xlsDestFile.getSheet(sheetName+(i+1));
                    // Sheet kinds are told apart by prefix because the full name includes the
                    // semester; each kind evaluates a different column range, from H up to S, W,
                    // N, Q or BA.
                    if (sheetName.startsWith("UEF")) {
                        for (int rowDest = baseLine; rowDest <= MAX_ROWS; rowDest++) {
                            xlsDestFile.evaluate(sheet, "h"+rowDest);
                            xlsDestFile.evaluate(sheet, "i"+rowDest);
                            xlsDestFile.evaluate(sheet, "j"+rowDest);
                            xlsDestFile.evaluate(sheet, "k"+rowDest);
                            xlsDestFile.evaluate(sheet, "l"+rowDest);
                            xlsDestFile.evaluate(sheet, "m"+rowDest);
                            xlsDestFile.evaluate(sheet, "n"+rowDest);
                            xlsDestFile.evaluate(sheet, "o"+rowDest);
                            xlsDestFile.evaluate(sheet, "p"+rowDest);
                            xlsDestFile.evaluate(sheet, "q"+rowDest);
                            xlsDestFile.evaluate(sheet, "r"+rowDest);
                            xlsDestFile.evaluate(sheet, "s"+rowDest);
                        }
                    }
                    else if (sheetName.startsWith("UEM")) {
                        for (int rowDest = baseLine; rowDest <= MAX_ROWS; rowDest++) {
                            xlsDestFile.evaluate(sheet, "h"+rowDest);
                            xlsDestFile.evaluate(sheet, "i"+rowDest);
                            xlsDestFile.evaluate(sheet, "j"+rowDest);
                            xlsDestFile.evaluate(sheet, "k"+rowDest);
                            xlsDestFile.evaluate(sheet, "l"+rowDest);
                            xlsDestFile.evaluate(sheet, "m"+rowDest);
                            xlsDestFile.evaluate(sheet, "n"+rowDest);
                            xlsDestFile.evaluate(sheet, "o"+rowDest);
                            xlsDestFile.evaluate(sheet, "p"+rowDest);
                            xlsDestFile.evaluate(sheet, "q"+rowDest);
                            xlsDestFile.evaluate(sheet, "r"+rowDest);
                            xlsDestFile.evaluate(sheet, "s"+rowDest);
                            xlsDestFile.evaluate(sheet, "t"+rowDest);
                            xlsDestFile.evaluate(sheet, "u"+rowDest);
                            xlsDestFile.evaluate(sheet, "v"+rowDest);
                            xlsDestFile.evaluate(sheet, "w"+rowDest);
                        }
                    }

                    else if (sheetName.startsWith("UED")) {
                        for (int rowDest = baseLine; rowDest <= MAX_ROWS; rowDest++) {
                            xlsDestFile.evaluate(sheet, "h"+rowDest);
                            xlsDestFile.evaluate(sheet, "i"+rowDest);
                            xlsDestFile.evaluate(sheet, "j"+rowDest);
                            xlsDestFile.evaluate(sheet, "k"+rowDest);
                            xlsDestFile.evaluate(sheet, "l"+rowDest);
                            xlsDestFile.evaluate(sheet, "m"+rowDest);
                            xlsDestFile.evaluate(sheet, "n"+rowDest);
                        }
                    }
                    else if (sheetName.startsWith("UET")) {
                        for (int rowDest = baseLine; rowDest <= MAX_ROWS; rowDest++) {
                            xlsDestFile.evaluate(sheet, "h"+rowDest);
                            xlsDestFile.evaluate(sheet, "i"+rowDest);
                            xlsDestFile.evaluate(sheet, "j"+rowDest);
                            xlsDestFile.evaluate(sheet, "k"+rowDest);
                            xlsDestFile.evaluate(sheet, "l"+rowDest);
                            xlsDestFile.evaluate(sheet, "m"+rowDest);
                            xlsDestFile.evaluate(sheet, "n"+rowDest);
                            xlsDestFile.evaluate(sheet, "o"+rowDest);
                            xlsDestFile.evaluate(sheet, "p"+rowDest);
                            xlsDestFile.evaluate(sheet, "q"+rowDest);
                        }
                    }
                    else if (sheetName.startsWith("PV Semestre")) {
                        for (int rowDest = baseLine; rowDest <= MAX_ROWS; rowDest++) {
                            xlsDestFile.evaluate(sheet, "h"+rowDest);
                            xlsDestFile.evaluate(sheet, "i"+rowDest);
                            xlsDestFile.evaluate(sheet, "j"+rowDest);
                            xlsDestFile.evaluate(sheet, "k"+rowDest);
                            xlsDestFile.evaluate(sheet, "l"+rowDest);
                            xlsDestFile.evaluate(sheet, "m"+rowDest);
                            xlsDestFile.evaluate(sheet, "n"+rowDest);
                            xlsDestFile.evaluate(sheet, "o"+rowDest);
                            xlsDestFile.evaluate(sheet, "p"+rowDest);
                            xlsDestFile.evaluate(sheet, "q"+rowDest);
                            xlsDestFile.evaluate(sheet, "r"+rowDest);
                            xlsDestFile.evaluate(sheet, "s"+rowDest);
                            xlsDestFile.evaluate(sheet, "t"+rowDest);
                            xlsDestFile.evaluate(sheet, "u"+rowDest);
                            xlsDestFile.evaluate(sheet, "v"+rowDest);
                            xlsDestFile.evaluate(sheet, "w"+rowDest);
                            xlsDestFile.evaluate(sheet, "x"+rowDest);
                            xlsDestFile.evaluate(sheet, "y"+rowDest);
                            xlsDestFile.evaluate(sheet, "z"+rowDest);
                            // Builds the two-letter columns AA to AZ; with c = 'a' and row 13 the
                            // address is "aa13".
                            for (char c='a'; c<='z'; c++){
                                xlsDestFile.evaluate(sheet, "a"+c+rowDest);
                            }
                            xlsDestFile.evaluate(sheet, "ba"+rowDest);

                        }
                    }
                }
                // Saving happens once per semester, after all evaluations; an exit earlier in the
                // loop skips it.
                xlsDestFile.save();
                xlsDestFile.close();


            }
        }
        catch (Exception e){
            // Any other exception, such as one thrown while opening or saving a workbook, ends the
            // semester loop, so later semesters are not processed; the end time is still printed.
            e.printStackTrace();
        }
        System.out.println(StringUtils.getTimeOfThisMoment());
    }



}
