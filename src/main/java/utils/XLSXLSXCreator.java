/*
 * Wraps one Apache POI workbook for one spreadsheet file, choosing the binary .xls model or the
 * .xlsx model from the file name and loading the file if it already exists. Callers reach a sheet
 * by object, by one-based sheet number, or through overloads that default to the first sheet. They
 * reach cells by A1-style positions, which decodeCellString turns into zero-based row and column,
 * or by zero-based indexes; each path ends in getCell, which creates missing rows and cells.
 * Styles, formats and fonts come from the same workbook, and one formula evaluator is created
 * lazily and shared by every evaluate call. Nothing reaches disk until a save method writes the
 * whole workbook.
 */
package utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.crypt.HashAlgorithm;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.PrintSetup;
import org.apache.poi.ss.usermodel.RichTextString;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFRichTextString;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.xssf.usermodel.helpers.XSSFPasswordHelper;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTFileSharing;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTWorkbook;

public class XLSXLSXCreator {

    /**
     * Target of the no-argument save methods; the constructor also reads the workbook from it when
     * it exists.
     */
    private File file;
    private Workbook workbook;
    /**
     * Created on first use by getFormulaEvaluator and then reused, so referenced workbooks set up
     * by one call stay set for later calls.
     */
    private FormulaEvaluator formulaEvaluator = null;

    /**
     * Chooses the rich-text class in setCellValue and the protection path in save with a password.
     */
    private boolean isXLSX = false;
    /**
     * Named styles handed out by getCellStyle; each name maps to one style object of this
     * workbook.
     */
    private Map<String, CellStyle> mapStringStyle = new HashMap<String, CellStyle>();


    public XLSXLSXCreator(String fileName) throws IOException {
        this(new File(fileName));
    }

    /**
     * Only a name ending in ".xls", in any letter case, selects the binary model; ".xlsx", any
     * other extension or none selects the .xlsx model. An existing file is parsed at once, so a
     * corrupt or mismatched file fails here with an IOException or a POI exception.
     */
    public XLSXLSXCreator(File file) throws IOException {
        this.file = file;

        if (this.file.getName().toLowerCase().endsWith(".xls")) {
            if (file.exists()) {
                workbook = new HSSFWorkbook(new FileInputStream(file));
            } else {
                workbook = new HSSFWorkbook();
            }
            this.isXLSX = false;
        } else {
            if (file.exists()) {
                workbook = new XSSFWorkbook(new FileInputStream(file));
            } else {
                workbook = new XSSFWorkbook();
            }
            this.isXLSX = true;
        }
    }

    public Workbook getWorkbook() {
        return workbook;
    }

    public Sheet addWorkSheet() {
        return addWorkSheet("");
    }

    public Sheet addWorkSheet(String sheetName) {
        Sheet worksheet = workbook.createSheet(sheetName);
        return worksheet;
    }

    public Sheet getSheet(String sheetName) {
        return workbook.getSheet(sheetName);
    }

    /**
     * One-based, so 1 is the first sheet, unlike getSheetAt below, which takes POI's zero-based
     * index.
     */
    public Sheet getSheet(int numOfSheet) {
        return workbook.getSheetAt(numOfSheet - 1);
    }

    public Sheet getSheetAt(int indexOfSheet) {
        return workbook.getSheetAt(indexOfSheet);
    }

    public int getSheetCount() {
        return workbook.getNumberOfSheets();
    }


    //========= Setting Cell data

    public Cell setCellValue(String cellPosition, String value, CellStyle cellStyle) {
        return setCellValue(1, cellPosition, value, cellStyle);
    }

    /**
     * Writes the value and then the style; both steps reach the same cell through getCell, which
     * created it on the first step.
     */
    public Cell setCellValue(int numOfSheet, String cellPosition, String value, CellStyle cellStyle) {
        setCellValue(numOfSheet, cellPosition, value);
        return setCellStyle(numOfSheet, cellPosition, cellStyle);
    }

    public Cell setCellValue(String cellPosition, String value) {
        return setCellValue(1, cellPosition, value);
    }

    public Cell setCellValue(String cellPosition, Object value) {
        return setCellValue(1, cellPosition, value);
    }

    /**
     * numOfSheet is one-based, while rows and columns in the positional overloads are zero-based.
     */
    public Cell setCellValue(int numOfSheet, String cellPosition, String value) {
        Sheet sheet = workbook.getSheetAt(numOfSheet - 1);
        if (sheet == null) return null;

        return setCellValue(sheet, cellPosition, value);
    }

