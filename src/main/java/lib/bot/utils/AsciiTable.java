/*
 * Renders rows of strings as a table drawn with Unicode box characters, returned as one string per
 * output line or joined with newlines. Column widths are computed first, as the longest cell in
 * each column; then come a top border, each row followed by a separator, and a bottom border that
 * replaces the last separator. Rows shorter than the widest row are padded with empty cells.
 */
package lib.bot.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AsciiTable {
    //Unicode box drawing characters
    private static final char C1 = '\u250c';// ┌
    private static final char C2 = '\u2510';// ┐
    private static final char C3 = '\u2514';// └
    private static final char C4 = '\u2518';// ┘
    private static final char T1 = '\u252c';// -|-
    private static final char T2 = '\u251c';// |-
    private static final char T3 = '\u2524';// -|
    private static final char T4 = '\u2534';// |-|
    private static final char H = '\u2500';// -
    private static final char V = '\u2502';// |
    private static final char P = '\u253c';// +
    private static final char TD1 = '\u255e';
    private static final char DP1 = '\u256a';
    private static final char TD2 = '\u2561';
    private static final char HD = '\u2550';
    private static final int STANDARD_MAX_COLUMN_WIDTH = 40;
    private static final int MAX_WIDTH = 120;

    public static String generateTableString(List<List<String>> table) {
        StringBuilder s = new StringBuilder();
        for (String line : generateTable(table)) {
            s.append(line).append("\n");
        }
        return s.toString();
    }

    public static List<String> generateTable(List<List<String>> table) {
        if (table == null) return new ArrayList<>();
        if (table.isEmpty()) return new ArrayList<>();
        List<Integer> length = new ArrayList<>();
        //decide the definite column size
        int size = 0;
        // The column count is the length of the longest row.
        for (List<String> strings : table) {
            if (strings.size() > size) {
                size = strings.size();
            }
        }
        for (int i = 0; i < size; i++) {
            length.add(0);
        }
        for (List<String> strings : table) {
            for (int i = 0; i < strings.size(); i++) {
                // Widths count UTF-16 chars, not display columns; a null cell counts as width 1
                // because it is printed as a single space.
                if (strings.get(i) == null) length.set(i, Math.max(length.get(i), 1));//default width
                else if (length.get(i) < strings.get(i).length()) {
                    //if width bigger, set the new max
                    length.set(i, strings.get(i).length());
                }
            }
        }
        List<String> chart = new ArrayList<>();
        chart.add(createLine(Line.HEAD, length));
        for (List<String> strings : table) {
            StringBuilder row = new StringBuilder("" + V);
            for (int i = 0; i < length.size(); i++) {
                // Missing trailing cells in a short row print as blanks padded to the column
                // width.
                String val = strings.size() > i ? strings.get(i) : "";
                if (val == null) {
                    val = " ";
                }
                row.append(val).append(gap(length.get(i) - val.length())).append(V);
            }
            chart.add(row.toString());
            chart.add(createLine(Line.MID, length));
        }
        // Each row added a separator after itself; the last one is dropped so the bottom border
        // follows the final row directly.
        chart.remove(chart.size() - 1);
        chart.add(createLine(Line.FOOT, length));
        return chart;
    }

    private enum Line {
        HEAD, MID, FOOT, MID_DOUBLE
    }

    private static String gap(int length) {
        // String.repeat throws on a negative count, so the pad is clamped at zero.
        return " ".repeat(Math.max(0, length));
    }

    /**
     * Builds a border: the left end, then for each column that many horizontal bars and a
     * junction; the trailing junction is cut off and replaced by the right end. For widths [2, 1]
     * a head line grows to ┌──┬─┬, is cut to ┌──┬─ and ends as ┌──┬─┐.
     */
    private static String createLine(Line line, List<Integer> size) {
        StringBuilder left = new StringBuilder(line == Line.HEAD ? C1 + ""
                : line == Line.MID ? T2 + "" : line == Line.MID_DOUBLE ? TD1 + "" : C3 + "");
        for (Integer width : size) {
            for (int c = 0; c < width; c++) {
                left.append(H);
            }
            left.append(line == Line.HEAD ? T1 + ""
                    : line == Line.MID ? P + "" : line == Line.MID_DOUBLE ? DP1 + "" : T4 + "");
        }
        left = new StringBuilder(left.substring(0, left.length() - 1));
        left.append(line == Line.HEAD ? C2 + ""
                : line == Line.MID ? T3 + "" : line == Line.MID_DOUBLE ? TD2 + "" : C4 + "");
        return left.toString();
    }

    public static void main(String[] args) {
        // Prints a two-row sample table to standard output.
        System.out.println(AsciiTable.generateTableString(Arrays.asList(
                Arrays.asList("-#-#-#-#-", "#-#-#-", "#"),
                Arrays.asList("+#+#ä+#+", "#+#+#+#+", "#+")
        )));
    }
}
