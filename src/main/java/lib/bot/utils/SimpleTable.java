/*
 * Collects string cells into a growable grid of rows and renders it as pipe-separated text.
 * setEntry grows the row list and the target row until the requested position exists, then
 * overwrites that cell. print writes each row as "|a|b|" plus a newline. Rows can differ in
 * length, and a row that was never written prints as a lone "|".
 */
package lib.bot.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class SimpleTable {

    private final List<List<String>> lines;

    public SimpleTable() {
        this.lines = new ArrayList<>();
    }

    /**
     * For example, setEntry(1, 13, "Hallo") on an empty table creates rows 0 and 1 and fills row 1
     * with 14 cells, 13 of them " " and the last "Hallo".
     */
    public void setEntry(int line, int column, String value) {
        grow(line, lines, e -> e.add(new ArrayList<>()));
        grow(column, lines.get(line), e -> e.add(" "));
        lines.get(line).set(column, value);
    }

    private <T> void grow(int idx, List<T> theList, Consumer<List<T>> filler) {
        // Appends with the filler until idx is a valid index; if the list is already long enough,
        // nothing is added.
        while(theList.size() <= idx) {
            filler.accept(theList);
        }
    }

    public static String print(List<List<String>> lines) {
        StringBuilder sb = new StringBuilder();
        for (List<String> line : lines) {
            sb.append("|");
            for (String s : line) {
                sb.append(s);
                sb.append("|");
            }
            sb.append("\n");
        }
        return sb.toString();
    }

    public static void main(String[] args) {
        SimpleTable t = new SimpleTable();

        t.setEntry(1, 13, "Hallo");
        t.setEntry(4, 17, "Val");
        t.setEntry(20, 1, "d");
        t.setEntry(3, 7, "Ojo");
        t.setEntry(3, 3, "X");
        t.setEntry(3, 9, "Y");
        t.setEntry(4, 20, "2");

        System.out.println(print(t.lines));
    }
}