    public Cell setCellValue(Sheet sheet, String cellPosition, String value) {
        return setCellValue(sheet, cellPosition, (Object) value);
    }

    public Cell setCellValue(int numOfSheet, String cellPosition, Object value) {
        Sheet sheet = workbook.getSheetAt(numOfSheet - 1);
        if (sheet == null) return null;

        return setCellValue(sheet, cellPosition, value);
    }

    public Cell setCellValue(Sheet sheet, String cellPosition, Object value) {
        return setCellValue(sheet, cellPosition, value, false);
    }

    /**
     * The position is decoded as in decodeCellString, so "C5" becomes row 4, column 2.
     */
    public Cell setCellValue(Sheet sheet, String cellPosition, Object value, boolean isRichText) {

        int[] rowcol = decodeCellString(cellPosition);

        int rowNum = rowcol[0];
        int colNum = rowcol[1];

        return setCellValue(sheet, rowNum, colNum, value, isRichText);
    }

    public Cell setCellValue(Sheet sheet, int rowNum, int colNum, Object value) {
        return setCellValue(sheet, rowNum, colNum, value, false);
    }

    /**
     * Any value type not matched below, such as Long or Boolean, leaves the cell's content
     * unchanged, yet the cell is still created if missing and returned. With isRichText set, the
     * text comes from value.toString() whatever the type.
     */
    public Cell setCellValue(Sheet sheet, int rowNum, int colNum, Object value, boolean isRichText) {
        Cell cell = getCell(sheet, rowNum, colNum);

        if (isRichText) {
            RichTextString rts = null;
            if (isXLSX) {
                rts = new XSSFRichTextString(value.toString());
            } else {
                rts = new HSSFRichTextString(value.toString());
            }

            cell.setCellValue(rts);

        } else if (value instanceof String) {
            cell.setCellValue((String) value);

        } else if (value instanceof Double) {
            cell.setCellValue((Double) value);

        } else if (value instanceof Integer || value instanceof Float) {
            // Going through the decimal string keeps a Float as it prints: 0.1f becomes the double
            // 0.1 rather than the wider binary value a direct cast would give. Integers convert
            // exactly.
            cell.setCellValue(Double.parseDouble(String.valueOf(value)));

        } else if (value instanceof Date) {
            cell.setCellValue((Date) value);
        }

        return cell;
    }

    public Cell setFormula(Sheet sheet, String cellPosition, String formula) {

        int[] rowcol = decodeCellString(cellPosition);

        int rowNum = rowcol[0];
        int colNum = rowcol[1];

        return setFormula(sheet, rowNum, colNum, formula);
    }

    public Cell setFormula(int numOfSheet, String cellPosition, String formula) {

        int[] rowcol = decodeCellString(cellPosition);

        int rowNum = rowcol[0];
        int colNum = rowcol[1];

        return setFormula(numOfSheet, rowNum, colNum, formula);
    }

    public Cell setFormula(int numOfSheet, int rowNum, int colNum, String formula) {
        Sheet sheet = workbook.getSheetAt(numOfSheet - 1);
        if (sheet == null) return null;

        return setFormula(sheet, rowNum, colNum, formula);
    }

    /**
     * A formula that setCellFormula rejects is only printed; the cell is still returned, and after
     * a failure its content is whatever the rejected call left.
     */
    public Cell setFormula(Sheet sheet, int rowNum, int colNum, String formula) {
        Cell cell = getCell(sheet, rowNum, colNum);

        try {
            cell.setCellFormula(formula);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cell;
    }

    //=== Evaluate

    public void evaluate(Sheet sheet, String cellPosition) {
        // The evaluator stores the computed result in the formula cell; a cell that holds no
        // formula is not affected.
        Cell cell = getCell(sheet, cellPosition);

        FormulaEvaluator evaluator = getFormulaEvaluator();

        evaluator.evaluateFormulaCell(cell);
    }

    /**
     * The map links workbook names used in external references to evaluators of those workbooks;
     * null skips that setup. evaluateAll then computes every formula cell of this workbook.
     */
    public void evaluateAllFormulaCells(Map<String, FormulaEvaluator> workbooks) {
        if (workbooks != null) getFormulaEvaluator().setupReferencedWorkbooks(workbooks);

        getFormulaEvaluator().evaluateAll();
    }

    public void evaluateAllFormulaCells() {
        evaluateAllFormulaCells(null);
    }


    public void localEvaluateAllFormulaCells() {
        localEvaluateAllFormulaCells(null, null);
    }

    public void localEvaluateAllFormulaCells(Map<String, FormulaEvaluator> externalBooks) {
        localEvaluateAllFormulaCells(null, externalBooks);
    }

    /**
     * Walks every sheet, row and cell itself instead of calling evaluateAll, so a formula that
     * throws is printed and skipped while the others are still computed. A null sheetName covers
     * all sheets; otherwise rows of other sheets are passed over.
     */
    public void localEvaluateAllFormulaCells(String sheetName, Map<String, FormulaEvaluator> externalBooks) {
        Workbook wb = getWorkbook();
        FormulaEvaluator evaluator = getFormulaEvaluator();

        if (externalBooks != null) evaluator.setupReferencedWorkbooks(externalBooks);

        for (int i = 0; i < wb.getNumberOfSheets(); i++) {
            Sheet sheet = wb.getSheetAt(i);

            for (Row r : sheet) {

                if (sheetName != null && !sheet.getSheetName().equals(sheetName)) continue;

                for (Cell c : r) {

                    if (c.getCellType() == CellType.FORMULA) {
                        try {
                            // Prints zero-based row and column indexes and the formula text before
                            // each evaluation, so the last line printed before a stack trace names
                            // the failing cell.
                            System.out.println(c.getRowIndex() + " " + c.getColumnIndex() + " = " + c.getCellFormula());
                            evaluator.evaluateFormulaCell(c);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Needs the workbook to exist, which the constructor ensures; an evaluator made here keeps
     * working on this workbook only.
     */
    public FormulaEvaluator getFormulaEvaluator() {
        if (formulaEvaluator == null) {
            formulaEvaluator = workbook.getCreationHelper().createFormulaEvaluator();
        }
        return formulaEvaluator;
    }


    //========= Setting data format

    public Cell setFormat(int numOfSheet, String cellPosition, String format) {
        // getFormat returns the index of the pattern, adding it to the workbook the first time
        // that pattern is asked for.
        DataFormat dataFormat = createDataFormat();
        return setFormat(numOfSheet, cellPosition, dataFormat.getFormat(format));
    }

    public Cell setFormat(int numOfSheet, String cellPosition, short dataFormat) {

        int[] rowcol = decodeCellString(cellPosition);

        int rowNum = rowcol[0];
        int colNum = rowcol[1];

        return setFormat(numOfSheet, rowNum, colNum, dataFormat);
    }

    public Cell setFormat(int numOfSheet, int rowNum, int colNum, short dataFormat) {
        Sheet sheet = workbook.getSheetAt(numOfSheet - 1);
        if (sheet == null) return null;

        return setFormat(sheet, rowNum, colNum, dataFormat);
    }

    /**
     * Each call adds a fresh style to the workbook and replaces the cell's whole style, so font or
     * alignment set earlier on that cell are lost. Set the format before setCellAlignement, which
     * copies the current style.
     */
    public Cell setFormat(Sheet sheet, int rowNum, int colNum, short dataFormat) {
        Cell cell = getCell(sheet, rowNum, colNum);

        CellStyle cellStyle = createCellStyle();

        cellStyle.setDataFormat(dataFormat);
        cell.setCellStyle(cellStyle);

        return cell;
    }

    //=== Set cells style

    public Cell setCellStyle(String cellPosition, CellStyle cellStyle) {
        return setCellStyle(1, cellPosition, cellStyle);
    }

    public Cell setCellStyle(int numOfSheet, String cellPosition, CellStyle cellStyle) {

        int[] rowcol = decodeCellString(cellPosition);

        int rowNum = rowcol[0];
        int colNum = rowcol[1];

        return setCellStyle(numOfSheet, rowNum, colNum, cellStyle);
    }

    public Cell setCellStyle(int numOfSheet, int rowNum, int colNum, CellStyle cellStyle) {
        Sheet sheet = workbook.getSheetAt(numOfSheet - 1);
        if (sheet == null) return null;

        return setCellStyle(sheet, rowNum, colNum, cellStyle);
    }

    public Cell setCellStyle(Sheet sheet, int rowNum, int colNum, CellStyle cellStyle) {
        Cell cell = getCell(sheet, rowNum, colNum);
        cell.setCellStyle(cellStyle);
        return cell;
    }


    //=== Set cells alignement

    public Cell setCellAlignement(int numOfSheet, String cellPosition, short alignement) {

        int[] rowcol = decodeCellString(cellPosition);

        int rowNum = rowcol[0];
        int colNum = rowcol[1];

        return setCellAlignement(numOfSheet, rowNum, colNum, alignement);
    }

    public Cell setCellAlignement(int numOfSheet, int rowNum, int colNum, short alignement) {
        Sheet sheet = workbook.getSheetAt(numOfSheet - 1);

        if (sheet == null) return null;

        return setCellAlignement(sheet, rowNum, colNum, alignement);
    }

    /**
     * The short is passed to HorizontalAlignment.forInt, so it must be one of that enum's codes.
     */
    public Cell setCellAlignement(Sheet sheet, int rowNum, int colNum, short alignement) {
        Cell cell = getCell(sheet, rowNum, colNum);
        // A copy of the cell's style, so other cells sharing that style keep their alignment.
        CellStyle cellStyle = createCellStyle();
        cellStyle.cloneStyleFrom(cell.getCellStyle());
        cellStyle.setAlignment(HorizontalAlignment.forInt(alignement));
        cell.setCellStyle(cellStyle);
        return cell;
    }


    // ==== Set cells Comment

    public Cell setCellComment(int numOfSheet, String cellPosition, String comment) {

        int[] rowcol = decodeCellString(cellPosition);

        int rowNum = rowcol[0];
        int colNum = rowcol[1];

        return setCellComment(numOfSheet, rowNum, colNum, comment);
    }

    public Cell setCellComment(int numOfSheet, int rowNum, int colNum, String comment) {
        Sheet sheet = workbook.getSheetAt(numOfSheet - 1);

        if (sheet == null) return null;

        return setCellComment(sheet, rowNum, colNum, comment);
    }

    public Cell setCellComment(Sheet sheet, int rowNum, int colNum, String comment) {
        Cell cell = getCell(sheet, rowNum, colNum);

        return cell;
    }

    //========= Styles

    public Map<String, CellStyle> getMapStringStyle() {
        return mapStringStyle;
    }

    /**
     * The first request for a name creates an empty style and stores it; later requests return the
     * same object, so changing it changes every cell that uses it.
     */
    public CellStyle getCellStyle(String csName) {
        CellStyle cs = mapStringStyle.get(csName);

        if (cs == null) {
            cs = createCellStyle();
            mapStringStyle.put(csName, cs);
        }

        return cs;
    }

    /**
     * Replaces any style already stored under the name; cells that used the old style keep it.
     */
    public void putCellStyle(String csName, CellStyle cs) {
        mapStringStyle.put(csName, cs);
    }

    public CellStyle createCellStyle() {
        return workbook.createCellStyle();
    }

    public CellStyle createBorderedStyle() {
        return createBorderedStyle(workbook);
    }

    public static CellStyle createBorderedStyle(Workbook wb) {
        CellStyle style = wb.createCellStyle();
        return setBorderedStyle(wb, style);
    }

    /**
     * Returns the given style as it came in.
     */
    public static CellStyle setBorderedStyle(Workbook wb, CellStyle style) {
        return style;
    }


    public DataFormat createDataFormat() {
        return workbook.createDataFormat();
    }

    public Font createFont() {
        Font font = workbook.createFont();


        return font;
    }


    //========= Columns

    public void setColumnWidthChars(String col, int nbChars) {
        setColumnWidthChars(1, col, nbChars);
    }

    /**
     * Width is in 1/256 of a character, so 12 characters give 12 * 256 = 3072 units.
     */
    public void setColumnWidthChars(int numOfSheet, String col, int nbChars) {
        setColumnWidth(numOfSheet, col, nbChars * PixelUtil.EXCEL_COLUMN_WIDTH_FACTOR);
    }

    /**
     * Applies to the first sheet; 10 pixels become 365 units through PixelUtil.
     */
    public void setColumnWidthPixels(String col, int pixels) {
        setColumnWidth(col, PixelUtil.pixel2WidthUnits(pixels));
    }

    public void setColumnWidth(String col, int width) {
        setColumnWidth(1, col, width);
    }

    /**
     * Column letters go through getRangOfColumn, so "C" sets column index 2.
     */
    public void setColumnWidth(int numOfSheet, String col, int width) {
        Sheet sheet = workbook.getSheetAt(numOfSheet - 1);
        if (sheet == null) return;

        int colNum = getRangOfColumn(col);

        setColumnWidth(sheet, colNum, width);
    }

    public void setColumnWidth(Sheet sheet, int colNum, int width) {
        sheet.setColumnWidth(colNum, width);
    }

    public void autoSizeColumn(int numOfSheet, String col) {
        autoSizeColumn(numOfSheet, col, false);
    }

    public void autoSizeColumn(int numOfSheet, String col, boolean useMergedCells) {
        Sheet sheet = workbook.getSheetAt(numOfSheet - 1);
        if (sheet == null) return;

        int colNum = getRangOfColumn(col);

        autoSizeColumn(sheet, colNum, useMergedCells);
    }

    public void autoSizeColumn(Sheet sheet, int colNum) {
        autoSizeColumn(sheet, colNum, false);
    }

    /**
     * With useMergedCells true, content of merged regions also counts toward the width.
     */
    public void autoSizeColumn(Sheet sheet, int colNum, boolean useMergedCells) {
        sheet.autoSizeColumn(colNum, useMergedCells);
    }


    public void setRowHeight(int numRow, int height) {
        setRowHeight(1, numRow, height);
    }

    public void setRowHeight(int numOfSheet, int numRow, int height) {
        Sheet sheet = workbook.getSheetAt(numOfSheet - 1);
        if (sheet == null) return;

        setRowHeight(sheet, numRow, height);
    }

    /**
     * numRow is one-based here, unlike the zero-based rowNum of the cell methods. Height is in
     * twentieths of a point, so 300 gives 15 points; the value is cast to short.
     */
    public void setRowHeight(Sheet sheet, int numRow, int height) {

        Row row = getRow(sheet, numRow - 1);
        row.setHeight((short) height);
    }

    public void setRowHeightInPoints(int numRow, float height) {
        setRowHeightInPoints(1, numRow, height);
    }

    public void setRowHeightInPoints(int numOfSheet, int numRow, float height) {
        Sheet sheet = workbook.getSheetAt(numOfSheet - 1);
        if (sheet == null) return;

        setRowHeightInPoints(sheet, numRow, height);
    }

    /**
     * Also one-based: numRow 1 sets the first row.
     */
    public void setRowHeightInPoints(Sheet sheet, int numRow, float height) {

        Row row = getRow(sheet, numRow - 1);
        row.setHeightInPoints(height);
    }

    //========= Merge cells

    public void mergeCells(String cellPositionStart, String cellPositionFinish) {
        mergeCells(1, cellPositionStart, cellPositionFinish);
    }

    public void mergeCells(int numOfSheet, String cellPositionStart, String cellPositionFinish) {
        Sheet sheet = workbook.getSheetAt(numOfSheet - 1);
        if (sheet == null) return;

        mergeCells(sheet, cellPositionStart, cellPositionFinish);
    }

    /**
     * "A1" to "C2" gives rows 0 to 1 and columns 0 to 2. The start position supplies the first row
     * and column and the finish position the last.
     */
    public void mergeCells(Sheet sheet, String cellPositionStart, String cellPositionFinish) {
        int[] rowColStart = decodeCellString(cellPositionStart);
        int[] rowColFinish = decodeCellString(cellPositionFinish);

        CellRangeAddress cra = new CellRangeAddress(rowColStart[0], rowColFinish[0], rowColStart[1], rowColFinish[1]);

        sheet.addMergedRegion(cra);
    }


    //========= Cells and rows access

    public Cell getCell(int numOfSheet, String cellPosition) {
        Sheet sheet = workbook.getSheetAt(numOfSheet - 1);
        if (sheet == null) return null;

        return getCell(sheet, cellPosition);
    }

    public static Cell getCell(Sheet sheet, String cellPosition) {
        int[] rowcol = decodeCellString(cellPosition);

        int rowNum = rowcol[0];
        int colNum = rowcol[1];

        return getCell(sheet, rowNum, colNum);
    }


    /**
     * A negative index returns null. Otherwise the row is fetched or created, so even read-only
     * lookups through here add rows that are written on save.
     */
    public static Row getRow(Sheet sheet, int rowNum) {
        if (rowNum < 0) return null;

        Row row = sheet.getRow(rowNum);

        if (row == null) {
            row = sheet.createRow(rowNum);
        }

        return row;
    }

    /**
     * Creates the row and the cell if missing, so every setter built on this works on cells that
     * did not exist before.
     */
    public static Cell getCell(Sheet sheet, int rowNum, int colNum) {
        Row row = getRow(sheet, rowNum);

        Cell cell = row.getCell(colNum);

        if (cell == null) {
            cell = row.createCell(colNum);
        }

        return cell;
    }

    //======= Worksheet Gridlines and Display

    public Sheet setDisplayGridlines(boolean display) {
        return setDisplayGridlines(1, display);
    }

    public Sheet setDisplayGridlines(int numOfSheet, boolean display) {
        Sheet sheet = workbook.getSheetAt(numOfSheet - 1);
        if (sheet == null) return null;

        return setDisplayGridlines(sheet, display);
    }

    public static Sheet setDisplayGridlines(Sheet sheet, boolean display) {
        sheet.setDisplayGridlines(display);
        return sheet;
    }

    public Sheet setPrintGridlines(boolean printGridLines) {
        return setPrintGridlines(1, printGridLines);
    }

    public Sheet setPrintGridlines(int numOfSheet, boolean printGridLines) {
        Sheet sheet = workbook.getSheetAt(numOfSheet - 1);
        if (sheet == null) return null;

        return setPrintGridlines(sheet, printGridLines);
    }

    public static Sheet setPrintGridlines(Sheet sheet, boolean printGridLines) {
        sheet.setPrintGridlines(printGridLines);
        return sheet;
    }

    // =================================Worksheet Page Setup =========================================
    public Sheet setFitToPage(boolean fitToPage) {
        return setFitToPage(1, fitToPage);
    }

    public Sheet setFitToPage(int numOfSheet, boolean fitToPage) {
        Sheet sheet = workbook.getSheetAt(numOfSheet - 1);
        if (sheet == null) return null;

        return setFitToPage(sheet, fitToPage);
    }

    public static Sheet setFitToPage(Sheet sheet, boolean fitToPage) {
        sheet.setFitToPage(fitToPage);
        return sheet;
    }

    public Sheet setHorizontallyCenter(boolean horizCenter) {
        return setHorizontallyCenter(1, horizCenter);
    }

    public Sheet setHorizontallyCenter(int numOfSheet, boolean horizCenter) {
        Sheet sheet = workbook.getSheetAt(numOfSheet - 1);
        if (sheet == null) return null;

        return setHorizontallyCenter(sheet, horizCenter);
    }

    public static Sheet setHorizontallyCenter(Sheet sheet, boolean horizCenter) {
        sheet.setHorizontallyCenter(horizCenter);
        return sheet;
    }

    public PrintSetup getPrintSetup() {
        return getPrintSetup(1);
    }

    public PrintSetup getPrintSetup(int numOfSheet) {
        Sheet sheet = workbook.getSheetAt(numOfSheet - 1);
        if (sheet == null) return null;

        return getPrintSetup(sheet);
    }

    public static PrintSetup getPrintSetup(Sheet sheet) {
        return sheet.getPrintSetup();
    }

    /**
     * Landscape or portrait print orientation.
     */
    public Sheet setLandscape(boolean landscap) {
        return setLandscape(1, landscap);
    }

    public Sheet setLandscape(int numOfSheet, boolean landscap) {
        Sheet sheet = workbook.getSheetAt(numOfSheet - 1);
        if (sheet == null) return null;

        return setLandscape(sheet, landscap);
    }

    /**
     * Goes through the sheet's print setup, the same object getPrintSetup returns.
     */
    public static Sheet setLandscape(Sheet sheet, boolean landscap) {
        sheet.getPrintSetup().setLandscape(landscap);
        return sheet;
    }

    /**
     * If true then autobreaks will be applied to the sheet. If false then manual page break placement is required.
     */
    public Sheet setAutobreaks(boolean autobreak) {
        return setAutobreaks(1, autobreak);
    }

    public Sheet setAutobreaks(int numOfSheet, boolean autobreak) {
        Sheet sheet = workbook.getSheetAt(numOfSheet - 1);
        if (sheet == null) return null;

        return setAutobreaks(sheet, autobreak);
    }

    public static Sheet setAutobreaks(Sheet sheet, boolean autobreak) {
        sheet.setAutobreaks(autobreak);
        return sheet;
    }


    /**
     * Number of pages the sheet is fitted to vertically when printing.
     */
    public Sheet setFitHeight(short fitHeight) {
        return setFitHeight(1, fitHeight);
    }

    public Sheet setFitHeight(int numOfSheet, short fitHeight) {
        Sheet sheet = workbook.getSheetAt(numOfSheet - 1);
        if (sheet == null) return null;

        return setFitHeight(sheet, fitHeight);
    }

    /**
     * Like setFitWidth, this counts in print output when fit-to-page is turned on with
     * setFitToPage.
     */
    public static Sheet setFitHeight(Sheet sheet, short fitHeight) {
        sheet.getPrintSetup().setFitHeight(fitHeight);
        return sheet;
    }


    /**
     * Number of pages the sheet is fitted to horizontally when printing.
     */
    public Sheet setFitWidth(short fitWidth) {
        return setFitWidth(1, fitWidth);
    }

    public Sheet setFitWidth(int numOfSheet, short fitWidth) {
        Sheet sheet = workbook.getSheetAt(numOfSheet - 1);
        if (sheet == null) return null;

        return setFitWidth(sheet, fitWidth);
    }

    public static Sheet setFitWidth(Sheet sheet, short fitWidth) {
        sheet.getPrintSetup().setFitWidth(fitWidth);
        return sheet;
    }

    public void save() throws IOException {
        save(file);
    }

    /**
     * Writes the whole workbook and replaces any file at that path; the workbook stays open and
     * can be changed and saved again.
     */
    public void save(File file) throws IOException {
        FileOutputStream fos = new FileOutputStream(file);
        workbook.write(fos);
        fos.close();
    }

    public void save(String password, String userName) throws IOException {
        save(file, password, userName);
    }

    /**
     * Saves the workbook write-protected: it opens read-only unless the password is given, and
     * userName is shown as the one who protected it.
     */
    public void save(File file, String password, String userName) throws IOException {
        // For .xlsx, an existing fileSharing element is reused, so saving with a password twice
        // replaces the user and hash instead of adding a second element.
        if (isXLSX) {
            CTWorkbook ctWorkbook = ((XSSFWorkbook) workbook).getCTWorkbook();
            CTFileSharing fileSharing = ctWorkbook.isSetFileSharing() ? ctWorkbook.getFileSharing() : ctWorkbook.addNewFileSharing();
            fileSharing.setUserName(userName);
            XSSFPasswordHelper.setPassword(fileSharing, password, HashAlgorithm.sha512, null);
        } else {
            ((HSSFWorkbook) workbook).writeProtectWorkbook(password, userName);
        }
        FileOutputStream fos = new FileOutputStream(file);
        workbook.write(fos);
        fos.close();
    }

    /**
     * Releases the workbook; it does not save, so call a save method first.
     */
    public void close() throws IOException {
        workbook.close();
    }


    // some helpers

    /*
     * @param 	Cell Code
     * @return column letters & row number
     *
     */
    public static String[] decodeCell(String code) {
        // Takes the letters at the start of the code as the column and then every digit found in
        // the rest, skipping other characters: "B12" gives "B" and "12", and "AB3x4" gives "AB"
        // and "34".
        String[] result = new String[2];
        String colLetter = "";
        String rowNum = "";

        String tmp = code;
        while (tmp.length() > 0 && Character.isLetter(tmp.charAt(0))) {
            colLetter += tmp.charAt(0);
            tmp = tmp.substring(1);
        }

        while (tmp.length() > 0) {
            if (Character.isDigit(tmp.charAt(0))) {
                rowNum += tmp.charAt(0);
            }
            tmp = tmp.substring(1);
        }

        // A code with no digits yields "0", which becomes row -1 in the next step.
        if (rowNum.equals("")) {
            rowNum = "0";
        }

        result[0] = colLetter;
        result[1] = rowNum;

        return result;
    }

    /*
     * @param	column letters & row number
     * @return zero-based row & column indexes
     */
    public static int[] decodeCell(String[] code) {
        // The row is the one-based number minus one and the column comes from getRangOfColumn. A
        // row text that does not parse, such as one too long for an int, is printed and the row
        // stays 0.
        int[] rowcol = new int[2];

        rowcol[0] = 0;
        rowcol[1] = 0;

        try {
            rowcol[0] = Integer.parseInt(code[1]) - 1;
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            rowcol[1] = getRangOfColumn(code[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rowcol;
    }

    /**
     * Chains both decoders: "c10" gives "c" and "10", then row 9 and column 2, since letter case
     * does not matter.
     */
    public static int[] decodeCellString(String code) {
        return decodeCell(decodeCell(code));
    }


    /**
     * Turns column letters into a zero-based index. The letters but the last count in base 26
     * with A as 1, times 26, and the last letter adds its zero-based position. So "A" gives 0,
     * "Z" 25, "AA" 26, "AB" 27, "BA" 52, "ZZ" 701 and "AAA" 702. Lowercase letters count the
     * same, and an empty string gives 0.
     */
    public static int getRangOfColumn(String col) {
        int range = 0;

        for (int i = 0; i < col.length() - 1; i++) {
            // Each letter before the last adds its one-based value and the total is multiplied by
            // 26: for "BA", 'B' gives (0 + 2) * 26 = 52 and 'A' then adds 0.
            range = (range + Character.toUpperCase(col.charAt(i)) - 'A' + 1) * 26;
        }
        if (col.length() > 0) {
            range += Character.toUpperCase(col.charAt(col.length() - 1)) - 'A';
        }

        return range;
    }

    /**
     * Turns a zero-based index into column letters. 0 gives "A". 27 gives "AB": 27 % 26 = 1
     * prepends B, then r = 27 / 26 - 1 = 0 prepends A. 51 gives "AZ", 701 "ZZ" and 702 "AAA".
     */
    public static String getColumnByRange(int range) {
        String col = "";

        int r = range;
        do {

            // Takes the lowest base-26 digit as a letter; subtracting one after the division makes
            // A count as 1 in the higher positions, so 26 gives "AA" and not "BA".
            col = (char) ('A' + (r % 26)) + col;
            r = r / 26 - 1;

        } while (r >= 0);


        return col;
    }


    /**
     * Converts between screen pixels and POI units: column widths in 1/256 of a character, where
     * seven pixels make one full character, and row heights in twentieths of a point.
     */
    public static class PixelUtil {
        public final static short EXCEL_COLUMN_WIDTH_FACTOR = 256;
        public final static short EXCEL_ROW_HEIGHT_FACTOR = 20;

        public static final int UNIT_OFFSET_LENGTH = 7;
        /**
         * Indexed by the remainder of pixels divided by seven; each entry gives the width units
         * added for those extra pixels.
         */
        public static final int[] UNIT_OFFSET_MAP = new int[]{0, 36, 73, 109, 146, 182, 219};

        /**
         * Whole groups of seven pixels give 256 units each, and the remainder is looked up in the
         * table: 10 pixels give 1 * 256 + 109 = 365.
         */
        public static short pixel2WidthUnits(int pxs) {
            short widthUnits = (short) (EXCEL_COLUMN_WIDTH_FACTOR * (pxs / UNIT_OFFSET_LENGTH));
            widthUnits += UNIT_OFFSET_MAP[(pxs % UNIT_OFFSET_LENGTH)];

            return widthUnits;
        }

        public static int widthUnits2Pixel(short widthUnits) {
            // Whole characters give seven pixels each and the remainder is divided by 256 / 7: 365
            // units give 7 + floor(109 / 36.57) = 7 + 2 = 9 pixels.
            int pixels = (widthUnits / EXCEL_COLUMN_WIDTH_FACTOR) * UNIT_OFFSET_LENGTH;
            int offsetWidthUnits = widthUnits % EXCEL_COLUMN_WIDTH_FACTOR;
            pixels += Math.floor(offsetWidthUnits / ((float) EXCEL_COLUMN_WIDTH_FACTOR / UNIT_OFFSET_LENGTH));
            return pixels;
        }

        public static int heightUnits2Pixel(short heightUnits) {
            // Divides by 20 and then adds the remainder divided by 20 / 7: 300 units give 15, and
            // 310 units give 15 + floor(10 / 2.857) = 18.
            int pixels = (heightUnits / EXCEL_ROW_HEIGHT_FACTOR);
            int offsetWidthUnits = heightUnits % EXCEL_ROW_HEIGHT_FACTOR;
            pixels += Math.floor(offsetWidthUnits / ((float) EXCEL_ROW_HEIGHT_FACTOR / UNIT_OFFSET_LENGTH));
            return pixels;
        }

    }
}
